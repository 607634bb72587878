package com.jaltalin.eShowApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltalin.base.SCFileManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app the way Android does, under Robolectric with the stand-ins of stubs/, and prints
 * what it logs: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		System.out.println("starting " + main.class.getName());
		Robolectric.buildActivity(main.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("main created: " + (main.instance != null));
		String log = SCFileManager.sharedInstance().getSDPath() + "/SCLog.txt";
		System.out.println("SCLog.txt: " + new String(Files.readAllBytes(Paths.get(log)), "utf-8").trim());
	}
}
