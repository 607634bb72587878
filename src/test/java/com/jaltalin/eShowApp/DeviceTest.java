/*
 * Checks the device facts and actions that the game reaches through SdkManager and SCPay, each
 * after a full start: performance info, the kept OpenUDID, the foreground and keep-screen-on
 * state, installing, picking, toasts, web pages, statistics reports, analytics events, geocoding
 * and game screens.
 */
package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.jaltalin.thirdsdk.OrderServer;
import com.jaltalin.thirdsdk.SdkManager;
import com.reyun.sdk.TrackingIO;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceTest extends AppRun {
	@Test
	public void deviceFacts() {
		start();
		// The limit of -1 keeps empty trailing fields, so they still count toward the ten.
		String[] info = SdkManager.getPerformsInfo().split("\\|split\\|", -1);
		assertEquals(10, info.length);
		// The first six fields must be non-negative whole numbers, the seventh non-empty, the
		// eighth a whole number and the last two decimals; any parse that fails fails the test.
		for (int i = 0; i < 6; i++) {
			assertTrue(Long.parseLong(info[i]) >= 0);
		}
		assertFalse(info[6].isEmpty());
		Long.parseLong(info[7]);
		Float.parseFloat(info[8]);
		Float.parseFloat(info[9]);
		assertEquals(Build.MODEL, SdkManager.getDeviceModel());
		assertEquals(Build.MODEL, SCPay.getClientModel());
		assertEquals(SCPay.mJPushAppKey, SCPay.getJPushKey());
	}

	@Test
	public void openUdidStaysAfterRestart() throws Exception {
		start();
		String first = SdkManager.getOpenUDID();
		// Clearing the cached id and changing ANDROID_ID before rerunning the application's
		// onCreate mimics a restart; the id must come back unchanged and must not be taken from
		// the device again.
		setStatic(SdkManager.class, "openUDID", null);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other-id");
		LocationApplication.instance.onCreate();
		assertEquals(first, SdkManager.getOpenUDID());
	}

	@Test
	public void backgroundAndScreenOnFollowTheLifecycle() {
		start();
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertFalse(SdkManager.IsRunBackground());
		controller.pause().stop();
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The first running process is marked cached by hand, so IsRunBackground must now report
		// true; after stop the keep-screen-on flag must also be cleared.
		manager.getRunningAppProcesses().get(0).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		assertTrue(SdkManager.IsRunBackground());
		flags = activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void deviceActions() {
		start();
		SdkManager.InstallApk("/sdcard/game.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		// Data and type are joined so one assertion checks both the file URI and the
		// package-archive type.
		assertEquals("file:///sdcard/game.apk application/vnd.android.package-archive", install.getData() + " " + install.getType());
		SdkManager.SelectPicture();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A gallery whose provider is gone: the query gives no cursor.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/images/1")));
		SdkManager.ShowToastMsg("hello");
		SdkManager.OpenUrl("http://pay.example/notice");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals("http://pay.example/notice", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void statisticsReportInitAndForegroundTime() throws Exception {
		OrderServer host = new OrderServer();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The statistics outcome is seen only as printed text, so System.out is captured here and
		// restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			start();
			// With an empty appid, the first init must fail without a request, and the printed
			// output must begin with that failure.
			SdkManager.initStatistics("", "secret", "http://pay.example:86/sts", "", "");
			SdkManager.initStatistics("app1", "secret", "http://pay.example:86/sts", "", "");
			// Results come back on another thread, so the test has to wait for them.
			await(() -> printed.toString().contains("scsts init success"));
			// Two pauses around one resume must give two requests in all: the init and a single
			// online report of zero seconds.
			controller.pause().resume().pause();
			await(() -> host.requests.size() == 2);
		} finally {
			System.setOut(out);
			host.stop();
		}
		assertTrue(printed.toString().startsWith("gb________ scsts init error"));
		assertTrue(host.requests.get(0).startsWith("/sts type=init&appid=app1&device="));
		assertTrue(host.requests.get(1).startsWith("/sts type=online&seconds=0&appid=app1"));
	}

	@Test
	public void analyticsEventsKeepTheirValues() {
		start();
		SCPay.TIORegisterData("acc1");
		SCPay.TIOLoginData("acc1");
		SCPay.setPaymentStart("t1", "uc", "CNY", 6f);
		SCPay.setPayment("t1", "uc", "CNY", 6f);
		List<String> expected = Arrays.asList("init YOUR_TRACKINGIO_KEY SDK_UC_1", "register acc1", "login acc1",
				"paymentStart t1 uc CNY 6.0", "payment t1 uc CNY 6.0");
		assertEquals(expected, TrackingIO.events);
	}

	@Test
	public void geocodingReturnsTheLocationToTheGame() {
		start();
		assertEquals(0, SCPay.getGPSLocation(116.40, 39.91));
		idle();
		assertEquals("ReturnLocations 116.4|39.91||", ShadowSCPay.calls.get(0));
		// With main.instance cleared, getGPSLocation still returns 0, but no second call may reach
		// the game.
		main.instance = null;
		assertEquals(0, SCPay.getGPSLocation(116.40, 39.91));
		idle();
		assertEquals(1, ShadowSCPay.calls.size());
	}

	@Test
	public void gameScreensFromJava() {
		start();
		// Each Java entry point must record exactly one call in ShadowSCPay, in order.
		SCPay.enterInterfaceJava(1013);
		SCPay.returnLoginViewJava();
		assertEquals(Arrays.asList("EnterInterface 1013", "ReturnLoginView"), ShadowSCPay.calls);
	}
}
