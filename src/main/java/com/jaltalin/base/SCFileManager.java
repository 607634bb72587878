package com.jaltalin.base;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SCFileManager {
	private static SCFileManager s_instance = null;

	public static SCFileManager sharedInstance() {
		if (s_instance == null) {
			s_instance = new SCFileManager();
		}
		return s_instance;
	}

	/**
	 * The external storage folder.
	 */
	public String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Writes text as UTF-8, appended or replacing the file. Returns false when it can't be written.
	 */
	public boolean saveFile(String path, String text, boolean append) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write(text.getBytes("utf-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
