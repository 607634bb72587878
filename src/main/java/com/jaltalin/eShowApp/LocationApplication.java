package com.jaltalin.eShowApp;

import android.app.Application;

import com.jaltalin.base.OpenUDID_manager;

/**
 * The app's process: kept for AppProperTiesEx, and loads the id saved by an earlier run.
 */
public class LocationApplication extends Application {
	public static LocationApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		OpenUDID_manager.sync(this);
	}
}
