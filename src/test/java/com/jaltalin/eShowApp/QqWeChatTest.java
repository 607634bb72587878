/*
 * Runs the app's QQ and WeChat sign-in paths and its WeChat pay answer under Robolectric. It
 * checks what reaches the game through ShadowSCPay's recorded calls and stored tokens. askQq
 * starts Tencent's login activity for a result, and answer hands a JSON response back to that
 * request. A stored token that has not expired makes the next login enter the game without asking
 * again. WeChat login depends on an installed WeChat package whose version code installWeChat
 * sets. Pay answers reach HNWXPayEntryActivity as its launch intent.
 */
package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.reyun.sdk.TrackingIO;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

public class QqWeChatTest extends AppRun {
	/**
	 * This is the game call a QQ sign-in should end in, in ShadowSCPay's account|pwd|type form,
	 * with the openid as account and 125 as type.
	 */
	private static final String QQ = "EnterGame qq-open|YOUR_QQ_APP_KEY|125";

	private ShadowActivity.IntentForResult askQq() {
		SCPay.loginGame(SCPay.QQ_LOGIN);
		// loginGame is expected to start Tencent's login activity for a result; null here means no
		// activity was started.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void answer(ShadowActivity.IntentForResult asked, int result, String json) {
		// Delivers the result for the same intent, with the JSON under Tencent's response extra;
		// json is null for a cancel.
		shadowOf(activity).receiveResult(asked.intent, result, new Intent().putExtra(Tencent.EXTRA_RESPONSE, json));
	}

	@Test
	public void qqAnswerStoresTheTokenAndEnters() {
		start();
		ShadowActivity.IntentForResult asked = askQq();
		assertEquals(Tencent.ACTION_LOGIN, asked.intent.getAction());
		answer(asked, Activity.RESULT_OK, "{\"openid\":\"qq-open\",\"access_token\":\"qq-secret\",\"expires_in\":7776000}");
		assertEquals(QQ, ShadowSCPay.calls.get(0));
		String[] stored = ShadowSCPay.GetSDKAcessToken(SCPay.SDK_QQ).split("\\|");
		assertEquals("qq-open|qq-secret", stored[0] + "|" + stored[1]);
		// expires_in is in seconds: 7776000 s becomes 7,776,000,000 ms added to the shadow clock,
		// so the stored expiry is an absolute time in milliseconds.
		assertEquals(ShadowSystem.currentTimeMillis() + 7776000000L, Long.parseLong(stored[2]));

		SCPay.loginGame(SCPay.QQ_LOGIN);
		assertEquals(QQ, ShadowSCPay.calls.get(1));
		// A second login with a live token enters again as calls[1], without starting Tencent's
		// activity.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNotLogged("qq-secret");
	}

	private static void assertNotLogged(String token) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// item.msg is the failure message, so a failing assert shows the log line that holds
			// the token.
			assertFalse(item.msg, item.msg.contains(token));
		}
	}

	@Test
	public void cancelledOrIncompleteQqAnswerEntersNothing() {
		start();
		ShadowActivity.IntentForResult asked = askQq();
		// A cancel, and then an answer with no openid, must both leave the game uncalled;
		// GetSDKAcessToken gives "" when nothing is stored.
		answer(asked, Activity.RESULT_CANCELED, null);
		answer(asked, Activity.RESULT_OK, "{\"access_token\":\"tok\",\"expires_in\":7776000}");
		assertTrue(ShadowSCPay.calls.isEmpty());
		assertEquals("", ShadowSCPay.GetSDKAcessToken(SCPay.SDK_QQ));
	}

	private static void installWeChat(int versionCode) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		// Only the version code changes between installs: 100 is refused as unsupported and 700
		// accepted, as the toasts below show.
		wechat.setLongVersionCode(versionCode);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	@Test
	public void weChatLoginNeedsTheAppThenAsksOrEnters() {
		start();
		SCPay.loginGame(SCPay.WeChat_LOGIN);
		// idle runs the main looper so that the toast posted by loginGame exists before it is
		// read.
		idle();
		assertEquals("您还没有安装微信,暂不支持此功能!", ShadowToast.getTextOfLatestToast());

		installWeChat(100);
		SCPay.loginGame(SCPay.WeChat_LOGIN);
		idle();
		assertEquals("你安装的微信版本不支持当前API", ShadowToast.getTextOfLatestToast());

		installWeChat(700);
		SCPay.loginGame(SCPay.WeChat_LOGIN);
		// Two logins in a row must send only one auth request, as checked below.
		SCPay.loginGame(SCPay.WeChat_LOGIN);
		WXAPIFactory.Api api = (WXAPIFactory.Api) SCPay.getWeChatApi();
		assertEquals(1, api.sent.size());
		SendAuth.Req req = (SendAuth.Req) api.sent.get(0);
		assertEquals("snsapi_userinfo wechat_sdk_login", req.scope + " " + req.state);

		// A WeChat token that expires a minute from now makes the next login enter with the
		// openid, an empty password and type 126, instead of asking WeChat.
		SCPay.SetSDKAcessToken(SCPay.SDK_WECHAT, "wx-open", "wx-tok", "" + (ShadowSystem.currentTimeMillis() + 60000));
		SCPay.loginGame(SCPay.WeChat_LOGIN);
		assertEquals("EnterGame wx-open||126", ShadowSCPay.calls.get(0));
		assertNotLogged("wx-tok");
	}

	private HNWXPayEntryActivity payAnswer(int errCode) {
		Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
		HNWXPayEntryActivity entry = Robolectric.buildActivity(HNWXPayEntryActivity.class, answer).create().get();
		idle();
		return entry;
	}

	@Test
	public void weChatPayAnswerIsShownAndRecorded() {
		start();
		// price is the amount the pay success records, shown as 6.0 in the TrackingIO line.
		SCPay.price = 6;
		assertTrue(payAnswer(0).isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TrackingIO.events.contains("payment  weixin RMB 6.0"));

		// Cleared so that the failed pay below can be shown to record no event of its own.
		TrackingIO.events.clear();
		assertTrue(payAnswer(-1).isFinishing());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(TrackingIO.events.isEmpty());
	}
}
