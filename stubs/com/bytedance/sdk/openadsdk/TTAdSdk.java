package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in for the csj ad SDK's entry point (ad services are not rebuilt): it initialises for any app id, answering on the main looper. */
public class TTAdSdk {
    private static TTAdManager sAdManager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Reads only the app id and never fails, unlike the SDK's init.
     */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        Log.d("TTAdSdk", "init appId=" + config.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            sAdManager = new TTAdManager();
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return sAdManager != null;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
