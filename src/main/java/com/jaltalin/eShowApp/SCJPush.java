package com.jaltalin.eShowApp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * The game's side of JPush: starts it, keeps the registration id that its broadcast brings and
 * shows custom messages.
 */
public class SCJPush {
	/** The key of a notification's extra JSON that holds its type, 1 to 4. */
	public static String mActionName = "action";
	private static String mRegId = "";
	private static int mNotificationId = 0;

	public static void init() {
		JPushInterface.init(LocationApplication.instance);
	}

	public static void setRegId(String regId) {
		mRegId = regId;
	}

	public static String getRegId() {
		return mRegId;
	}

	/** The bundle's keys and values as text, for the log. */
	public static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
			}
		}
		return sb.toString();
	}

	/** Shows the custom message, EXTRA_MESSAGE, as a notification. */
	public static void processCustomMessage(Context context, Bundle bundle) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE))
				.setAutoCancel(true);
		manager.notify(++mNotificationId, builder.build());
	}

	public static void clearAllPushMsg() {
		JPushInterface.clearAllNotifications(LocationApplication.instance);
	}

	public static void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}

	public static void resumePush(Context context) {
		JPushInterface.resumePush(context);
	}
}
