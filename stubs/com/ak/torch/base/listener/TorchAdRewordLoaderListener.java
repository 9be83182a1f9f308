package com.ak.torch.base.listener;

/** Stand-in for the 360 Torch SDK's rewarded video load answer (ad services are not rebuilt): loaded, then cached. */
public interface TorchAdRewordLoaderListener extends TorchAdLoaderListener<Object> {
    void onAdCached(Object ad);
}
