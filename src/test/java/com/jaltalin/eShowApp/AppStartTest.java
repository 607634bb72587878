/*
 * Checks what a launch does: UC initialisation is logged and reported to TrackingIO, properties
 * are read from the manifest, an alert appears when there is no network, and a repeated launch
 * finishes at once.
 */
package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.jaltalin.thirdsdk.SdkManager;
import com.reyun.sdk.TrackingIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends AppRun {
	@Test
	public void startInitialisesUc() throws Exception {
		start();
		assertSame(activity, main.instance);
		assertTrue(scLog().contains("UC初始化成功"));
		// TrackingIO events are cleared before each test, so index 0 is the first event of this
		// launch.
		assertEquals("init YOUR_TRACKINGIO_KEY SDK_UC_1", TrackingIO.events.get(0));
	}

	@Test
	public void appPropertiesComeFromTheManifest() {
		assertEquals("1.0.0", AppProperTiesEx.getAppProperValue("VersionName"));
		assertEquals("3", AppProperTiesEx.getAppProperValue("ResVerCode"));
	}

	@Test
	public void withoutNetworkAnAlertOffersSettings() throws Exception {
		noNetwork();
		start();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(alert).getMessage().toString());
		assertEquals("退出", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The positive button is expected to open the system settings for a result.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void aRepeatActivityBroughtToFrontFinishes() {
		assertFalse(start().isFinishing());
		Intent intent = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		ActivityController<main> repeat = Robolectric.buildActivity(main.class, intent).create();
		// A main launched with the BROUGHT_TO_FRONT flag must already be finishing after create.
		assertTrue(repeat.get().isFinishing());
		repeat.destroy();
		// The running game's destroy still lets go of the UC SDK's events.
		controller.pause().stop().destroy();
		// The repeat is destroyed first, and the running game after it; a login after both must
		// record no call in ShadowSCPay.
		SdkManager.login();
		idle();
		assertTrue(ShadowSCPay.calls.isEmpty());
	}
}
