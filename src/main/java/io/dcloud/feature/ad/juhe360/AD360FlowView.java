/*
 * Fills a flow-ad slot with a 360 ad. The constructor looks the ad up through AD360Module by the
 * JSON "__id", moves a template ad's view into itself, and then replaces every child of the given
 * AdFlowView with itself. getADData hands the found ad, or null, to the module. commitRewardData
 * is a separate static report path for 360 reward videos that uses the same bundle keys as the csj
 * report.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.core.ad.TorchExpressAd;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.ad.IAdEntry;
import io.dcloud.feature.gg.AdSplashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 360 view in a flow ad. It holds the ad whose "__id" the JSON names and takes the flow view's
 * place for it; a template ad shows its own view here, a custom ad is drawn by the page from its
 * JSON.
 */
public class AD360FlowView extends FrameLayout implements IADFlowView {
    /**
     * The ad found for the JSON, or null when none matched; may also be an ad that has no view of
     * its own.
     */
    private Object mAd;

    public AD360FlowView(AdFlowView adFlowView, String posID, String jsonADS) {
        super(adFlowView.getContext());
        try {
            // A missing "__id" becomes -1. An unknown id, or JSON that fails to parse (only
            // logged), leaves mAd null, and the slot is still taken over below with an empty
            // frame.
            IAdEntry entry = AD360Module.getTorchSemiNativeAdById(new JSONObject(jsonADS).optInt("__id", -1));
            if (entry != null) {
                mAd = entry.getAd();
            }
        } catch (JSONException e) {
            Logger.e("AD360FlowView", e.toString());
        }
        if (mAd instanceof TorchExpressAd) {
            View adView = ((TorchExpressAd) mAd).getView();
            // An Android view can have only one parent, so it is detached from any earlier
            // container; addView would otherwise throw IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView);
        }
        // Clears the slot first, so afterwards this frame is its only child.
        adFlowView.removeAllViews();
        adFlowView.addView(this);
    }

    @Override
    public Object getADData() {
        return mAd;
    }

    /**
     * Reports a reward video event (40 show, 41 click) on a pool thread, with tid 84 as the csj
     * reward video does.
     */
    public static void commitRewardData(final Activity activity, final int event, final String adpid, final String dcloudAdid) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                String appid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
                String dcloudid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
                // Uses the app key from the UNIAD_360_APPKEY meta-data for the "360" tag and
                // reports no extras.
                TestUtil.PointTime.commitTid(activity, appid, "84", dcloudid, event, AdSplashUtil.getAppKey("UNIAD_360_APPKEY", "360"), adpid, dcloudAdid, null);
            }
        });
    }
}
