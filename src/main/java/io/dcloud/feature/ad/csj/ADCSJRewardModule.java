/*
 * Loads and shows one rewarded video from the TT ad SDK for a given slot id, and reports each
 * stage to a RewardResultListener. loadReward starts the SDK through CSJAdInitManager. It then
 * builds an AdSlot from the activity orientation and the optional userId and extra in the callback
 * JSON, and passes this object as the load listener. onRewardVideoAdLoad stores the ad and
 * registers this object for playback events, while onRewardVideoCached signals that the load is
 * done. showReward uses the stored ad once, so each show needs a new load. The load callbacks
 * share adStatus, loadTotalTime and errorJson, and getResult reads them back.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dcloud.android.widget.toast.ToastCompat;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.gg.AdSplashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADCSJRewardModule extends IRewardModule implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    private TTRewardVideoAd mttRewardVideoAd;
    private static final String TAG = "ADCSJRewardModule";
    private IADBaseModule.RewardResultListener mRewardResultListener;
    /**
     * Set true by onVideoComplete or onRewardVerify and reset to false on load, show and destroy;
     * close() receives it to tell whether the video ended or the reward was verified.
     */
    private boolean mIsVideoEnded;
    /**
     * Wall-clock milliseconds when the load request is sent; it stays zero if SDK init fails, and
     * onError and onRewardVideoCached subtract it to get loadTotalTime.
     */
    protected long loadTime = 0L;
    /**
     * Code and message of the last failure, cleared on each load; getResult includes it only when
     * adStatus is 0.
     */
    private JSONObject errorJson;


    private Activity mActivityUseByReward;
    private String mAdpidUseByReward;
    private String mDcloudAdidUseByReward;

    /**
     * Optional keys read from this object are userId and extra for the request and _ext_ for
     * reported show and click events.
     */
    private JSONObject urlCallback;

    public ADCSJRewardModule(String id, JSONObject callback, Activity activity) {
        // AD_TAG also keys the show count saved in onAdShow.
        AD_TAG = "csj";
        urlCallback = callback;
        mActivityUseByReward = activity;

    }


    @Override
    public void loadReward(final String adpid, String aid, JSONObject urlCallback, IADBaseModule.RewardResultListener resultListener) {
        // Resets the previous outcome so getResult after a new call never reports stale data;
        // adStatus -1 means no result yet.
        loadTime = loadTotalTime = 0;
        errorJson = null;
        adStatus = -1;
        mRewardResultListener = resultListener;

        // On an x86 ABI the load fails at once and a toast is shown on the UI thread; this returns
        // before the ids are stored.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            resultListener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_adpid_null), false);
            mActivityUseByReward.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastCompat.makeText(mActivityUseByReward, mActivityUseByReward.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        mDcloudAdidUseByReward = aid;
        mAdpidUseByReward = adpid;
        mIsVideoEnded = false;
        // A request needs a non-empty slot id and a configured app key; otherwise the error is
        // reported synchronously with code -9999.
        if (!PdrUtil.isEmpty(adpid) && !CSJAdInitManager.getInstance().isAppKeyNull()) {
            CSJAdInitManager.getInstance().init(mActivityUseByReward, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    TTAdManager ttAdManager = TTAdSdk.getAdManager();
                    ttAdManager.requestPermissionIfNecessary(mActivityUseByReward);
                    TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivityUseByReward);
                    //创建广告请求参数AdSlot
                    int orientation = mActivityUseByReward.getResources().getConfiguration().orientation;
                    int ori = TTAdConstant.VERTICAL;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ori = TTAdConstant.HORIZONTAL;
                        Logger.d(TAG, "landscape");
                    } else if (mActivityUseByReward.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Logger.d(TAG, "portrait");
                    }
                    // The empty user id is a default that is replaced below when the callback
                    // carries a non-empty userId.
                    AdSlot.Builder builder = new AdSlot.Builder()
                            .setCodeId(mAdpidUseByReward)
                            .setSupportDeepLink(true)
                            .setUserID("")
                            .setImageAcceptedSize(1080, 1920)
                            .setExpressViewAcceptedSize(720, 1280)
                            .setOrientation(ori);
                    //生成自定义参数
                    if (ADCSJRewardModule.this.urlCallback != null) {
                        String userId = ADCSJRewardModule.this.urlCallback.optString("userId");
                        String extra = ADCSJRewardModule.this.urlCallback.optString("extra");
                        if (!PdrUtil.isEmpty(userId)) {
                            builder.setUserID(userId);
                        }
                        if (!PdrUtil.isEmpty(extra)) {
                            builder.setMediaExtra(extra);
                        }
                    }
                    AdSlot adSlot = builder.build();

                    // Taken just before the request, so loadTotalTime measures only the time from
                    // request to SDK callback.
                    loadTime = System.currentTimeMillis();
                    mTTAdNative.loadRewardVideoAd(adSlot, ADCSJRewardModule.this);
                }

                @Override
                public void fail(int i, String s) {
                    // Init failure records the error and keeps loadTotalTime at 0, since no
                    // request was sent.
                    errorJson = new JSONObject();
                    try {
                        errorJson.put("code", i);
                        errorJson.put("msg", s);
                    } catch (JSONException e) {
                        //ignore exception
                    }
                    adStatus = 0;
                    loadTotalTime = 0L;
                    mRewardResultListener.error(i, s, false);
                }
            });
        } else {
            resultListener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_adpid_null), false);
        }
    }


    @Override
    public void showReward() {
        Logger.d(TAG, "showReward");
        if (mttRewardVideoAd != null) {
            mIsVideoEnded = false;
            mttRewardVideoAd.showRewardVideoAd(mActivityUseByReward);
            // The ad is dropped after one show, so a second showReward without a new load reports
            // the load-first error with true as its last argument.
            mttRewardVideoAd = null;
        } else if (mRewardResultListener != null) {
            mRewardResultListener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_load_first), true);
        }
    }

    @Override
    public void destroyReward() {
        Logger.d(TAG, "destroyReward");
        // Only the ad and the end flag are cleared; the result listener and stored ids remain for
        // getResult.
        mttRewardVideoAd = null;
        mIsVideoEnded = false;
    }

    @Override
    public void onError(int i, String s) {
        Logger.d(TAG, s);
        errorJson = new JSONObject();
        try {
            errorJson.put("code", i);
            errorJson.put("msg", s);
        } catch (JSONException e) {
            //ignore exception
        }
        adStatus = 0;
        // Elapsed load time, e.g. loadTime 1000 and an error at 3500 gives 2500.
        loadTotalTime = System.currentTimeMillis() - loadTime;
        mRewardResultListener.error(i, s, false);
    }

    @Override
    public void onRewardVideoCached() {
        Logger.d(TAG, "rewardVideoAd video cached");
        // Success is signalled here, when the video is cached, not when onRewardVideoAdLoad hands
        // over the ad object.
        adStatus = 1;
        loadTotalTime = System.currentTimeMillis() - loadTime;
        mRewardResultListener.load();
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        //ignore
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Logger.d(TAG, "rewardVideoAd loaded 广告类型：" + ttRewardVideoAd.getInteractionType());
        // Kept until showReward or destroyReward clears it; registering this object routes
        // playback events to the methods below.
        mttRewardVideoAd = ttRewardVideoAd;
        mttRewardVideoAd.setRewardAdInteractionListener(this);
    }

    @Override
    public void onAdShow() {
        Logger.d(TAG, "rewardVideoAd showReward");
        Map<String, Object> extras = new HashMap<String, Object>();
        if (urlCallback != null) {
            String ext = urlCallback.optString("_ext_");
            if (!PdrUtil.isEmpty(ext)) {
                extras.put("ext", ext);
            }
        }
        // A show is reported with code 40 and a bar click with 41, both carrying the callback's
        // _ext_ value as ext when present.
        ADCsjFlowView.commitRewardData(mActivityUseByReward, 40, mAdpidUseByReward, mDcloudAdidUseByReward, extras);
        // The show count is saved under the DCloud ad id and AD_TAG.
        AdSplashUtil.saveADShowCount(mDcloudAdidUseByReward, AD_TAG);
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.d(TAG, "rewardVideoAd bar click");
        Map<String, Object> extras = new HashMap<String, Object>();
        if (urlCallback != null) {
            String ext = urlCallback.optString("_ext_");
            if (!PdrUtil.isEmpty(ext)) {
                extras.put("ext", ext);
            }
        }
        ADCsjFlowView.commitRewardData(mActivityUseByReward, 41, mAdpidUseByReward, mDcloudAdidUseByReward, extras);
        if (mRewardResultListener != null) {
            mRewardResultListener.click();
        }
    }

    @Override
    public void onAdClose() {
        Logger.d(TAG, "rewardVideoAd close");
        // Tells the listener whether the video completed or the reward was verified before
        // closing.
        mRewardResultListener.close(mIsVideoEnded);
    }

    @Override
    public void onVideoComplete() {
        Logger.d(TAG, "rewardVideoAd complete");
        mIsVideoEnded = true;
    }

    @Override
    public void onVideoError() {
        Logger.d(TAG, "rewardVideoAd error");
    }

    @Override
    public void onRewardVerify(boolean isValid, int rewardAmount, String rewardName, int errorCode, String msg) {
        // Verification also marks the video as ended, so close reports true even if
        // onVideoComplete did not fire.
        mIsVideoEnded = true;
        // Single-quoted JSON text; for a valid reward it reads {'isValid':true,'provider':'csj'},
        // and the amount, name and error code are not passed on.
        String verifyRet = "{'isValid':" + isValid + ",'provider':'csj'}";
        mRewardResultListener.verify(verifyRet);

    }

    @Override
    public void onSkippedVideo() {
        Logger.d(TAG, "rewardVideoAd has onSkippedVideo");
    }

    @Override
    public JSONObject getResult() {
        // ret is adStatus: -1 while pending, 0 on failure, 1 once cached; errMsg appears only on
        // failure, and time is the measured load duration.
        JSONObject json = new JSONObject();
        try {
            json.put("mediaId", CSJAdInitManager.getInstance().getAppKey());
            json.put("slotId", mAdpidUseByReward);
            json.put("provider", "csj");
            json.put("ret", adStatus);
            if (adStatus == 0) {
                if (errorJson != null) {
                    json.put("errMsg", errorJson);
                }
            }
            json.put("tid", 84);
            json.put("time", loadTotalTime);
        } catch (JSONException e) {
            //ignore exception
        }
        return json;
    }
}
