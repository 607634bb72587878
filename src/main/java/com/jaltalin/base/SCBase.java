package com.jaltalin.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * Device facts for the game: model, memory, storage, CPU, id and whether the app is in front.
 */
public class SCBase {
	public static String getDeviceModel(Activity activity) {
		return Build.MODEL;
	}

	/** {total, available} bytes of RAM. */
	public static long[] getRamMemorySize(Activity activity) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return new long[] {info.totalMem, info.availMem};
	}

	/** {total, available} bytes of the data folder. */
	public static long[] getRomMemorySize() {
		return storageSize(Environment.getDataDirectory());
	}

	/** {total, available} bytes of external storage. */
	public static long[] getSDCardMemorySize() {
		return storageSize(Environment.getExternalStorageDirectory());
	}

	private static long[] storageSize(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		return new long[] {stat.getTotalBytes(), stat.getAvailableBytes()};
	}

	/** The CPU's name from /proc/cpuinfo, "unknown" where it names none. */
	public static String getCpuName() {
		String[] lines = readFile("/proc/cpuinfo").split("\n");
		for (String line : lines) {
			if (line.startsWith("Hardware") || line.startsWith("model name")) {
				return line.substring(line.indexOf(':') + 1).trim();
			}
		}
		return "unknown";
	}

	/** The first CPU's current frequency in kHz, "0" where the kernel gives none. */
	public static String getCurCpuFreq() {
		String freq = readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").trim();
		return freq.isEmpty() ? "0" : freq;
	}

	/**
	 * {share of CPU time spent busy, share spent by this process}, in percent since boot, from
	 * /proc/stat and /proc/self/stat; 0 where they can't be read.
	 */
	public static float[] getCpuRate() {
		float[] rate = {0, 0};
		try {
			String[] cpu = readFile("/proc/stat").split("\n")[0].trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < cpu.length; i++) {
				total += Long.parseLong(cpu[i]);
			}
			long idle = Long.parseLong(cpu[4]) + Long.parseLong(cpu[5]);
			String self = readFile("/proc/self/stat");
			String[] fields = self.substring(self.lastIndexOf(')') + 2).trim().split("\\s+");
			long used = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
			if (total > 0) {
				rate[0] = 100f * (total - idle) / total;
				rate[1] = 100f * used / total;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return rate;
	}

	/** The device's id, or a new random one where the device gives none. */
	public static String getUniqueID(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null || id.isEmpty() ? UUID.randomUUID().toString() : id;
	}

	/** Whether the app's process is not in the foreground. */
	public static boolean isBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	/** 1 keeps the screen on while the activity shows, 0 lets it go off again. */
	public static void setScreenUnlock(Activity activity, int on) {
		if (on == 1) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private static String readFile(String path) {
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
		} catch (IOException e) {
			// absent on this device: the caller gives its plain value
		}
		return text.toString();
	}
}
