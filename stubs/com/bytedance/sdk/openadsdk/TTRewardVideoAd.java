package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdPlayer;

/** Stand-in for the csj ad SDK's rewarded video (ad services are not rebuilt): played by standin.AdPlayer; a video that runs to its end earns the reward. */
public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean isValid, int rewardAmount, String rewardName, int errorCode, String msg);

        void onSkippedVideo();
    }

    /** The stand-in's ads open a page. */
    public int getInteractionType() {
        return 3;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                // The reward amount and name are fixed here; the SDK reports the reward set up for
                // the ad.
                mListener.onRewardVerify(true, 1, "", 0, "");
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
