/*
 * Base for the app's Robolectric tests. Before each test it resets the static state that SDK
 * objects keep across tests in one JVM, so each test starts as a new process would. Subclasses
 * call start to build main through setup and then drain the main looper. idle and await let posted
 * work, or work sent back from other threads, land before a test asserts.
 */
package com.jaltalin.eShowApp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.jaltalin.base.SCFileManager;
import com.jaltalin.thirdsdk.SdkManager;
import com.jaltalin.thirdsdk.ThirdSdkManager;
import com.jaltalin.ucsdk.UCSdkHelp;
import com.reyun.sdk.TrackingIO;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts main as Android does; each test begins from a new process's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	protected ActivityController<main> controller;
	protected main activity;

	@Before
	public void newProcess() throws Exception {
		UCGameSdk.defaultSdk().reset();
		ShadowSCPay.reset();
		TrackingIO.events.clear();
		SCPay.mQQAuthorize = false;
		SCPay.mWXAuthorize = false;
		// These statics are set by reflection through setStatic; a value left from an earlier test
		// would change this test's path.
		setStatic(ThirdSdkManager.class, "mRepeatCreate", false);
		setStatic(SdkManager.class, "openUDID", null);
		setStatic(UCSdkHelp.class, "s_instance", null);
	}

	protected main start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	protected main start(Intent intent) {
		controller = Robolectric.buildActivity(main.class, intent).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** As Android with no active network. */
	protected static void noNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done, for work that comes back from another thread. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 20 ms each, about ten seconds, and drains the looper after each
		// sleep. It returns without failing when the condition never holds, so callers assert
		// afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	protected static String scLog() throws Exception {
		return new String(Files.readAllBytes(Paths.get(SCFileManager.sharedInstance().getSDPath(), "SCLog.txt")),
				StandardCharsets.UTF_8);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// The field is static, so the object passed to set is null; setAccessible lets the field
		// be written even when it is private.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
