package com.ak.torch.base.listener;

/** Stand-in for the 360 Torch SDK's load answer (ad services are not rebuilt). */
public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ads);

    void onAdLoadFailed(int code, String msg);
}
