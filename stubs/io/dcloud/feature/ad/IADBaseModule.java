/*
 * Every provider hook here is a default that does nothing: getters return null, heights return 0,
 * and the request methods call no listener, so a provider answers only through the hooks it
 * overrides.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.ad.api.DrawAdResultListener;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app runtime's provider type: the runtime reaches each ad provider through one of
 * these. A provider overrides what it offers; the rest offers nothing.
 */
public abstract class IADBaseModule {
    public String AD_TAG;
    public String mAppKey;

    public interface RewardResultListener {
        void error(int code, String msg, boolean isShow);

        void load();

        void click();

        void close(boolean isEnded);

        void verify(String ret);
    }

    public IRewardModule getReward(String adpid, JSONObject options, Activity activity) {
        return null;
    }

    public IRewardModule getFullScreenVideoAd(String adpid, JSONObject options, Activity activity) {
        return null;
    }

    public IRewardModule getInterstitialAd(String adpid, JSONObject options, Activity activity) {
        return null;
    }

    public ADBaseHandler pullSplash() {
        return null;
    }

    public void getDrawAds(Context context, int adCount, String adpid, String dcloudId, int width, int height, JSONObject options, DrawAdResultListener listener) {
    }

    public IAdEntry findADs(JSONObject options) {
        return null;
    }

    public Map findAdpIdMap(JSONObject materialOptions) {
        return null;
    }

    public void getADs(Activity activity, String adpid, String dcloudId, int adCount, String type, String width, JSONObject options, ADsRequestResultListener listener) {
    }

    public IADFlowView createADFlowView(AdFlowView adFlowView, String posID, String jsonADS) {
        return null;
    }

    public void releaseAdData(JSONObject materialOptions, AdFlowView adFlowView) {
    }

    public float getTopHeight(Context context, Object ad) {
        return 0;
    }

    public float getTotalHeight(Context context, Object ad, int cutImgSpecScale) {
        return 0;
    }

    public float getContentHeight(Context context, int contentType, Object ad) {
        return 0;
    }

    public float getBottomHeight(Context context) {
        return 0;
    }

    public void cleanAdData(NativeView adView) {
    }
}
