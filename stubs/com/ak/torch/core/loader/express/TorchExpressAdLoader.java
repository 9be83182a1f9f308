/*
 * Each served load builds getAdNum() template ads of the one size, indexed from 0.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.loader.TorchAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 360 Torch SDK's template ad loader (ad services are not rebuilt). */
public class TorchExpressAdLoader extends TorchAdLoader<List<TorchExpressAd>> {
    public TorchExpressAdLoader(Activity activity, TorchAdSpace space, ExpressAdSize size, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        super(space, listener, () -> {
            List<TorchExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < space.getAdNum(); i++) {
                ads.add(new TorchExpressAd(activity, space.getAdSpaceId(), i, size));
            }
            return ads;
        });
    }
}
