package com.jaltalin.base;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class scWebwiew {
	/**
	 * Shows the page in a full-screen WebView; back closes it. Posted to the UI thread.
	 */
	public static void scOpenWebwiew(final Activity activity, final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView webView = new WebView(activity);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(url);
				Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(webView);
				dialog.show();
			}
		});
	}
}
