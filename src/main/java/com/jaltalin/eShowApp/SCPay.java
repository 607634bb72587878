/*
 * Static bridge between the CrossApp native layer and Android SDKs for login, payment tracking,
 * push and reverse geocoding. initSdk must run first: it creates the QQ and WeChat API objects and
 * starts TrackingIO and SdkManager, and later calls read those static fields. loginGame loads
 * cached credentials from native code in the form openid|token|expiry. It enters the game directly
 * when they are usable, and otherwise sends one SDK authorization request, guarded by a flag.
 * Native calls wrapped in queueEvent run on the GL thread. Static fields such as price and the
 * pending interface tag are shared with the push receiver and the WeChat payment activity.
 */
package com.jaltalin.eShowApp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.reyun.sdk.TrackingIO;
import com.jaltalin.thirdsdk.SdkManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.CrossApp.lib.CrossAppActivity;
import org.CrossApp.lib.CrossAppGLSurfaceView;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class SCPay 
{    
    /**
     * Values passed to loginGame. Anything other than QQ_LOGIN or WeChat_LOGIN, including
     * UC_LOGIN, falls to SdkManager.login.
     */
    public final static int QQ_LOGIN = 0;
    public final static int WeChat_LOGIN = 1;
    public final static int UC_LOGIN = 2;
    /**
     * The SDK_* values choose which cached credentials the getters below and the native token
     * calls deal with.
     */
    public final static int SDK_UC = 4;
    public final static int SDK_QQ = 125;
    public final static int SDK_WECHAT = 126;
    /**
     * Read by HNWXPayEntryActivity when reporting a successful WeChat payment, so it must be set
     * before that payment starts.
     */
    public static float price = 0.0f;
     
    private static Tencent mTencent = null;
    private static String mQQAppKey = "YOUR_QQ_APP_KEY";
    private static String mQQAppID = "YOUR_QQ_APP_ID";
    private static String mQQOpenId = "";
    private static String mQQAccess_token = "";
    private static String mQQExpires_in = "";
    /**
     * Set once a QQ login request is sent so later loginGame calls skip sending another. It stays
     * true until other code resets it.
     */
    public static boolean mQQAuthorize = false;
    
    private static IWXAPI mWeChatApi = null;    
    private static String mWXAppID = "YOUR_WX_APP_ID";        
    public  static String mWXAppKey = "";
    private static String mWXOpenId = "";
    private static String mWXAccess_token = "";
    private static String mWXExpires_in = "";
    /**
     * Same guard for the WeChat authorization request.
     */
    public  static boolean mWXAuthorize = false;
    
    private static String loginTypeString = "SDK_UC_1";
    
    public static String mJPushAppKey = "YOUR_JPUSH_APP_KEY";
    public static String mJpushSecret = "YOUR_JPUSH_SECRET";
    public static String mJpushType = "androiduc"; 
    
    public static String mTrackingIOKey = "YOUR_TRACKINGIO_KEY";
    
    
    public static String openUDID = null;
    
    /**
     * Interface tag left by the push receiver when the app was not in front; 0 means none is
     * pending.
     */
    private static int mEnterInterfaceTag = 0;
    private static int channelid = 604001;
    
    public static IWXAPI getWeChatApi()
    {
    	return mWeChatApi;
    }
    
    public static Tencent getTencent()
    {
    	return mTencent;
    }
    
    public static String getPushRegistrationID()
    {
    	return SCJPush.getRegId();
    }
    
    public static void setEnterInterface(int tag)
    {
    	mEnterInterfaceTag = tag;
    }
    
    public static int getEnterInterface()
    {
    	return mEnterInterfaceTag;
    }
    
    public static int getChannelId()
    {
    	return channelid;
    }
    
    public static String getJPushKey()
    {
    	return mJPushAppKey;
    }
    
    public static String getJpushType()
    {
    	return mJpushType;
    }
    
    /**
     * Only SDK_QQ and SDK_WECHAT have values here; any other type returns an empty string.
     */
    public static String getSDKOpenid(int nType)
    {
    	String ret = "";
    	switch(nType)
    	{
	    	case SDK_QQ:
	    	{
	    		ret = mQQOpenId;
	    	}break;
	    	case SDK_WECHAT:
	    	{
	    		ret = mWXOpenId;
	    	}break;
    	}
    	
    	return ret;
    }
    
    public static String getSDKAccessToken(int nType)
    {
    	String ret = "";
    	switch(nType)
    	{
	    	case SDK_QQ:
	    	{
	    		ret = mQQAccess_token;
	    	}break;
	    	case SDK_WECHAT:
	    	{
	    		ret = mWXAccess_token;
	    	}break;
	    	case SDK_UC:
	    	{
	    		ret = mWXAccess_token;
	    	}break;
    	}
    	
    	return ret;
    }
    
    public static String getSDKExpressIn(int nType)
    {
    	String ret = "";
    	switch(nType)
    	{
	    	case SDK_QQ:
	    	{
	    		ret = mQQExpires_in;
	    	}break;
	    	case SDK_WECHAT:
	    	{
	    		ret = mWXExpires_in;
	    	}break;
    	}
    	
    	return ret;
    }
    
    public static void clearAllPushMsg()
    {
    	SCJPush.clearAllPushMsg();
    }
    
    public static void initTrackingIO(String channelId)
    {
    	TrackingIO.initWithKeyAndChannelId(CrossAppActivity.getContext(), mTrackingIOKey, channelId);  	
    }
    
    public static void TIORegisterData(String accountId)
    { 
    	TrackingIO.setRegisterWithAccountID(accountId);
    }
    
    public static void TIOLoginData(String account)
    {
    	TrackingIO.setLoginSuccessBusiness(account);
    }
    
  
    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount)
    {
    	 TrackingIO.setPaymentStart(transactionId, paymentType, currencyType, currencyAmount);
    }
    
    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount)
    { 
    	TrackingIO.setPayment(transactionId, paymentType, currencyType, currencyAmount);
    }
    
    
    public static void thirdSubmits(String strJson)
    {
    	SdkManager.scStatistics("", strJson, true);
    }
    
    
    public static void initPush()
    {
    	SCJPush.init();
    }
    
    public static void exitGame(int nType)
    {
    	// Only type 1 logs out through SdkManager; every other value does nothing.
    	if(nType == 1)
    	{
    		SdkManager.logout();
    	}
    }
    
    public static void changeAcount()
    {
    }
    
    public static void loginSdk()
    {
    }
    
    /**
     * Implemented in native code. EnterInterface, ReturnLoginView and EnterGame are reached
     * through the queueEvent wrappers below. loginGame also calls EnterGame directly, and its
     * helpers call GetSDKAcessToken directly, on the caller's thread.
     */
    public native static void ShowLoading();
    public native static void CloseLoading();
    private native static void EnterInterface(int tag);
    private native static void EnterGame(String account, String pwd, int type);
    private native static void ReturnLoginView();
    public native static void ReturnLocations(String longitude, String latitude, String address, String name);
    private native static String GetSDKAcessToken(int nType);
    public native static void SendShareCmd();
    public native static void SetSDKAcessToken(int nType,String openId, String accessToken, String lastExpress);
    
    public static void sendRoleLevUpInfo(String roleName, String roleLevel, String serverName, int roleCTime, int userId)
    {
    }
    
    /**
     * CrossAppActivity's context must already exist. This must run before loginGame, getWeChatApi
     * or the payment activity use mTencent or mWeChatApi.
     */
    public static void initSdk()
    {
        mTencent = Tencent.createInstance(mQQAppID, CrossAppActivity.getContext());
        //微信    
        mWeChatApi = WXAPIFactory.createWXAPI(CrossAppActivity.getContext(), mWXAppID);
        mWeChatApi.registerApp(mWXAppID);
        
        // TrackingIO receives loginTypeString as its channel id.
        initTrackingIO(loginTypeString);
        
        SdkManager.init(CrossAppActivity.getContext());
        SdkManager.initSdk();
    }
  
    public static void loginGame(int loginType)
    {
    	if(loginType == QQ_LOGIN)
    	{
			initQQSDKAuthorize();    		
			Log.i("initQQSDKAuthorize", "mQQExpires_in:"+mQQExpires_in);
			
			// Restores the cached QQ session into the Tencent object only when all three parts
			// were found.
			if (mTencent != null && !mQQOpenId.equals("") && !mQQAccess_token.equals("") && !mQQExpires_in.equals("")) 
			{
				mTencent.setOpenId(mQQOpenId);
				mTencent.setAccessToken(mQQAccess_token, mQQExpires_in);
			}
						
			// With no valid session, login is requested once and the result arrives through
			// CrossAppActivity's loginListener. The log runs even when the request was skipped.
			if (!mTencent.isSessionValid()) 
			{
				if(mQQAuthorize == false)
				{
					mTencent.login(CrossAppActivity.getContext(), "all",  CrossAppActivity.getContext().loginListener);
					mQQAuthorize = true;
				}
				
				Log.d("SDKQQAgentPref,login","FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
			}
			else
			{
				// The session is valid but no openid is cached, so it logs out and restarts
				// through a server-side login instead of entering the game.
				if(mQQOpenId.equals(""))
				{
					mTencent.logout(CrossAppActivity.getContext());
				    mTencent.loginServerSide(CrossAppActivity.getContext(), "all", CrossAppActivity.getContext().loginListener);
					Log.d("SDKQQAgentPref,loginServerSide","FirstLaunch_SDK:" + SystemClock.elapsedRealtime());				    
				}
				else
				{
					EnterGame(mQQOpenId, mQQAppKey, SDK_QQ);	 
				}
			}
    	}
    	else if (loginType == WeChat_LOGIN)// 微信 
        {
			if (!mWeChatApi.isWXAppInstalled()) 
			{	
				// Toasts must be shown on the UI thread; login stops after posting one.
				CrossAppActivity.getContext().runOnUiThread(new Runnable(){
					  public void run() {
						  Toast.makeText(CrossAppActivity.getContext(), "您还没有安装微信,暂不支持此功能!", Toast.LENGTH_LONG).show();
					  }		
				});
				return;
			}

				
			if (!mWeChatApi.isWXAppSupportAPI()) 
			{		
			 	 CrossAppActivity.getContext().runOnUiThread(new Runnable()
				 {
					  public void run() {
						  Toast.makeText(CrossAppActivity.getContext(), "你安装的微信版本不支持当前API", Toast.LENGTH_LONG).show();
					  }		 
				});

 				return;
			}
				 		   
			initWeChatSDKAuthorize();    		
			long curTime = System.currentTimeMillis();
					
			// mWXExpires_in holds an absolute time in milliseconds. For example, a stored 5000 and
			// a current time of 4000 leave bTokenTimeOut false. An empty value counts as expired,
			// and a non-numeric value makes parseLong throw.
			boolean bTokenTimeOut = true;
			if(!mWXExpires_in.equals(""))
			{
				long lLastTime = Long.parseLong(mWXExpires_in);
					
				if(curTime < lLastTime)
				{
					bTokenTimeOut = false;
				}
			}
						
			// When no openid is cached or the token has expired, authorization with the userinfo
			// scope is requested. The answer comes back asynchronously through the WeChat SDK, not
			// through this method.
			if (mWXOpenId.equals("") || bTokenTimeOut) 
			{
				if(mWXAuthorize == false)
				{
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_login";
					mWeChatApi.sendReq(req);
					mWXAuthorize = true;
				}
				
			}
			else
			{
				Log.i("initQQSDKAuthorize", "mWXExpires_in:"+mWXExpires_in);			
				EnterGame(mWXOpenId, mWXAppKey, SDK_WECHAT);	
			}
        }
        else
        { 
           SdkManager.login();        	                	
        }
    }
    
    public static void fastLoginThirdPart(int loginType)
    {
    	SCPay.loginGame(loginType);
    }
    
    /**
     * Clears the QQ fields first so a missing or malformed native value leaves them empty. For
     * example, "a|b|c" fills all three, but "a|b|" splits into two parts, because split drops
     * trailing empty strings, and leaves all three empty.
     */
    private static void initQQSDKAuthorize()
    { 
    	
		mQQOpenId = "";
		mQQAccess_token = "";
		mQQExpires_in = "";
		
		String strAccessToken = GetSDKAcessToken(SDK_QQ);
		String[] splitStrs = strAccessToken.split("\\|");
		if(splitStrs.length >= 3)
		{
			mQQOpenId = splitStrs[0];
			mQQAccess_token = splitStrs[1];
			mQQExpires_in = splitStrs[2];
		}
    }
    
    /**
     * Same parsing as initQQSDKAuthorize, applied to the WeChat credentials.
     */
    private static void initWeChatSDKAuthorize()
    {
    	//openid|access_token|expire time
		mWXOpenId = "";
		mWXAccess_token = "";
		mWXExpires_in = "";
		
		String strWechatAccessToken = GetSDKAcessToken(SDK_WECHAT);
		String[] strWechatStrs = strWechatAccessToken.split("\\|");
		if(strWechatStrs.length >= 3)
		{
			mWXOpenId = strWechatStrs[0];
			mWXAccess_token = strWechatStrs[1];
			mWXExpires_in = strWechatStrs[2];
		}
    }
    
    
    /**
     * Applies a QQ login result to the Tencent object, saves it in native code with an absolute
     * expiry, and enters the game on the GL thread. A missing key, a bad number or a null mTencent
     * is caught and only printed. Nothing is stored if any of the three values is empty.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) { 
                 
        try { 
             String token = jsonObject.getString("access_token");
             String expires = jsonObject.getString("expires_in"); 
             String openId = jsonObject.getString("openid"); 
                  
             if (!TextUtils.isEmpty(token) && 
                 !TextUtils.isEmpty(expires) && 
                 !TextUtils.isEmpty(openId)) { 
                 
                 mTencent.setAccessToken(token, expires); 
                 mTencent.setOpenId(openId);                   
             
                 // expires_in is in seconds. For example, 7776000 becomes the current time plus
                 // 7776000000 ms, which is saved as text through SetSDKAcessToken.
                 long calcExpress = System.currentTimeMillis() + Long.parseLong(expires) * 1000;
                     
                 String lastExpress = calcExpress + "";                         
                 SetSDKAcessToken(SDK_QQ, openId, token, lastExpress);
                                                 
                 Log.i("initOpenidAndToken", "lastExpress:"+lastExpress);
                                                 
                 enterGameJava(openId, mQQAppKey, SDK_QQ);
             }
            
            } catch(Exception e) { 
                e.printStackTrace();
            } 
    }
    
    /**
     * x is longitude and y is latitude, because LatLng takes latitude first. It returns 1 only
     * when the geocoder refuses to start the reverse lookup. It returns 0 both when the lookup
     * starts and when main.instance or its geocoder is absent.
     */
    public static int getGPSLocation(double x, double y)
    {
    	int ret = 0;
    	LatLng ptCenter = new LatLng(y, x);
    	if(main.instance != null && main.instance.mGeoCoder != null)
    	{
    		boolean bSuc = main.instance.mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    		if(bSuc == false)
    		{
    			ret = 1;
    		}
    	}
    	return ret;
    }
    
    /**
     * The price parameter hides the static field of the same name and goes to SdkManager.charge
     * unchanged.
     */
    public static void thirdPay(String json, int price)
    {
    	SdkManager.charge(price, json);
    		
    }
    
    public static String getClientSdkType()
    {
    	return loginTypeString;
    }
    
    public static String getClientModel()
    {
    	return Build.MODEL;
    }
    
    /**
     * Performs a blocking GET with 30-second connect and read timeouts, so Android requires it to
     * run off the main thread. It returns null when no single line of the body parses as a JSON
     * object.
     */
    public static JSONObject initSSLWithHttpClinet(String path) throws ClientProtocolException, IOException
    {
   		int timeOut = 30000;         
   		HttpParams param = new BasicHttpParams();         
   		HttpConnectionParams.setConnectionTimeout(param, timeOut);         
   		HttpConnectionParams.setSoTimeout(param, timeOut);         
   		HttpConnectionParams.setTcpNoDelay(param, true);           
   		SchemeRegistry schemeRegistry = new SchemeRegistry();         
   		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));         
   		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));           
   		ClientConnectionManager manager = new ThreadSafeClientConnManager(param, schemeRegistry);         
   		DefaultHttpClient client = new DefaultHttpClient(manager, param);            
   		HttpGet request = new HttpGet(path);         
   		HttpResponse response = client.execute(request);         
   		HttpEntity entity = response.getEntity();    
   		
   		String line = "";         
   		StringBuilder result = new StringBuilder();         
   		JSONObject returnJson = null;  
   		BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));    		
   		// keeps the last line that parses as JSON
   		while ((line = reader.readLine()) != null)         
   		{
   			// The full body is collected only for the log line after the loop.
   			result.append(line);
   			
			try 
			{
				returnJson = new JSONObject(line);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}            
   		}           
   		Log.e("HTTPS TEST", result.toString());
   		
   		return returnJson;
    }

    public static void setPushOff(boolean bOff)
    {
    	// true stops JPush delivery and false resumes it, both using the CrossApp activity as
    	// context.
    	if(bOff)
    	{
    		SCJPush.stopPush(CrossAppActivity.getContext());
    	}
    	else
    	{
    		SCJPush.resumePush(CrossAppActivity.getContext());
    	}
    }
    
    public static void enterInterfaceJava(final int tag)
    {
    	// Queued on the GL surface's render thread, where the native EnterInterface is run. This
    	// needs the GL view instance to exist.
    	CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable()
    	{
    		public void run()
    		{
    			EnterInterface(tag);
    		}
    	});
    }
    
    public static void returnLoginViewJava()
    {
    	CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable()
    	{
    		public void run()
    		{
    			ReturnLoginView();
    		}
    	});
    }
    
    public static void enterGameJava(final String account, final String pwd, final int type)
    {
    	CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable()
    	{
    		public void run()
    		{
    			EnterGame( account,  pwd,  type);
    		}
    	});
    }
    
    public static boolean isFullScreen()
    {
    	return CrossAppActivity.isFullScreen();
    }
    
    /**
     * Does its work on the GL thread and moves the first of up to three running tasks belonging to
     * this package to the front. If none matches, nothing happens.
     */
    public static void startMainActivityJava(Context context)
    {

    	CrossAppActivity.getContext().runOnGLThread(new Runnable(){
    	  public void run(){
    		  ActivityManager activityManager = (ActivityManager)CrossAppActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    		  List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(3);
    		  for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) 
    		  {
    			  if(runningTaskInfo.topActivity.getPackageName().equals(CrossAppActivity.getContext().getPackageName())) 
    			  {
    			  	  activityManager.moveTaskToFront(runningTaskInfo.id, 0);
    				  return ;
    			  }
    		  }
    	  }
    	 });
    	
    }
}
