package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.loader.TorchAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

/** Stand-in for the 360 Torch SDK's rewarded video loader (ad services are not rebuilt): it answers loaded, then cached. */
public class TorchRewardVideoAdLoader extends TorchAdLoader<Object> {
    public TorchRewardVideoAdLoader(Activity activity, TorchAdSpace space, TorchAdRewordLoaderListener listener) {
        super(space, listener, () -> new TorchRewardVideoAd(activity));
    }

    /** 0 landscape, 1 portrait: the stand-in plays in either. */
    public void setScreenOrientation(int orientation) {
    }

    @Override
    protected void delivered(Object ad) {
        ((TorchAdRewordLoaderListener) mListener).onAdCached(ad);
    }
}
