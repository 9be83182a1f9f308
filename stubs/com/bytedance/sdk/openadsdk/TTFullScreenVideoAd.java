/*
 * Each showFullScreenVideoAd call starts a new AdPlayer that forwards its events; a close before
 * the video completes reports onSkippedVideo first, then onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdPlayer;

/** Stand-in for the csj ad SDK's full-screen video (ad services are not rebuilt): played by standin.AdPlayer. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        new AdPlayer() {
            @Override
            protected void onShow() {
                mListener.onAdShow();
            }

            @Override
            protected void onClick() {
                mListener.onAdVideoBarClick();
            }

            @Override
            protected void onComplete() {
                mListener.onVideoComplete();
            }

            @Override
            protected void onClose(boolean completed) {
                if (!completed) {
                    mListener.onSkippedVideo();
                }
                mListener.onAdClose();
            }
        }.play(activity);
    }
}
