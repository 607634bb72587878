/*
 * Runs the game's activity. onCreate records it in a static field, wires a reverse-geocoding
 * listener and a QQ login listener whose results go to SCPay, then starts the SDKs through
 * SCPay.initSdk and SdkManager.onCreate. Each lifecycle, result, permission and focus callback
 * calls the superclass first and then forwards to SdkManager, so SDK code sees the activity
 * already updated. Key events go the other way round: SdkManager sees them first. Back presses
 * never reach the default handling.
 */
package com.jaltalin.eShowApp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltalin.thirdsdk.SdkManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.CrossApp.lib.CrossAppActivity;
import org.json.JSONObject;

/**
 * The game's activity: starts the SDKs and hands each lifecycle callback on to SdkManager.
 */
public class main extends CrossAppActivity {
	/**
	 * Other code reaches the running activity through this field; onDestroy clears it only while
	 * it still points at this object.
	 */
	public static main instance = null;
	public GeoCoder mGeoCoder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Longitude, latitude, address and business circle reach the game as strings.
				SCPay.ReturnLocations(String.valueOf(result.getLocation().longitude),
						String.valueOf(result.getLocation().latitude), result.getAddress(), result.getBusinessCircle());
			}
		});

		// A QQ login response is handed to SCPay as JSON; errors and cancels are only logged.
		loginListener = new IUiListener() {
			public void onComplete(Object response) {
				SCPay.initOpenidAndToken((JSONObject) response);
			}

			public void onError(UiError error) {
				Log.i("main", "QQ login error " + error.errorCode + ": " + error.errorMessage);
			}

			public void onCancel() {
				Log.i("main", "QQ login cancelled");
			}
		};

		SCPay.initSdk();
		SdkManager.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SdkManager.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkManager.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkManager.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkManager.onDestroy();
		// Another main may have been created after this one; clearing only a self reference keeps
		// that newer one reachable.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SdkManager.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkManager.onActivityResult(requestCode, resultCode, data);
		// After SdkManager, the result also goes to SCPay's Tencent object.
		SCPay.getTencent().onActivityResultData(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SdkManager.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SdkManager.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SdkManager.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default key handling runs only when SdkManager returns false.
		return SdkManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return SdkManager.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back never finishes the activity directly; when
		// SdkManager does not take the press, OnBackProcess handles it.
		if (!SdkManager.onBackPressed()) {
			SdkManager.OnBackProcess();
		}
	}
}
