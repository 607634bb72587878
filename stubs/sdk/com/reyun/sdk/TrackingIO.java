// Stand-in for TrackingIO (an analytics service that can't be had here): it keeps and logs each
// event with its values instead of sending it.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TrackingIO {
	/** Each event taken, as "name value value ...". */
	public static final List<String> events = new ArrayList<String>();

	private static void keep(String event) {
		events.add(event);
		Log.i("TrackingIO", event);
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		keep("init " + appKey + " " + channelId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		keep("register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		keep("login " + accountId);
	}

	public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		keep("paymentStart " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		keep("payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
	}
}
