package com.ak.torch.core.ad;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdRewardListener;

import standin.AdPlayer;

/** Stand-in for the 360 Torch SDK's rewarded video (ad services are not rebuilt): played once by standin.AdPlayer; a video that runs to its end earns the reward. */
public class TorchRewardVideoAd {
    private final Activity mActivity;
    private TorchAdRewardListener mListener;
    private boolean mShown;

    public TorchRewardVideoAd(Activity activity) {
        mActivity = activity;
    }

    public void setRewardAdListener(TorchAdRewardListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return !mShown;
    }

    public void show() {
        mShown = true;
        new AdPlayer() {
            @Override
            protected void onShow() {
                mListener.onAdShow();
            }

            @Override
            protected void onClick() {
                mListener.onAdClick();
            }

            @Override
            protected void onComplete() {
                mListener.onVideoComplete();
                mListener.onReward();
            }

            @Override
            protected void onClose(boolean completed) {
                mListener.onAdClose();
            }
        }.play(mActivity);
    }
}
