// Stand-in for WeChat's SDK (com.tencent.mm.sdk; a sign-in and pay service, not rebuilt here):
// it asks the package manager for the WeChat app, keeps what it sends, and reads WeChat's answer
// from the intent that WeChat starts the app with.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** The oldest WeChat version code that this stand-in takes to support the API. */
	public static final int MIN_SUPPORTED_VERSION = 580;
	public static final String EXTRA_TYPE = "wx_type";
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_ERR_STR = "wx_err_str";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	public static class Api implements IWXAPI {
		private final Context context;
		private boolean registered = false;
		/** The requests sent to WeChat, for a run to read. */
		public final List<BaseReq> sent = new ArrayList<BaseReq>();

		Api(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			registered = true;
			return true;
		}

		private PackageInfo wechat() {
			try {
				return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		public boolean isWXAppInstalled() {
			return wechat() != null;
		}

		public boolean isWXAppSupportAPI() {
			PackageInfo info = wechat();
			return info != null && info.getLongVersionCode() >= MIN_SUPPORTED_VERSION;
		}

		public boolean sendReq(BaseReq req) {
			if (!registered || !isWXAppInstalled()) {
				return false;
			}
			sent.add(req);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
					intent.getIntExtra(EXTRA_ERR_CODE, 0), intent.getStringExtra(EXTRA_ERR_STR)));
			return true;
		}
	}
}
