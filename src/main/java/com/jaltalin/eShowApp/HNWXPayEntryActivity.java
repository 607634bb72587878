/*
 * Receives WeChat SDK callbacks using the API object that SCPay.initSdk creates. Each intent that
 * starts or reaches this activity is passed to handleIntent, which calls onResp. onResp logs the
 * result, handles only responses of type 5, and closes the activity.
 */
package com.jaltalin.eShowApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class HNWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "HaiNiuGW";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SCPay.initSdk must already have run in this process; otherwise getWeChatApi returns null
        // and the next line throws.
        this.api = SCPay.getWeChatApi();
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the re-delivered intent so later getIntent calls see it instead of the intent
        // that first created the activity.
        setIntent(intent) ;
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.errStr != null) {
            Log.i(TAG, "onPayFinish, errStr = " + resp.errStr);
        }
        // Any other response type shows no toast and only reaches finish below.
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	// Reports the payment with an empty transaction id and whatever amount is
                    	// in SCPay.price, so that field has to hold the amount before the payment
                    	// starts.
                    	SCPay.setPayment("", "weixin", "RMB", SCPay.price);
                        Toast.makeText(HNWXPayEntryActivity.this.getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (resp.errCode == -1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HNWXPayEntryActivity.this.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Runs for every response, including error codes other than 0 and -1, which get no toast.
        finish();
    }
}
