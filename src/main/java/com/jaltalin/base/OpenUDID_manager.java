package com.jaltalin.base;

import android.content.Context;

/**
 * The id that an earlier run saved (prefs "openudid_prefs", key "openudid"), loaded when the app
 * starts so that it stays the same from run to run.
 */
public class OpenUDID_manager {
	private static String sOpenUDID = null;

	public static void sync(Context context) {
		sOpenUDID = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).getString("openudid", null);
	}

	public static boolean isInitialized() {
		return sOpenUDID != null;
	}

	public static String getOpenUDID() {
		return sOpenUDID;
	}
}
