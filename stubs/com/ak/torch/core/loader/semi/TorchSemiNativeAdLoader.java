/*
 * Each served load builds getAdNum() custom ads indexed from 0, so their modes run 2, 3, 4, 5, 2
 * and on.
 */
package com.ak.torch.core.loader.semi;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 360 Torch SDK's custom (semi-native) ad loader (ad services are not rebuilt). */
public class TorchSemiNativeAdLoader extends TorchAdLoader<List<TorchSemiNativeAd>> {
    public TorchSemiNativeAdLoader(TorchAdSpace space, TorchAdLoaderListener<List<TorchSemiNativeAd>> listener) {
        super(space, listener, () -> {
            List<TorchSemiNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < space.getAdNum(); i++) {
                ads.add(new TorchSemiNativeAd(space.getAdSpaceId(), i));
            }
            return ads;
        });
    }
}
