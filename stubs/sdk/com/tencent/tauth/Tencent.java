// Stand-in for QQ's sign-in SDK (com.tencent.tauth.Tencent; a sign-in service, not rebuilt here):
// login asks QQ by starting an activity for result, and QQ's answer, handed back through
// onActivityResultData, goes to the kept listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
	public static final String EXTRA_RESPONSE = "response";
	public static final int REQUEST_LOGIN = 3101;

	private final String appId;
	private String openId = null;
	private String accessToken = null;
	private long expiresAt = 0;
	private IUiListener listener = null;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn: seconds from now. */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return openId != null && !openId.isEmpty() && accessToken != null && !accessToken.isEmpty()
				&& System.currentTimeMillis() < expiresAt;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_LOGIN).putExtra("appid", appId).putExtra("scope", scope);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
		return 0;
	}

	public int loginServerSide(Activity activity, String scope, IUiListener listener) {
		return login(activity, scope, listener);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	/** QQ's answer: true when it was one, handed to the listener that login kept. */
	public boolean onActivityResultData(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || listener == null) {
			return false;
		}
		String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
		if (resultCode != Activity.RESULT_OK || response == null) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, "bad answer", response));
		}
		return true;
	}
}
