/*
 * Hands the APK file to the system's package installer through a view intent, so the install runs
 * outside the game.
 */
package com.jaltalin.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class scUpdateApk {
	/**
	 * Asks the system to install the APK at apkPath.
	 */
	public static void upDateApk(Activity activity, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// The installer is started in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
