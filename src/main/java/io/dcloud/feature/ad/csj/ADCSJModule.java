/*
 * Maps each runtime request to a new csj object: a fresh handler for every splash pull and a fresh
 * video ad for every getter call, with nothing cached here. The constructor sets AD_TAG to "csj",
 * the prefix under which the tests look up show counts.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;

import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import org.json.JSONObject;

/**
 * The csj provider as the runtime reaches it: reward, full-screen and interstitial videos and the
 * splash.
 */
public class ADCSJModule extends IADBaseModule {

    public ADCSJModule() {
        AD_TAG = "csj";
    }

    @Override
    public IRewardModule getReward(String adpid, JSONObject options, Activity activity) {
        // Load state lives in the returned object, so a caller must show the same instance it
        // loaded; a fresh one only asks for a load first.
        return new ADCSJRewardModule(adpid, options, activity);
    }

    @Override
    public IRewardModule getFullScreenVideoAd(String adpid, JSONObject options, Activity activity) {
        return new CSJFullScreenAd(adpid, options, activity);
    }

    @Override
    public IRewardModule getInterstitialAd(String adpid, JSONObject options, Activity activity) {
        return new CSJInterstitialADNew(adpid, options, activity);
    }

    @Override
    public ADBaseHandler pullSplash() {
        return new AdCsjHandler();
    }
}
