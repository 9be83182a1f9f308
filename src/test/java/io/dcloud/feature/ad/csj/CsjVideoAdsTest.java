/*
 * Checks the csj reward, full-screen and interstitial videos through loadReward and showReward.
 * The tests follow the callback order, the result fields and tid of each kind, and the reported
 * events and show counts. They also cover refusal without an adpid, an app id or a supported CPU,
 * and the rule that each load allows exactly one show.
 */
package io.dcloud.feature.ad.csj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import io.dcloud.AdTestSupport;
import io.dcloud.feature.ad.IRewardModule;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AdPlayer;

@RunWith(RobolectricTestRunner.class)
public class CsjVideoAdsTest extends AdTestSupport {
    private static final String SLOT = "945000111";

    /**
     * Loads with null options and the fixed dcloud adpid "dc1", then lets the SDK answer on the
     * looper.
     */
    private IRewardModule loaded(IRewardModule ad, String slot) {
        ad.loadReward(slot, "dc1", null, calls);
        idle(0);
        return ad;
    }

    /** Plays the loaded ad; a watched one runs to its end before it is closed. */
    private void play(IRewardModule ad, boolean watch) {
        ad.showReward();
        idle(0);
        if (watch) {
            // Running the full video length first is what makes the close button appear; without
            // it only skip is pressed.
            idle(AdPlayer.VIDEO_MS);
        }
        viewWithText(watch ? "关闭" : "跳过").performClick();
    }

    @Test
    public void rewardLoadsShowsVerifiesAndReportsItsEvents() throws Exception {
        // The "_ext_" option is expected back as "ext" in the reported extras.
        JSONObject options = new JSONObject().put("_ext_", "e1");
        IRewardModule reward = loaded(new ADCSJModule().getReward(SLOT, options, activity), SLOT);
        JSONObject result = reward.getResult();
        assertEquals(1, result.getInt("ret"));
        assertEquals(84, result.getInt("tid"));
        assertEquals(SLOT, result.getString("slotId"));
        assertEquals("5106811", result.getString("mediaId"));

        reward.showReward();
        idle(0);
        viewWithText("查看详情").performClick();
        idle(AdPlayer.VIDEO_MS);
        viewWithText("关闭").performClick();
        // The order is load, click, verify, then close true after the watched ending.
        assertEquals(Arrays.asList("load", "click", "verify {'isValid':true,'provider':'csj'}", "close true"), calls);

        List<JSONObject> events = committed(2);
        assertEquals(Arrays.asList(40, 41), events(events));
        assertEquals("84", events.get(0).getString("tid"));
        assertEquals("e1", events.get(0).getJSONObject("extras").getString("ext"));
        assertEquals(1, showCount("csj", "dc1"));
    }

    @Test
    public void rewardRefusesWithoutAdpidOrAppKey() {
        String message = activity.getString(R.string.dcloud_ad_error_adpid_null);
        // An empty adpid is refused before the SDK is asked, and a missing app id gives the same
        // -9999 error with the same message, both with isShow false.
        new ADCSJModule().getReward("", null, activity).loadReward("", "dc1", null, calls);
        meta("UNIAD_CSJ_APPID", null);
        loaded(new ADCSJModule().getReward(SLOT, null, activity), SLOT);
        assertEquals(Arrays.asList("error -9999 " + message + " false", "error -9999 " + message + " false"), calls);
    }

    @Test
    public void rewardLoadErrorGivesRetZeroWithTheError() throws Exception {
        // With this slot the SDK fails with 4001; getResult then has ret 0 and carries the error.
        IRewardModule reward = loaded(new ADCSJModule().getReward("bad", null, activity), "bad");
        assertEquals(Arrays.asList("error 4001 unknown code id bad false"), calls);
        JSONObject result = reward.getResult();
        assertEquals(0, result.getInt("ret"));
        assertEquals(4001, result.getJSONObject("errMsg").getInt("code"));
    }

    @Test
    public void rewardShowsOnlyOnceItHasLoaded() {
        String loadFirst = "error -9999 " + activity.getString(R.string.dcloud_ad_error_load_first) + " true";
        IRewardModule reward = new ADCSJModule().getReward(SLOT, null, activity);
        reward.loadReward(SLOT, "dc1", null, calls);
        // A show before the load has answered asks for a load first, with isShow true.
        reward.showReward();
        idle(0);
        reward.showReward();
        // The first show after the load uses it up, so the next show asks for a load again.
        reward.showReward();
        assertEquals(Arrays.asList(loadFirst, "load", loadFirst), calls);
    }

    @Test
    public void videosAskForALoadWhenShownBeforeOneOrAfterARefusedOne() {
        String refused = "error -9999 " + activity.getString(R.string.dcloud_ad_error_adpid_null) + " false";
        String loadFirst = "error -9999 " + activity.getString(R.string.dcloud_ad_error_load_first) + " true";
        ADCSJModule module = new ADCSJModule();
        for (IRewardModule ad : Arrays.asList(module.getFullScreenVideoAd("", null, activity), module.getInterstitialAd("", null, activity))) {
            // No listener has been given yet, so this show records nothing; only the refused load
            // and the show after it are recorded.
            ad.showReward();
            ad.loadReward("", "dc1", null, calls);
            ad.showReward();
        }
        // A fresh reward that was never loaded has no listener, so its show adds nothing.
        module.getReward(SLOT, null, activity).showReward();
        assertEquals(Arrays.asList(refused, loadFirst, refused, loadFirst), calls);
    }

    @Test
    public void rewardSlotCarriesUserIdAndExtra() throws Exception {
        JSONObject options = new JSONObject().put("userId", "u7").put("extra", "x9");
        loaded(new ADCSJModule().getReward(SLOT, options, activity), SLOT);
        // userId and extra from the options reach the slot, as the SDK's log line shows.
        assertTrue(ShadowLog.getLogsForTag("TTAdNative").get(0).msg.contains("userId=u7 mediaExtra=x9"));
    }

    @Test
    public void fullScreenCloseTellsWhetherTheVideoCompleted() throws Exception {
        IRewardModule fullScreen = new ADCSJModule().getFullScreenVideoAd(SLOT, null, activity);
        // The same object is loaded twice; skipping closes false and watching to the end closes
        // true.
        play(loaded(fullScreen, SLOT), false);
        play(loaded(fullScreen, SLOT), true);
        assertEquals(Arrays.asList("load", "close false", "load", "close true"), calls);
        assertEquals(94, fullScreen.getResult().getInt("tid"));
        assertEquals("94", committed(2).get(0).getString("tid"));
    }

    @Test
    public void interstitialClosesTrueEvenWhenSkipped() throws Exception {
        IRewardModule interstitial = new ADCSJModule().getInterstitialAd(SLOT, null, activity);
        // An interstitial closes true even when skipped, uses tid 124, and counts its show under
        // "dc1".
        play(loaded(interstitial, SLOT), false);
        assertEquals(Arrays.asList("load", "close true"), calls);
        assertEquals(124, interstitial.getResult().getInt("tid"));
        assertEquals(1, showCount("csj", "dc1"));
    }

    @Test
    public void interstitialWithoutAnAdGivesError20001() {
        CSJInterstitialADNew interstitial = (CSJInterstitialADNew) loaded(new ADCSJModule().getInterstitialAd(SLOT, null, activity), SLOT);
        // Calling the load callback directly with no ad gives -20001 with an empty message, after
        // the earlier load.
        interstitial.onFullScreenVideoAdLoad(null);
        assertEquals(Arrays.asList("load", "error -20001  false"), calls);
    }

    @Test
    public void x86RefusesWithAToast() {
        String abi = Build.CPU_ABI;
        // CPU_ABI is a static field, so it is restored in finally; otherwise later tests in the
        // JVM would also run as x86.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        IRewardModule reward = new ADCSJModule().getReward(SLOT, null, activity);
        try {
            new ADCSJModule().getFullScreenVideoAd(SLOT, null, activity).loadReward(SLOT, "dc1", null, calls);
            reward.loadReward(SLOT, "dc1", null, calls);
            idle(0);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
        // The x86 load was refused, so this show asks for a load first.
        reward.showReward();
        String refused = "error -9999 " + activity.getString(R.string.dcloud_ad_error_adpid_null) + " false";
        assertEquals(Arrays.asList(refused, refused, "error -9999 " + activity.getString(R.string.dcloud_ad_error_load_first) + " true"), calls);
        assertEquals(activity.getString(R.string.dcloud_ad_error_not_support_csj), ShadowToast.getTextOfLatestToast());
    }
}
