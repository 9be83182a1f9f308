package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.ad.TorchSplashAd;
import com.ak.torch.core.loader.TorchAdLoader;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.loader.semi.TorchSemiNativeAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRewardVideoAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/** Stand-in for the 360 Torch SDK's entry point (ad services are not rebuilt): it hands out the stand-in loaders. */
public class TorchAd {
    public static void initSdk(Context context, String appKey, boolean debug, boolean log) {
        Log.d("TorchAd", "init appKey=" + appKey + " debug=" + debug);
    }

    public static TorchExpressAdLoader getExpressAdLoader(Activity activity, TorchAdSpace space, ExpressAdSize size, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        return new TorchExpressAdLoader(activity, space, size, listener);
    }

    public static TorchSemiNativeAdLoader getSemiNativeAdLoader(Activity activity, TorchAdLoaderListener<List<TorchSemiNativeAd>> listener, TorchAdSpace space) {
        return new TorchSemiNativeAdLoader(space, listener);
    }

    public static TorchRewardVideoAdLoader getRewardVideoAdLoader(Activity activity, TorchAdSpace space, TorchAdRewordLoaderListener listener) {
        return new TorchRewardVideoAdLoader(activity, space, listener);
    }

    public static TorchAdLoader<TorchSplashAd> getSplashAdLoader(Context context, TorchAdSpace space, TorchAdLoaderListener<TorchSplashAd> listener) {
        return new TorchAdLoader<>(space, listener, () -> new TorchSplashAd(context));
    }
}
