package com.jaltalin.SCStsSdk;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jaltalin.thirdsdk.SCHttp;
import com.jaltalin.thirdsdk.SCHttpDelegate;
import com.jaltalin.thirdsdk.SdkManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Sends the game's statistics to its host: an init report, then the time spent in the foreground
 * between each onResume and onPause. Reports go out on a thread of their own.
 */
public class SCStatistics {
	private static SCStatistics s_instance = null;

	private String appid = null;
	private String host = null;
	private String deviceId = null;
	private SCStsDelegate delegate = null;
	private long resumedAt = -1;

	public static SCStatistics sharedInstance() {
		if (s_instance == null) {
			s_instance = new SCStatistics();
		}
		return s_instance;
	}

	/**
	 * Reports (appid, device id) to host, then tells the delegate 0 when host answers 200, else 1;
	 * 1 without sending when appid, secret or host is empty.
	 */
	public void init(Activity activity, String appid, String secret, String host, String oHost, String temp,
			SCStsDelegate delegate) {
		this.delegate = delegate;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(host)) {
			this.host = null;
			delegate.SCStsInitResult(1);
			return;
		}
		this.appid = appid;
		this.host = host;
		this.deviceId = SdkManager.getOpenUDID();
		send("type=init", true);
	}

	public void onResume() {
		if (host != null) {
			resumedAt = SystemClock.elapsedRealtime();
		}
	}

	public void onPause() {
		if (host != null && resumedAt >= 0) {
			long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
			resumedAt = -1;
			send("type=online&seconds=" + seconds, false);
		}
	}

	private void send(String report, final boolean init) {
		final String url = host;
		final String body;
		try {
			body = report + "&appid=" + URLEncoder.encode(appid, "utf-8") + "&device=" + URLEncoder.encode(deviceId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		final SCStsDelegate target = delegate;
		new Thread() {
			public void run() {
				SCHttp.sharedInstance().HttpPost(url, body, new SCHttpDelegate() {
					public void Success(int responseCode, InputStream inputStream) {
						tell(responseCode == HttpURLConnection.HTTP_OK ? 0 : 1);
					}

					public void Error(Exception exception) {
						tell(1);
					}

					private void tell(int code) {
						if (init) {
							target.SCStsInitResult(code);
						} else {
							target.SCStsSendResult(code);
						}
					}
				});
			}
		}.start();
	}
}
