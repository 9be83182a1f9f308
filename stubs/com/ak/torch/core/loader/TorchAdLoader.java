package com.ak.torch.core.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.function.Supplier;

/**
 * Stand-in for the 360 Torch SDK's loaders (ad services are not rebuilt): each load serves the ads
 * for any ad space, answering on the main looper, and refuses a count below one. A destroyed
 * loader answers nothing.
 */
public class TorchAdLoader<T> {
    public static final int ERROR_AD_NUM = 5001;
    protected final TorchAdSpace mSpace;
    protected final TorchAdLoaderListener<T> mListener;
    private final Supplier<T> mServe;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public TorchAdLoader(TorchAdSpace space, TorchAdLoaderListener<T> listener, Supplier<T> serve) {
        mSpace = space;
        mListener = listener;
        mServe = serve;
    }

    public void loadAds() {
        Log.d("TorchAd", "load " + mSpace);
        mMain.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mSpace.getAdNum() < 1) {
                mListener.onAdLoadFailed(ERROR_AD_NUM, "ad num " + mSpace.getAdNum());
                return;
            }
            T ads = mServe.get();
            mListener.onAdLoadSuccess(ads);
            delivered(ads);
        });
    }

    /** Called after onAdLoadSuccess. */
    protected void delivered(T ads) {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
