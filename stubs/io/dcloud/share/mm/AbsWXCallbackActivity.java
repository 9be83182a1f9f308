package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.adapter.util.Logger;

/** Stand-in for the app runtime's WeChat sign-in and share callback (WeChat is not rebuilt): it takes WeChat's answer and finishes. */
public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("WXCallback", "answer " + getIntent().getExtras());
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
