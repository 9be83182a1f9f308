/*
 * The package-private constructor wraps a SplashAdView whose events reach the listener only once
 * one is set; show and click pass the view with the fixed browser interaction type.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.SplashAdView;

/** Stand-in for the csj ad SDK's splash ad (ad services are not rebuilt): its view is a standin.SplashAdView. */
public class TTSplashAd {
    /** What a click on the stand-in's ads does: open a page. */
    private static final int INTERACTION_BROWSER = 3;
    private final SplashAdView mView;
    private AdInteractionListener mListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        mView = new SplashAdView(context, new SplashAdView.Events() {
            @Override
            public void shown() {
                if (mListener != null) {
                    mListener.onAdShow(mView, INTERACTION_BROWSER);
                }
            }

            @Override
            public void clicked() {
                if (mListener != null) {
                    mListener.onAdClicked(mView, INTERACTION_BROWSER);
                }
            }

            @Override
            public void skipped() {
                if (mListener != null) {
                    mListener.onAdSkip();
                }
            }

            @Override
            public void timeOver() {
                if (mListener != null) {
                    mListener.onAdTimeOver();
                }
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
