// Stand-in for JPush (a push service that can't be had here): init gives the device a
// registration id, kept across runs, and tells the app by the REGISTRATION broadcast to the
// manifest's receiver; stop and resume switch delivery; clearing cancels the app's notifications.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_stand_in";
	private static boolean stopped = false;

	public static void init(Context context) {
		String regId = getRegistrationID(context);
		if (regId.isEmpty()) {
			// The registration id is made locally from a random UUID here; JPush itself obtains it
			// from its servers after init.
			regId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			prefs(context).edit().putString("regId", regId).commit();
		}
		context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(context.getPackageName())
				.setPackage(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, regId));
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void stopPush(Context context) {
		// Only a flag is set here, and delivery is untouched; JPush itself stops its push service.
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
