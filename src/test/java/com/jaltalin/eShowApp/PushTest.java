/*
 * Sends JPush broadcasts to the app the way the push service would. Each one is addressed to the
 * app's package and category, and the looper is drained afterwards so the receiver has run before
 * the asserts. The tests cover the registration id reaching SCPay, stopping and resuming push,
 * custom messages becoming notifications, and opened notifications choosing a game interface by
 * their action type.
 */
package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

import org.CrossApp.lib.CrossAppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppRun {
	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(String action, String key, String value) {
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(key, value));
		idle();
	}

	private void opened(String extra) {
		broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extra);
	}

	@Test
	public void registrationReachesTheGame() {
		start();
		SCPay.initPush();
		idle();
		// The id is expected to be 18 characters long and to match what JPushInterface reports.
		assertEquals(18, SCPay.getPushRegistrationID().length());
		assertEquals(JPushInterface.getRegistrationID(app), SCPay.getPushRegistrationID());
	}

	@Test
	public void pushSwitchesMessagesAndClearing() {
		start();
		SCPay.setPushOff(true);
		assertTrue(JPushInterface.isPushStopped(app));
		SCPay.setPushOff(false);
		assertFalse(JPushInterface.isPushStopped(app));

		broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "Double gems today");
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals("Double gems today", shadowOf(notifications.getAllNotifications().get(0)).getContentText());
		SCPay.clearAllPushMsg();
		assertEquals(0, notifications.size());
	}

	@Test
	public void openedNotificationEntersItsInterface() {
		start();
		opened("{\"" + SCJPush.mActionName + "\":1}");
		assertEquals("EnterInterface 1015", ShadowSCPay.calls.get(0));
		// An empty extra must enter no interface.
		opened("");
		assertEquals(1, ShadowSCPay.calls.size());

		// The activity is paused and shown as the top of a running task. Opened notifications are
		// then expected to set the interface to enter without entering it, so the call count stays
		// at one.
		controller.pause();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Index 0 is unused; action types 1 to 4 map to 1015, 1069, 1013 and 1055.
		int[] interfaces = {0, 1015, 1069, 1013, 1055};
		for (int type = 1; type <= 4; type++) {
			opened("{\"" + SCJPush.mActionName + "\":" + type + "}");
			assertEquals(interfaces[type], SCPay.getEnterInterface());
		}
		assertEquals(1, ShadowSCPay.calls.size());
	}

	@Test
	public void openedNotificationStartsTheAppWhenNoneRuns() throws Exception {
		// Clearing CrossAppActivity's context makes the app look as if it is not running, so an
		// opened notification must launch main.
		setStatic(CrossAppActivity.class, "sContext", null);
		opened("{}");
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
