/*
 * Runs AD360Module against the Torch SDK classes under Robolectric, covering rewarded video,
 * template and custom feed ads, flow views and splash. A test makes module calls and then calls
 * idle so that answers the loaders post to the main looper are delivered. It then compares the
 * callback log in calls with an expected sequence. Feed ads land in the static caches mAdList and
 * mNativeAdEntryList, which outlive any module instance and so are replaced before each test.
 * Reward and splash tests also check the display records through committed and showCount.
 */
package io.dcloud.feature.ad.juhe360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;

import io.dcloud.AdTestSupport;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.api.DrawAdResultListener;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.AdPlayer;
import standin.SplashAdView;

@RunWith(RobolectricTestRunner.class)
public class AD360ModuleTest extends AdTestSupport {
    /**
     * JUnit builds a new test instance per method, so this module is fresh each time and only its
     * static caches need resetting.
     */
    private final AD360Module module = new AD360Module();

    @Before
    public void emptyCaches() {
        // Both caches are static, so without fresh lists one test's ads would still be found by
        // the next.
        ReflectionHelpers.setStaticField(AD360Module.class, "mAdList", new ArrayList<>());
        ReflectionHelpers.setStaticField(AD360Module.class, "mNativeAdEntryList", new ArrayList<>());
    }

    /**
     * Calling idle once lets the posted load answer reach calls as load before the reward is
     * handed back.
     */
    private IRewardModule loadedReward(String adpid) {
        IRewardModule reward = module.getReward(adpid, null, activity);
        reward.loadReward(adpid, "dc3", null, calls);
        idle(0);
        return reward;
    }

    /**
     * count sets how many ads the loader serves. The method returns the index-th JSON delivered in
     * calls.ads for slot s1 and id dc3.
     */
    private JSONObject ad(String type, int count, int index) {
        module.getADs(activity, "s1", "dc3", count, type, "-1", new JSONObject(), calls);
        idle(0);
        return calls.ads.optJSONObject(index);
    }

    @Test
    public void rewardLoadsAndClosesRewardedOnlyWhenWatchedToTheEnd() throws Exception {
        IRewardModule reward = loadedReward("r1");
        reward.showReward();
        idle(0);
        // Running the video to its full length is what makes the first close report true.
        idle(AdPlayer.VIDEO_MS);
        viewWithText("关闭").performClick();
        // The same reward object loads again before its second show.
        reward.loadReward("r1", "dc3", null, calls);
        idle(0);
        reward.showReward();
        idle(0);
        // Skipping before the end closes with false, so only the first show earned the reward.
        viewWithText("跳过").performClick();
        assertEquals(Arrays.asList("load", "close true", "load", "close false"), calls);
        // committed(2) expects two records, and the first carries the tid and mediaId checked
        // below.
        JSONObject shown = committed(2).get(0);
        assertEquals("84", shown.getString("tid"));
        assertEquals("e4a1k3mg", shown.getString("mediaId"));
        // Both shows count under provider 360 and id dc3.
        assertEquals(2, showCount("360", "dc3"));
    }

    @Test
    public void rewardRefusesWithoutKeyOrAdpidAndBeforeALoad() {
        // An empty adpid is refused at load time, with the trailing flag false.
        module.getReward("", null, activity).loadReward("", "dc3", null, calls);
        IRewardModule reward = module.getReward("r1", null, activity);
        reward.loadReward("r1", "dc3", null, calls);
        // showReward runs before idle, so the load answer has not arrived yet and the show is
        // refused with the flag true.
        reward.showReward();
        // With UNIAD_360_APPKEY removed, the load is refused just as it is for an empty adpid.
        meta("UNIAD_360_APPKEY", null);
        module.getReward("r1", null, activity).loadReward("r1", "dc3", null, calls);
        assertEquals(Arrays.asList("error -9999 尚未集成360激励视频 false", "error -9999 请先加载广告 true", "error -9999 尚未集成360激励视频 false"), calls);
    }

    /**
     * One reward object keeps its first loader, so loading r2 still logs r1. Only after
     * destroyReward does a load build a new loader, which logs r2. x1 is the ad count that
     * TorchAdSpace.toString appends.
     */
    @Test
    public void rewardKeepsItsLoaderUntilDestroyed() {
        IRewardModule reward = module.getReward("r1", null, activity);
        reward.loadReward("r1", "dc3", null, calls);
        reward.loadReward("r2", "dc3", null, calls);
        reward.destroyReward();
        reward.loadReward("r2", "dc3", null, calls);
        List<String> loads = new ArrayList<>();
        // The TorchAd tag also carries init lines, so only lines starting with load are kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TorchAd")) {
            if (item.msg.startsWith("load")) {
                loads.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("load r1 x1", "load r1 x1", "load r2 x1"), loads);
    }

    @Test
    public void templateAdIsFoundShownInItsFlowViewAndCleanedUp() throws Exception {
        JSONObject json = ad("template", 2, 0);
        // Two ads are asked for, yet only one success arrives, with both ads in calls.ads.
        assertEquals(Arrays.asList("success 360"), calls);
        assertEquals(2, calls.ads.length());
        assertEquals("360", json.getString("provider"));
        Object ad = module.findADs(json).getAd();
        assertTrue(ad instanceof TorchExpressAd);
        // findAdpIdMap links the JSON back to the slot id and the DCloud id it was requested with.
        assertEquals("s1", module.findAdpIdMap(json).get("adid_ad"));
        assertEquals("dc3", module.findAdpIdMap(json).get("adid_dcloud"));

        AdFlowView flow = new AdFlowView(activity);
        IADFlowView flowAd = module.createADFlowView(flow, "p1", json.toString());
        // The flow view becomes the AdFlowView's child and the parent of the ad's own view.
        assertSame(flowAd, flow.getChildView());
        assertSame(ad, flowAd.getADData());
        assertSame(flowAd, ((TorchExpressAd) ad).getView().getParent());

        List<?> cached = ReflectionHelpers.getStaticField(AD360Module.class, "mAdList");
        AdFlowView other = new AdFlowView(activity);
        Object otherAd = module.createADFlowView(other, "p2", calls.ads.getJSONObject(1).toString()).getADData();
        // releaseAdData keeps the ad cached while its flow view still holds it. cleanAdData then
        // removes it from the cache and detaches its view.
        module.releaseAdData(json, flow);
        assertTrue(cached.contains(ad));
        module.cleanAdData(flow);
        assertFalse(cached.contains(ad));
        assertNull(module.findADs(json));
        // The second ad, shown in another flow view, keeps its cache entry and its parent.
        assertTrue(module.findADs(calls.ads.getJSONObject(1)) != null);
        assertNull(((TorchExpressAd) ad).getView().getParent());
        assertSame(other.getChildView(), ((TorchExpressAd) otherAd).getView().getParent());
    }

    @Test
    public void releaseAdDataDropsAnAdNoLongerInItsFlowView() throws Exception {
        JSONObject json = ad("template", 2, 1);
        List<?> cached = ReflectionHelpers.getStaticField(AD360Module.class, "mAdList");
        // This child view gives no ad data, so the ad for json counts as no longer shown and is
        // dropped. Of the two cached ads, only the other one stays.
        module.releaseAdData(json, new AdFlowView(activity) {
            @Override
            public IADFlowView getChildView() {
                return () -> null;
            }
        });
        assertEquals(1, cached.size());
        assertFalse(cached.contains(module.findADs(json).getAd()));
    }

    @Test
    public void customAdCarriesItsContent() throws Exception {
        // Index 2 is the third ad served, so its mode is 2 + 2 % 4 = 4. That mode names download
        // and multiple and comes with three images.
        JSONObject json = ad("custom", 3, 2);
        assertEquals(3, calls.ads.length());
        TorchSemiNativeAd ad = (TorchSemiNativeAd) AD360Module.getTorchSemiNativeAdById(json.getInt("__id")).getAd();
        assertEquals(ad.getTitle(), json.getString("title"));
        assertEquals(ad.getButtonText(), json.getString("buttonText"));
        assertEquals(3, json.getJSONArray("imgs").length());
        assertEquals("download", json.getString("actionType"));
        assertEquals("multiple", json.getString("showMode"));
    }

    @Test
    public void feedAnswersFailWithoutKeyAndLoadsTemplatesForAnyOtherType() throws Exception {
        // banner is not custom, so a template is loaded and it carries no title.
        assertFalse(ad("banner", 1, 0).has("title"));
        // The network answers a template request with no ads.
        TorchAdLoaderListener<List<TorchExpressAd>> answer = ReflectionHelpers.getField(ReflectionHelpers.getField(module, "mTorchExpressAdLoader"), "mListener");
        // An empty list is answered as fail {} 360, not as a success with no ads.
        answer.onAdLoadSuccess(new ArrayList<>());
        meta("UNIAD_360_APPKEY", null);
        // Without the key, the request fails at once, before any idle, even with null options.
        module.getADs(activity, "s1", "dc3", 1, "custom", "-1", null, calls);
        assertEquals(Arrays.asList("success 360", "fail {} 360", "fail {} 360"), calls);
    }

    @Test
    public void missingIdFindsNothing() {
        ad("custom", 1, 0);
        assertNull(module.findADs(new JSONObject()));
        assertNull(module.findAdpIdMap(new JSONObject()));
        AdFlowView flow = new AdFlowView(activity);
        assertNull(module.createADFlowView(flow, "p1", "{}").getADData());
        module.cleanAdData(flow);
    }

    @Test
    public void heightsFollowTheImageAndScreen() throws Exception {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Index 1 has mode 3 (large), with a 1280x720 image. On a 1080-pixel-wide screen, the
        // first content height is 1080 × 720 / 1280 = 607.5.
        JSONObject large = ad("custom", 2, 1);
        Object ad = module.findADs(large).getAd();
        assertEquals(40 * density, module.getTopHeight(activity, ad), 0.01);
        assertEquals(width * 720f / 1280, module.getContentHeight(activity, 3, ad), 0.01);
        assertEquals(width / 3f * 720 / 1280, module.getContentHeight(activity, 2, ad), 0.01);
        assertEquals(36 * density, module.getBottomHeight(activity), 0.01);
        // With 50, the content part is width × 360 / 1280, which is half the mode 3 height. The 40
        // dp top and 36 dp bottom are added to it.
        assertEquals(76 * density + width * 360f / 1280, module.getTotalHeight(activity, ad, 50), 0.01);
        // An object that is not a Torch ad gets no top height.
        assertEquals(0, module.getTopHeight(activity, new Object()), 0);
    }

    @Test
    public void drawAdsAreNotOffered() {
        module.getDrawAds(activity, 1, "s1", "dc3", 300, 200, null, new DrawAdResultListener() {
            @Override
            public void fail(String code, String provider) {
                calls.add("fail " + code + " " + provider);
            }
        });
        // Draw ads always fail with -9999 for provider 360.
        assertEquals(Arrays.asList("fail -9999 360"), calls);
    }

    /**
     * pullAds is asked for app id app3, and its load answer waits for the looper.
     */
    private ADBaseHandler pullSplash() {
        ADBaseHandler handler = module.pullSplash();
        handler.pullAds(activity, "app3", calls);
        return handler;
    }

    @Test
    public void splashShowsTheAdAndClosesThroughTheCallback() throws Exception {
        ADBaseHandler handler = pullSplash();
        idle(0);
        View splash = handler.onCreateSplash(activity, "app3", calls);
        activity.setContentView(splash);
        idle(0);
        // onSplashClose alone reports nothing more. The callback with 1 and app3 comes only after
        // SplashAdView.SHOW_MS has run.
        handler.onSplashClose(splash);
        assertEquals(Arrays.asList("success"), calls);
        idle(SplashAdView.SHOW_MS);
        assertEquals(Arrays.asList("success", "callback 1 app3"), calls);
        // The single committed record carries tid 68 and event 40, and the show counts under its
        // own id.
        JSONObject shown = committed(1).get(0);
        assertEquals("68", shown.getString("tid"));
        assertEquals(40, shown.getInt("event"));
        assertEquals(1, showCount("360", "1507000611"));
        // slotId matches the value the next test restores to UNIAD_360_SPLASH.
        assertEquals("d7kRm2Qp", handler.getResult().getString("slotId"));
    }

    @Test
    public void splashFailsWithoutKeyOrSlot() {
        // The slot is restored before the key is removed, so the second failure comes from the
        // missing key alone.
        meta("UNIAD_360_SPLASH", null);
        pullSplash();
        meta("UNIAD_360_SPLASH", "d7kRm2Qp");
        meta("UNIAD_360_APPKEY", null);
        pullSplash();
        assertEquals(Arrays.asList("fail", "fail"), calls);
    }
}
