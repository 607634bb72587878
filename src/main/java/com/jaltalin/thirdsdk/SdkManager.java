/*
 * Static bridge between the game activity and ThirdSdkManager, the statistics SDK and the SCBase
 * utilities. init must run first, since it stores gameActivity and gameContext, which most other
 * methods use. Lifecycle, input and permission callbacks are forwarded to ThirdSdkManager; several
 * catch NoSuchMethodError and return a default instead. Account calls pass straight through, and a
 * login result is handed on to SCPay. OnBackProcess builds its exit dialog from the texts set by
 * SetExitShowText.
 */
package com.jaltalin.thirdsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.jaltalin.base.OpenUDID_manager;
import com.jaltalin.base.SCBase;
import com.jaltalin.base.scUpdateApk;
import com.jaltalin.base.scWebwiew;
import com.jaltalin.eShowApp.SCPay;

public class SdkManager {
	/**
	 * Set by init; until then it is null, and methods that use it throw NullPointerException.
	 */
	static Activity gameActivity;
	private static Context gameContext;

	/**
	 * Exit dialog texts. exitTxt starts empty, so OnBackProcess shows no dialog until
	 * SetExitShowText gives it text.
	 */
	static String exitTitle="提示";
	static String exitTxt="";
	static String exitSureButtonTxt="确定";
	static String exitCancelButtonTxt="取消";
	
	public static void init(Context context) {
		// The cast requires the context to be an Activity, else it throws ClassCastException; the
		// application context is kept separately for toasts and the background check.
		gameContext = context.getApplicationContext();
		gameActivity = (Activity)context;		

		ThirdSdkManager.init(gameActivity, new ThirSdkDelegate() {
			@Override
			public void onInitResult(int resultCode) {
			}

			@Override
			public void onLoginResult(int resultCode, String openId, String token) {
				
				// The openId and token are forwarded with the fixed value 213 whatever resultCode
				// is.
				SCPay.enterGameJava(openId, token, 213);
			}

			@Override
			public void onLogoutResult(int resultCode) {
				
				
			}
		});
	}
	
	public static void initStatistics(String appid, String secret, String host, String oHost, String temp) {
		SCStatistics.sharedInstance().init(gameActivity, appid,secret,host,oHost,temp,new SCStsDelegate() {
			@Override
			public void SCStsInitResult(int snRltCode) {
				// Code 0 logs success; every other code, 1 included, logs the same error line.
				switch(snRltCode) {
				case 0:
					System.out.println("scsts init success ");
					break;
				case 1:
					System.out.println("gb________ scsts init error");
					break;
				
				default:
					System.out.println("gb________ scsts init error");
					break;
				}
			}
			
			@Override
			public void SCStsSendResult(int snRltCode) {
			}
		});
	}
	
	/**
	 * A null exitShowText would make OnBackProcess throw on isEmpty.
	 */
	public static void SetExitShowText(String title,String exitShowText,String sureStr,String cancelStr)
	{
		exitTitle=title;
		exitTxt=exitShowText;
		exitSureButtonTxt=sureStr;
		exitCancelButtonTxt=cancelStr;
	}
	
	public static void ShowToastMsg(final String showMsg)
	{
		// Toasts must be shown on the UI thread, so the call is posted there and this method can
		// be called from any thread.
		gameActivity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  Toast.makeText(gameContext,showMsg,Toast.LENGTH_LONG).show(); 
			  }
		});
	}

	
	public static void scStatistics(String eventname, String strParam, boolean temp) {
		ThirdSdkManager.Statistics(eventname, strParam, temp);
	}
	
	public static String getDeviceModel() {
		return SCBase.getDeviceModel(gameActivity);
	}
	
	/**
	 * Joins ten values with the literal separator "|split|", in a fixed order that readers split
	 * and index by: total and free RAM, ROM and SD card, then CPU name, CPU frequency and two CPU
	 * rate values. For example: 2048|split|1024|split|…|split|12.5|split|3.0. Each array needs at
	 * least two elements, or indexing throws.
	 */
	public static String getPerformsInfo() {
		String RetSt = "";
		
		long[] ramMemSize = SCBase.getRamMemorySize(gameActivity);
		long[] romMemSize = SCBase.getRomMemorySize();
		long[] sdCardMemSize = SCBase.getSDCardMemorySize();
		float[] cpuRate = SCBase.getCpuRate();
		String cpuName = SCBase.getCpuName();
		String cpuFreq = SCBase.getCurCpuFreq();
		
		RetSt += ramMemSize[0];	RetSt += "|split|";//总内存
		RetSt += ramMemSize[1];	RetSt += "|split|";//可用内存
		
		RetSt += romMemSize[0];	RetSt += "|split|";//总rom
		RetSt += romMemSize[1];	RetSt += "|split|";//可用rom
		
		RetSt += sdCardMemSize[0];RetSt += "|split|";//总SDCard
		RetSt += sdCardMemSize[1];RetSt += "|split|";//可用SDCard
		
		RetSt += cpuName;	RetSt += "|split|";//CPU名字
		RetSt += cpuFreq;	RetSt += "|split|";//CPU频率
		
		RetSt += cpuRate[0];	RetSt += "|split|";
		RetSt += cpuRate[1];
		
		return RetSt;
	}
	
	/**
	 * Cached for the life of the process; the first call decides which source supplies the ID.
	 */
	private static String openUDID = null;
	public static String getOpenUDID() {
		if (openUDID == null) {
			// If OpenUDID_manager is not ready yet, SCBase's unique ID is used instead and
			// committed under key "openudid" in the private prefs "openudid_prefs". The cached
			// value is kept even if the manager is initialized later.
			if (OpenUDID_manager.isInitialized()) {
				openUDID = OpenUDID_manager.getOpenUDID();
				
				Log.i("Jaltalin", "OpenUDID_manager:" + openUDID);
				
			} else {
				openUDID = SCBase.getUniqueID(gameActivity);
				
				SharedPreferences mPreferences = 
						gameActivity.getSharedPreferences(
								"openudid_prefs", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor e = mPreferences.edit();
				e.putString("openudid", openUDID);
				e.commit();
				Log.i("Jaltalin", "getUniqueID:" + openUDID);
			}
		}
		
		return openUDID;
	}
	
	public static void InstallApk(String apkPath) {
		scUpdateApk.upDateApk(gameActivity, apkPath);
	}
	
	public static void OpenUrl(String url) {
		scWebwiew.scOpenWebwiew(gameActivity, url);
	}
	
	/**
	 * Request code that onActivityResult matches to recognize the result of this picker.
	 */
	private static int RESULT_LOAD_IMAGE = 5910;
	public static void SelectPicture() {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		gameActivity.startActivityForResult(i, RESULT_LOAD_IMAGE);
	}
	
	public static boolean IsRunBackground() {
		return SCBase.isBackground(gameContext);
	}
	
	/**
	 * Returns "" when ThirdSdkManager lacks the method; other errors still propagate.
	 */
	public static String CallPlatformMethod(String methodName, String param) {
		String strRet = "";
		try {
			strRet = ThirdSdkManager.CallPlatformMethod(methodName, param);
		} catch (NoSuchMethodError e) {
		}
		return strRet;
	}

	public static void onCreate() {
        ThirdSdkManager.onCreate();
	}
	
	public static void onStart() {
        ThirdSdkManager.onStart();
		// onStart passes 1 and onStop passes 0 to setScreenUnlock, so the two calls form a pair.
		SCBase.setScreenUnlock(gameActivity, 1);
	}
	
	public static void onPause() {
		// Statistics is notified before the SDK layer in both onPause and onResume.
		SCStatistics.sharedInstance().onPause();
        ThirdSdkManager.onPause();
	}
	
	public static void onResume() {
		SCStatistics.sharedInstance().onResume();
        ThirdSdkManager.onResume();
	}
	
	public static void onStop() {
		ThirdSdkManager.onStop();
		SCBase.setScreenUnlock(gameActivity, 0);
	}
	
	public static void onRestart() {
		ThirdSdkManager.onRestart();
	}
	
	public static void onDestroy() {
		ThirdSdkManager.onDestroy();
	}
	
	public static void onSaveInstanceState(Bundle outState) {
		try {
			ThirdSdkManager.onSaveInstanceState(outState);
		} catch (NoSuchMethodError e) {
		}
	}
	
	public static boolean onBackPressed() {
        boolean bRet = false;
        try {
            // Returns false when ThirdSdkManager lacks the method.
            bRet = ThirdSdkManager.onBackPressed();
        } catch (NoSuchMethodError e) {
        }
        return bRet;
	}
	
	public static void onWindowFocusChanged(boolean hasFocus) {
		try {
			ThirdSdkManager.onWindowFocusChanged(hasFocus);
		} catch (NoSuchMethodError e) {
		}	
	}
	
	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = false;
		try {
			bRet = ThirdSdkManager.onKeyUp(keyCode, event);
		} catch (NoSuchMethodError e) {
		}
		return bRet;
	}
	
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        try {
            bRet = ThirdSdkManager.onKeyDown(keyCode, event);
        } catch (NoSuchMethodError e) {
        }
        return bRet;
	}
	
	public static void onNewIntent(Intent intent) {
		ThirdSdkManager.onNewIntent(intent);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick started by SelectPicture that has non-null data is queried here;
		// every result, including this one, is still forwarded to ThirdSdkManager below.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
	        Uri selectedImage = data.getData();
	        String[] filePathColumn = {MediaStore.Images.Media.DATA};
	 
	        Cursor cursor = gameActivity.getContentResolver().query(selectedImage,
	                filePathColumn, null, null, null);
	        if (cursor != null) {
	            cursor.moveToFirst();
	 
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            cursor.getString(columnIndex);
	            cursor.close();
	        }
		}
	    ThirdSdkManager.onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		ThirdSdkManager.onConfigurationChanged(newConfig);
	}
	
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			ThirdSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);	
		} catch (NoSuchMethodError e) {
		}
	}

	public static void OnBackProcess(){
		// When the SDK layer handles back itself and returns true, no dialog is shown; otherwise a
		// dialog appears only if exitTxt is non-empty.
		if(ThirdSdkManager.OnBackProcess()){
			return;
		}
		else{
			if(!exitTxt.isEmpty()){
				gameActivity.runOnUiThread(new Runnable() {		
					@Override
			        public void run() {
				        //创建一个警告窗口
				        AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
				        builder.setMessage(exitTxt);
				        // 设置Title
				        builder.setTitle(exitTitle);
				        // 设置一个PositiveButton
				        builder.setPositiveButton(exitSureButtonTxt, new DialogInterface.OnClickListener() {
				            // Confirming finishes the activity and then kills the process, so
				            // nothing keeps running after the exit.
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				                //退出游戏
				                gameActivity.finish();
				                //退出应用程序
				                System.gc();
				                android.os.Process.killProcess(android.os.Process.myPid());
				            }
				        });
				        //设置一个NegativeButton
				        builder.setNegativeButton(exitCancelButtonTxt, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				            }
				        });
				        //显示出该对话框
				        builder.create().show();	
			        }
			    });
			}
		}
	}
	

	/*
	 *	账号功能调用
	 */
	public static void LoginSuccess(){
		ThirdSdkManager.LoginSuccess();
	}
	public static void initSdk(){
		ThirdSdkManager.initSdk();
	}

	public static void login(){
		ThirdSdkManager.login();
	}

	public static void switchAccount(){
		ThirdSdkManager.switchAccount();
	}

	public static void logout(){
		ThirdSdkManager.logout();
	}

	/**
	 * Passes the amount and order id on unchanged.
	 */
	public static void charge(float money, String orderId){
		ThirdSdkManager.charge(money, orderId);
	}
}
