/*
 * Loads and shows one Torch rewarded video for a given activity, and serves as both the SDK's
 * loader listener and its reward listener. loadReward stores the ids and listener, initializes the
 * SDK and creates the loader once. The SDK then calls onAdCached, which keeps the ad and reports
 * load, and showReward plays it. onAdShow and onAdClick send statistics, onReward sets a flag, and
 * onAdClose turns the two flags into close(true) or close(false). destroyReward drops the loader,
 * ad and flags, so the next loadReward starts from scratch.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.loader.view.reward.TorchRewardVideoAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.gg.AdSplashUtil;

import org.json.JSONObject;

class AD360RewardModule extends IRewardModule implements TorchAdRewordLoaderListener,
        TorchAdRewardListener {
    private TorchRewardVideoAdLoader mRewardVideoAdLoader;
    private TorchRewardVideoAd mRewardVideoAd;
    private static final String TAG = "AD360RewardModule";
    public String mAppKey;
    /**
     * Together with mHasGetReward, this flag decides the argument that onAdClose passes to close.
     */
    private boolean mHasShowRewardVideo = false;//激励视频是否已经展示
    private boolean mHasGetReward = false;  //是否下发激励
    private IADBaseModule.RewardResultListener mRewardResultListener;
    private String mDcloudAdidUseByReward;
    private String mAdpidUseByReward;
    private Activity mActivityUseByReward;

    /**
     * Only the activity is kept; the ids used later come from loadReward.
     */
    public AD360RewardModule(String adpid, JSONObject options, Activity activity) {
        AD_TAG = "360";
        mActivityUseByReward = activity;
    }

    @Override
    public void loadReward(final String adpId, final String adId, JSONObject options, final IADBaseModule.RewardResultListener listener) {
        mDcloudAdidUseByReward = adId;
        mAdpidUseByReward = adpId;
        mRewardResultListener = listener;
        mAppKey = AdSplashUtil.getAppKey("UNIAD_360_APPKEY", AD_TAG);
        // A missing key or adpId reports -9999 with false before the SDK is initialized or any
        // loader exists.
        if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(adpId)) {
            mRewardResultListener.error(-9999,"尚未集成360激励视频",false);
            return;
        }
        String value = AndroidResources.getMetaValue("UNIAD_360_DEBUG");
        if(TextUtils.isEmpty(value)){
            TorchAd.initSdk(mActivityUseByReward, mAppKey , false, false);
        }else {
            TorchAd.initSdk(mActivityUseByReward, mAppKey , true, true);
        }
        // The loader is built only once per module until destroyReward, so the adpId and
        // orientation of the first call stay in effect for later loads.
        if (mRewardVideoAdLoader == null) {
            mRewardVideoAdLoader = TorchAd.getRewardVideoAdLoader(mActivityUseByReward, new TorchAdSpace(adpId), this);
            // Landscape sends 0, while portrait and any other orientation send 1.
            int position = 0;
            if (mActivityUseByReward.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                Logger.d(TAG, "landscape");
            } else {
                if (mActivityUseByReward.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.d(TAG, "portrait");
                }
                position = 1;
            }
            mRewardVideoAdLoader.setScreenOrientation(position);
        }
        mRewardVideoAdLoader.loadAds();
    }

    @Override
    public void destroyReward() {
        Logger.d(TAG, "destroyReward");
        if (mRewardVideoAdLoader != null) {
            mRewardVideoAdLoader.destroy();
            mRewardVideoAdLoader = null;
        }
        mRewardVideoAd = null;
        mHasGetReward = false;
        mHasShowRewardVideo = false;
    }

    @Override
    public void showReward() {
        Logger.d(TAG, "showReward");
        // Calling this before onAdCached or after destroyReward reports -9999 with true.
        if (null == mRewardVideoAd) {
            Logger.d(TAG, "showReward mRewardVideoAd = null");
            mRewardResultListener.error(-9999, "请先加载广告", true);
            return;
        }
        if (mRewardVideoAd.isReady()) {
            // Cleared so close reports only whether this ad earned its reward.
            mHasGetReward = false;
            mRewardVideoAd.show();
        } else {
            Logger.d(TAG, "showReward !mRewardVideoAd.isReady()");
            mRewardResultListener.error(-9999, "请先加载广告", true);
        }
    }

    @Override
    public void onAdLoadSuccess(Object obj) {

    }

    @Override
    public void onAdCached(Object obj) {
        mRewardVideoAd = (TorchRewardVideoAd) obj;
        // This module is registered as the reward listener, which is how onAdShow, onReward and
        // onAdClose reach it.
        mRewardVideoAd.setRewardAdListener(this);
        mRewardResultListener.load();
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        mRewardResultListener.error(code, msg, false);
    }

    @Override
    public void onAdShow() {
        mHasShowRewardVideo = true;
        Logger.d(TAG, "视频显示");
        // The show is recorded with 40, a click with 41, and the show count is saved under the
        // DCloud ad id.
        AD360FlowView.commitRewardData(mActivityUseByReward,40,mAdpidUseByReward,mDcloudAdidUseByReward);
        AdSplashUtil.saveADShowCount(mDcloudAdidUseByReward,AD_TAG);
    }

    @Override
    public void onAdClick() {
        Logger.d(TAG, "视频被点击");
        AD360FlowView.commitRewardData(mActivityUseByReward, 41, mAdpidUseByReward, mDcloudAdidUseByReward);
    }

    @Override
    public void onVideoComplete() {
        Logger.d(TAG, "视频播放完成");
    }

    @Override
    public void onAdClose() {
        // close(false) is sent only if the video was shown and onReward never came; a close
        // without onAdShow still reports true.
        if (mHasShowRewardVideo && !mHasGetReward) {
            Logger.d(TAG, "观看时间不足，无法获得激励");
            mRewardResultListener.close(false);
        } else {
            mRewardResultListener.close(true);
        }
        Logger.d(TAG, "广告关闭");
    }

    @Override
    public void onReward() {
        // Once this is set, the next onAdClose reports close(true).
        mHasGetReward = true;
        Logger.d(TAG, "视频可以激励了");
    }

}
