package com.ak.torch.base.listener;

/** Stand-in for the 360 Torch SDK's rewarded video playback answer (ad services are not rebuilt). */
public interface TorchAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onAdClose();

    void onReward();
}
