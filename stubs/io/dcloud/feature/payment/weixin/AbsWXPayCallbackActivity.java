package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.adapter.util.Logger;

/** Stand-in for the app runtime's WeChat pay callback (WeChat pay is not rebuilt): it takes WeChat's answer, answers unpaid and finishes. */
public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("WXPayCallback", "answer " + getIntent().getExtras() + ", unpaid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
