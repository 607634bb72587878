/*
 * Singleton wrapper around UCGameSdk for one activity. init stores the activity and game id, and
 * ucNetworkAndInitUCGameSDK checks the network before it starts SDK init and registers receiver.
 * The receiver's annotated handlers turn SDK events into ThirdSdkManager callbacks, log-file
 * entries, a re-login after logout and retries after a failed init. Login, logout, exit, pay and
 * role-data submission each post their SDK call onto the activity's UI thread and catch the SDK's
 * exceptions there, so failures are only printed or logged. sign builds a sorted, lowercased
 * key=value string.
 */
package com.jaltalin.ucsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.jaltalin.base.SCFileManager;
import com.jaltalin.thirdsdk.ThirdSdkManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/** 
 * 与UC SDK交互类
 * 
 **/
public class UCSdkHelp {
	// 单例
	static private UCSdkHelp s_instance  = null;

	// 游戏主界面
	protected Activity  gameActivity  =  null;
	
	// 游戏ID
	protected int  m_gameId = 0; 			
	
	// 拉起信息，初始化重试时沿用
	protected String  m_pullUpInfo = null;
	
	// 支付结果回调
	public UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>(){
	   	 @Override
	   			public void callback(int statusCode, OrderInfo orderInfo) {
	   			
	   			if (statusCode == 0 && orderInfo != null) {
		   				String orderId = orderInfo.getOrderId(); //订单ID
		   				float orderAmount = orderInfo.getOrderAmount(); // 订单总金额
		   				int payWay = orderInfo.getPayWay();  //支付途径
		   				String payWayName = orderInfo.getPayWayName(); //支付途径的名称
		   				System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);			
		   		}	
	   	 	}
	   };
	
	// 获取单例
	static public UCSdkHelp sharedInstance()
	{
		// The instance is created on the first call and the same one is returned afterwards, so
		// state from init is shared by every caller.
		if (s_instance == null)
		{
			s_instance = new UCSdkHelp();
		}
		return s_instance;
	}
	public void init(Activity activity, int gameId)
	{
		gameActivity = activity;
		m_gameId = gameId;
	}
	public void ucNetworkAndInitUCGameSDK(final String pullUpInfo) 
	{
		// Kept so that the init-failure handler can retry with the same pull-up info.
		m_pullUpInfo = pullUpInfo;
		gameActivity.runOnUiThread( new Runnable() {
			public void run() {
				// With no network, a dialog offers settings or exit. ucSdkInit is only reached
				// through the else branch, on a later call of this method.
				if (!APNUtil.isNetworkAvailable(gameActivity)) 
				{
					AlertDialog.Builder ab=new AlertDialog.Builder(gameActivity);					
					ab.setMessage("网络未连接,请设置网络");
					ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					   
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
						   //进入系统设置界面
						   Intent intent = new Intent(Settings.ACTION_SETTINGS);
						   // The settings screen is opened with request code 0, so its result
						   // comes back through the activity's onActivityResult.
						   gameActivity.startActivityForResult(intent, 0);      //注意requestCode，引用startActivityForResult(Intent intent, int requestCode) 这个方法
					   }  
					  
					   });
					   
					   ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					  
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					   }  
					  
					   });
					   
					   ab.show();
				}
				else 
				{
					ucSdkInit(pullUpInfo);
					// The receiver is registered right after initSdk is requested, so init events
					// are handled by the subscribed methods below.
					UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
				}
					
				}
			}
		);	
	}
   /**
	 * UC SDK初始化函数
	 */
	private void ucSdkInit(String pullUpInfo) 
	{
		GameParamInfo gameParamInfo = new GameParamInfo();
		// The game id comes from init, and the orientation is fixed to portrait.
		gameParamInfo.setGameId(m_gameId);// 游戏编号（必须为接入的游戏编号，否则初始化失败）
		gameParamInfo.setOrientation(UCOrientation.PORTRAIT);// 横竖屏控制
		
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("pullup_info", pullUpInfo);
		try {
			UCGameSdk.defaultSdk().initSdk(gameActivity, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
				
	}
	
	/**
	 *  UC登录功能
	 */
	public void ucSdkLogin() 
	{
		gameActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				try {
					// The attempt is written to SCLog.txt under the SD path before login runs;
					// login exceptions are written to the same file.
					SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath()+"/SCLog.txt", "调用UC登录\r\n", true);
					UCGameSdk.defaultSdk().login(gameActivity, null);
					
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath()+"/SCLog.txt", e.getMessage()+"\r\n", true);
				} catch (AliNotInitException e) {
					e.printStackTrace();
					SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath()+"/SCLog.txt", e.getMessage()+"\r\n", true);
				}
			}
		});
		
	}
	
	/**
	 *  UC退出功能
	 */
	public void ucSdkExit() 
	{
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The SDK's answer to exit reaches the receiver; any exception here is only
					// printed.
					UCGameSdk.defaultSdk().exit(gameActivity, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/***
	 * UC注销功能
	 */
	public void ucSdkLogout() {

		// 如果需要切换账号，则先要调用logout接口
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// After a successful logout, the receiver's handler starts login again.
					UCGameSdk.defaultSdk().logout(gameActivity,null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * UC支付功能
	 */
	public void ucSdkPay(final String callbackInfo, final String notifyUrl,final String amount,
			final String cpOrderId, final String accountId, final String signType, final String sign) {

		// The order values from the server are passed unchanged. An IllegalArgumentException from
		// pay is logged, and other exceptions are printed.
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try 
				{

					SDKParams sdkParams = new SDKParams();
					sdkParams.put("callbackInfo", callbackInfo);
					sdkParams.put("amount", amount);
					sdkParams.put("notifyUrl", notifyUrl);


					sdkParams.put("cpOrderId", cpOrderId);

					sdkParams.put("accountId", accountId);
					sdkParams.put("signType", signType);
					sdkParams.put("sign", sign);

					try {
						UCGameSdk.defaultSdk().pay(gameActivity, sdkParams);
					} catch (IllegalArgumentException e) {
						Log.i("ucsdk", e.toString());
					}catch (Exception e) {
						e.printStackTrace();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * 销毁时，反注册事件
	 */
	public void UcSDKDestroy()
	{
		// The object unregistered here is the one registered in ucNetworkAndInitUCGameSDK;
		// afterwards the field is null.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		receiver = null;
	}
	
	/**************************************************************************
	    SDK事件监听器接收回调
	**************************************************************************/
	// uc sdk主体功能返回监听器
	// 登录成功或失败
	// 注销成功或失败
	// 支付界面关闭
	// 支付创建订单成功
	SDKEventReceiver receiver = new SDKEventReceiver() {
		// The SDK finds each private handler through its @Subscribe event number. This one reports
		// code 0 to ThirdSdkManager and writes to the log file with false as the last argument,
		// where the other log writes pass true.
		@Subscribe(event = 1)
		private void onInitSucc() 
		{
			ThirdSdkManager.onInitResult(0);
			SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath()+"/SCLog.txt", "UC初始化成功\r\n", false);
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) 
		{
			// The retry reruns the network check and init with the saved pull-up info. There is no
			// retry limit, so repeated failures keep retrying.
			showInToast("初始化失败，正在重试！");
			ucNetworkAndInitUCGameSDK(m_pullUpInfo);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) 
		{
			// The SDK's sid is passed on as the token, with "android" as the channel.
			ThirdSdkManager.onLoginResult(0, "android", sid);
			SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath()+"/SCLog.txt", "UC登录成功\r\n", true);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) 
		{
			showInToast(desc);// 提示登陆失败
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() 
		{
			// Reports logout code 0 and then opens login again at once, which is how switchAccount
			// leads to a fresh login.
			ThirdSdkManager.onLogoutResult(0);
			ucSdkLogin();
			Log.e("UCGameSdk", "注销成功");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() 
		{
		
		}

		@Subscribe(event = 15)
		private void onExit(String desc) 
		{
			// Finishes the activity, brings the home screen forward and then kills this process,
			// so no later code in the app runs.
			gameActivity.finish();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			gameActivity.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) 
		{
		
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) 
		{
			// Order creation is only logged; ThirdSdkManager is not told.
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Log.i("UCGameSdk","此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = "
								+ sb);
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) 
		{
			// Closing the pay screen is only logged; no result goes back to the game.
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Log.i("UCGameSdk", "支付界面关闭: callback orderInfo = " + sb);
			}
		}
	};

	/**
	 * uc 游戏数据上传
	 */
	public void ucSdkSubmitExtendData(final JSONObject jsonExData)
	{
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					SDKParams sdkParams = new SDKParams();

					// Every key is required; a missing key or non-numeric roleLevel or roleCTime
					// throws, and the catch below skips the submission.
					sdkParams.put("roleId", jsonExData.getString("roleId")); //角色ID，CP定义的角色ID
					sdkParams.put("roleName", jsonExData.getString("roleName")); //角色名称，CP定义的角色名称
					sdkParams.put("roleLevel", jsonExData.getLong("roleLevel"));//角色等级，CP定义的角色等级
		            sdkParams.put("zoneId", jsonExData.getString("zoneId"));//区服ID
		            sdkParams.put("zoneName", jsonExData.getString("zoneName")); //区服名称
		            sdkParams.put("roleCTime", jsonExData.getLong("roleCTime")); //角色创建时间
		           
					UCGameSdk.defaultSdk().submitRoleData(gameActivity, sdkParams);
					Log.e("alSDK","提交游戏扩展数据功能调用成功");
				} catch (AliNotInitException e) {
					e.printStackTrace();
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	private void showInToast(final String msg) {
		// Posts to the UI thread so that the handlers can call it from whatever thread the SDK
		// uses.
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 拼接签名原串：按参数名排序，跳过sign和signType，末尾拼接key，去掉"&"后转为小写。
	 * @param paramsMap 需要做签名的参数。
	 * @param paramKey 需要拼接的key。
	 *            
	 * @return 返回签名字符串。
	 */
	public static String sign(Map<String,String> paramsMap,String paramKey) {
		// 参数按字母排序
    	TreeMap<String,String> sortedMap=new TreeMap<String,String>(paramsMap);
    	// TreeMap sorts keys by natural string order, so uppercase sorts before lowercase.
    	StringBuilder stringBuilder=new StringBuilder(1024);
        for (Map.Entry<String,String> entry : sortedMap.entrySet()) {
            // sign and signType are left out of the string, and an entry with a null value drops
            // its key as well.
            if("sign".equals(entry.getKey()) || "signType".equals(entry.getKey())){
            	continue;
            }
            if(entry.getValue()!=null){
            	stringBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            }	                        	
        }
        // paramKey is appended before "&" is removed, so an "&" in the key or in any value is
        // removed too. For example, a="1", b="x&y", sign="s" with key "Key" gives a=1b=x&yKey,
        // then a=1b=xykey.
        stringBuilder.append(paramKey);
        String signSrc=stringBuilder.toString().replaceAll("&", "");        
        signSrc=signSrc.toLowerCase();
        return signSrc;
	}
}
