package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the csj ad SDK's loader (ad services are not rebuilt): it serves an ad for any code
 * id that is a number, as the network's ids are, refuses any other, and answers on the main looper.
 */
public class TTAdNative {
    public static final int ERROR_UNKNOWN_CODE_ID = 4001;
    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /** Logs the request; null when it is served, else the error message. */
    private String request(String kind, AdSlot slot) {
        Log.d("TTAdNative", "load " + kind + " " + slot);
        return slot.codeId != null && slot.codeId.matches("\\d+") ? null : "unknown code id " + slot.codeId;
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final String error = request("reward", slot);
        mMain.post(() -> {
            if (error != null) {
                listener.onError(ERROR_UNKNOWN_CODE_ID, error);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            // Both cached callbacks fire right after the load callback, as nothing is downloaded;
            // the SDK calls them once the video is stored.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final String error = request("fullscreen", slot);
        mMain.post(() -> {
            if (error != null) {
                listener.onError(ERROR_UNKNOWN_CODE_ID, error);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The stand-in answers at once, well within any timeout. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        // The timeout is ignored and onTimeout is never called; the SDK calls onTimeout when no ad
        // loads in time.
        final String error = request("splash", slot);
        mMain.post(() -> {
            if (error != null) {
                listener.onError(ERROR_UNKNOWN_CODE_ID, error);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        });
    }
}
