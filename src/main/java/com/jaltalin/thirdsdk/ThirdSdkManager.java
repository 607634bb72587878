/*
 * Static bridge between the game activity and UCSdkHelp. init stores the activity and delegate and
 * hands the activity to the UC helper; login, logout, switchAccount, Statistics and charge then
 * forward requests to that helper, and most of these post their work onto the UI thread. charge
 * builds a query string from the game's JSON and RequestUserPayInfo posts it on a background
 * thread to an order-query server; a reply whose status is "0" has its order fields passed to
 * ucSdkPay. The lifecycle hooks share the mRepeatCreate flag, so an instance that onCreate
 * finishes skips its later hooks until onDestroy clears the flag. Result callbacks from the UC
 * helper are relayed to the delegate when one is set.
 */
package com.jaltalin.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaltalin.ucsdk.UCSdkHelp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * sdk集成管理类
 * 
 **/
public class ThirdSdkManager {
    // 游戏主界面
    static private Activity gameActivity = null;
    // SDK代理
    static private ThirSdkDelegate thirSdkDelegate = null;
	
    // 初始化SDK
    public static void initSdk()
    {

    }
    public static void login()
    {
        // gameActivity is only assigned by init, so init must run before this or any other method
        // that posts to the UI thread.
        gameActivity.runOnUiThread(
            new Runnable() {
                public void run() 
                {
                    UCSdkHelp.sharedInstance().ucSdkLogin();
                }
            }
        );      
    }
    public static void logout()
    {
        gameActivity.runOnUiThread(
            new Runnable() {
                public void run() 
                {
                    UCSdkHelp.sharedInstance().ucSdkLogout();
                }
            }
        );
    }
    /**
     * Sends the same logout as logout; the helper's logout-success handler then starts a new
     * login, and that completes the account switch.
     */
    public static void switchAccount()
    {
        gameActivity.runOnUiThread(
            new Runnable() {
                public void run() 
                {
                    UCSdkHelp.sharedInstance().ucSdkLogout();
                }
            }
        );
    }
    /**
     * Only jsonData is read; msgHead and isStore are ignored. Malformed JSON is only printed and
     * nothing is submitted. The helper expects the keys roleId, roleName, roleLevel, zoneId,
     * zoneName and roleCTime.
     */
    public static void Statistics(final String msgHead, final String jsonData, final boolean isStore)
    {
        try {
        JSONObject jsonObj = new JSONObject(jsonData);
        UCSdkHelp.sharedInstance().ucSdkSubmitExtendData(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void ReturnSid(String retStr)
    {

    }
    /**
     * retStr is the query string built by charge. The HTTP request runs on a new thread so the
     * caller is not blocked, and any exception ends only that thread.
     */
    public static void RequestUserPayInfo(final String retStr)
    {
        new Thread() {
            public void run() {
                try {
                    String orderQueryUrl = "http://pay.example:86/interface/uc_new/orderQuery.php";
                    SendGetUserPayInfo(orderQueryUrl, retStr);
                            
                } catch (Exception e) {
                        e.printStackTrace();
                }
            };
                       
        }.start();
    }
    /**
     * Posts msg as the body to strUrl through SCHttp; the reply is handled by the delegate's
     * Success or Error method.
     */
    private static void SendGetUserPayInfo(String strUrl, String msg)
    {
        for (int i=0;i<2000;i++)
        {
            Log.i("ucsdk", "status" + msg);
        }        
        
        
    SCHttp.sharedInstance().HttpPost(strUrl, msg, new SCHttpDelegate(){
        
    public void Success(int responseCode, InputStream inputStream) {
        //这里是收到服务器回应
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String status = "";
            String context = convertToString(inputStream);
            //收到数据后直接直接将JSON文件解析后，传给sdk
            try {
                JSONObject jsonObject = new JSONObject(context);
                // "data" is read before "status", so a reply without "data" throws and is caught
                // here whatever its status.
                JSONObject returnData = jsonObject.getJSONObject("data");
                status = jsonObject.getString("status");
                Log.i("ucsdk", "status"+status );
                // Only status "0" leads to payment; every other status is only logged.
                if(status.equals("0"))
                {
                    
                    JSONObject orderInfo = returnData.getJSONObject("orderInfo");
                    
                    String callbackInfo = orderInfo.getString("callbackInfo");
                    String amount       = orderInfo.getString("amount");
                    String notifyUrl    = orderInfo.getString("notifyUrl");
                    String cpOrderId    = orderInfo.getString("cpOrderId");
                    String accountId    = orderInfo.getString("accountId");
                    String signType     = orderInfo.getString("signType");
                    String sign         = orderInfo.getString("sign");
    
                    // notifyUrl goes before amount here to match the parameter order of ucSdkPay.
                    UCSdkHelp.sharedInstance().ucSdkPay(callbackInfo, notifyUrl, amount, cpOrderId, accountId, signType, sign);
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {        
            Log.i("ucsdk", "用户ID获取失败 code err");
            
        }
    }

    public void Error(Exception exception) 
    {
        //这里是收到的错误
        Log.i("ucsdk", exception.toString());
    }
});        
    }
    // inputstream转化成string的类
    private static String convertToString(InputStream inputStream) {
        // Lines are joined without separators, so line breaks are lost; a read error returns
        // whatever was read up to that point.
        StringBuffer string = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while((line = reader.readLine()) != null) {
                string.append(line);
            }
        } catch (Exception e) {
        }
        return string.toString();
    }

    /**
     * Every key read below is required, because getString and getInt throw JSONException when a
     * key is absent, and the catch then drops the charge. Several of the fields read are not used
     * in the request.
     */
    public static void charge(float price,String jsonStr)
    {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String userId = jsonObj.getString("userId");
            String userName = jsonObj.getString("userName");
            int userLevel = jsonObj.getInt("userLevel"); // 角色等级
            String serverName = jsonObj.getString("serverName");   
            String serverId = jsonObj.getString("serverId");  
            String gameID = jsonObj.getString("gameID");
            String accountId = jsonObj.getString("accountId");    
            String itemName = jsonObj.getString("itemName");
            String itemDes = jsonObj.getString("itemDes");
            String productId = jsonObj.getString("productId");
            String VIP = jsonObj.getString("VIP");
            int userRealMoney = jsonObj.getInt("userRealMoney");
            String giftId = jsonObj.getString("giftId");
            // price is truncated rather than rounded. For example, gameID "g", serverId "s1",
            // userId "u", accountId "a", giftId "7", userLevel 30 and price 6.99 give
            // game_id=9&server_id=s1&account_id=a&amount=6&callbackInfo=g_s1_u_a_android_7_30.
            // Values are not URL-encoded.
            String realData = "game_id=" + "9" + "&" + 
                            "server_id=" + serverId + "&" +
                            "account_id=" + accountId + "&" +
                            "amount=" + (int)price + "&" +
                            "callbackInfo=" + gameID + "_" + serverId + "_" + userId + "_" + accountId + "_android_" + giftId + "_" + userLevel;
            RequestUserPayInfo(realData);
										  
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run first, because it supplies the activity that every other method dereferences.
     */
    public static void init(Activity activity, ThirSdkDelegate thirdDelegate)
    {
        gameActivity = activity;
        thirSdkDelegate = thirdDelegate;
        // UC分配的游戏编号
        int gameId = 0;
        try {
			// The game number stored here is later put into GameParamInfo by ucSdkInit.
			UCSdkHelp.sharedInstance().init(gameActivity, gameId);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    // 第三方回调
    public static void LoginSuccess()
    {
            
    }
    // 请求第三方方法
    public static String CallPlatformMethod(String methodName, String param)
    {
        return "";
    }
    
    /**
     * Set when onCreate finishes a repeated instance, checked by the other lifecycle hooks, and
     * cleared only in onDestroy.
     */
    static private boolean mRepeatCreate;
    public static void onCreate()
    {
        // The flag means an existing instance was brought forward. This duplicate finishes at once
        // without starting SDK init, and its later hooks return early.
        if ((gameActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            Log.i("alSDK", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            gameActivity.finish();
            return;
        }
        Intent intent = gameActivity.getIntent();
		// The intent's data string, which may be null, is stored by the helper as pull-up info and
		// reused when init is retried.
		String pullupInfo = intent.getDataString();
		UCSdkHelp.sharedInstance().ucNetworkAndInitUCGameSDK(pullupInfo);
    }
    public static void onStart()
    {
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onStart is repeat activity!"); 
            return;
        }
    }
    public static void onPause()
    {
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onPause is repeat activity!"); 
            return;
        }
    }
    public static void onResume()
    {	
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onResume is repeat activity!"); 
            return;
        }
    }
    public static void onStop()
    {
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onStop is repeat activity!"); 
            return;
        }
    }
    public static void onRestart()
    {
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onRestart is repeat activity!"); 
            return;
        }
    }
    public static void onDestroy()
    {
        // A repeated instance only clears the flag, so the receiver registered for the surviving
        // instance stays registered.
        if (mRepeatCreate) 
        {
            Log.i("alSDK", "onDestroy is repeat activity!"); 
            mRepeatCreate = false;
            return;
        }
        UCSdkHelp.sharedInstance().UcSDKDestroy();
    }
    public static void onSaveInstanceState(Bundle outState)
    {
    }
    public static boolean onBackPressed()
    {
        return false;
    }
    public static void onWindowFocusChanged(boolean hasFocus)
    {
    
    }
    public static boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }
    public static boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
    public static void onNewIntent(Intent intent)
    {
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onNewIntent is repeat activity!"); 
            return;
        }
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (mRepeatCreate)
        {
            Log.i("alSDK", "onActivityResult is repeat activity!"); 
            return;
        }
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
    	
    
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
     {
    
     }
    /**
     * Always returns true so the back press counts as handled; the SDK exit flow decides whether
     * the app closes.
     */
    public static boolean OnBackProcess()
    {
        UCSdkHelp.sharedInstance().ucSdkExit();
        return true;
    }
	
    /**
     * With no delegate set, the result is dropped.
     */
    public static void onInitResult(int resultCode)
    {
    	if(thirSdkDelegate != null)
		{
            thirSdkDelegate.onInitResult(resultCode);
        }
    }

    public static void onLoginResult(int resultCode, String channel, String token)
    {
    	if(thirSdkDelegate != null)
		{
            thirSdkDelegate.onLoginResult(resultCode, channel, token);
        }
    }



    public static void onLogoutResult(int resultCode)
    {
            
	   if(thirSdkDelegate != null)
		{
            thirSdkDelegate.onLogoutResult(resultCode);
        }
    }

    private static void showInToast(final String msg) {
		gameActivity.runOnUiThread(
			new Runnable() {
				public void run() {
					Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
				}
			}
		);
	}
}
