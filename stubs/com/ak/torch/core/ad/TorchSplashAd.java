/*
 * Events from the SplashAdView reach the listener only once one is set, and a skip reports the
 * same onAdClose as a time over.
 */
package com.ak.torch.core.ad;

import android.content.Context;
import android.view.View;

import standin.SplashAdView;

/** Stand-in for the 360 Torch SDK's splash ad (ad services are not rebuilt): its view is a standin.SplashAdView; skip and time over both close it. */
public class TorchSplashAd {
    private final SplashAdView mView;
    private SplashAdListener mListener;

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    public TorchSplashAd(Context context) {
        mView = new SplashAdView(context, new SplashAdView.Events() {
            @Override
            public void shown() {
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }

            @Override
            public void clicked() {
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }

            @Override
            public void skipped() {
                timeOver();
            }

            @Override
            public void timeOver() {
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }
}
