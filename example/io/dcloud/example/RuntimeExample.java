/*
 * Drives one ad provider's plug-in by hand inside Robolectric and prints every answer it gives.
 * The provider and kind come from system properties, and a single Listener implements every
 * callback interface, so each path can hand over the same object. run() builds an activity and
 * dispatches on kind to the splash, video, feed, draw or WeChat callback path. It then drains the
 * main looper and waits briefly for pool-thread reports. Last it prints the reported events and
 * the saved show counts. The closed flag is shared between Listener and splash(), so the splash
 * loop can stop early.
 */
package io.dcloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.util.TestUtil;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IAdEntry;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.ad.api.DrawAdResultListener;
import io.dcloud.feature.ad.csj.ADCSJModule;
import io.dcloud.feature.ad.juhe360.AD360Module;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;
import io.dcloud.zhuanzhuanmao.wxapi.WXEntryActivity;
import io.dcloud.zhuanzhuanmao.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the app runtime's part for one provider and kind of ad, under Robolectric with the app's
 * own manifest and resources, and prints what the plug-ins answer. Not a test: it asserts nothing.
 * Run: mvn -q test -Dtest=RuntimeExample -Dprovider=csj|360 -Dkind=... -Dadpid=...
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeExample {
    /**
     * Defaults are "csj" and "reward". adpid has no default, so when it is unset null is passed on
     * as is and "dcloud-" + adpid becomes "dcloud-null".
     */
    private final String provider = System.getProperty("provider", "csj");
    private final String kind = System.getProperty("kind", "reward");
    private final String adpid = System.getProperty("adpid");
    /**
     * One empty options object is shared by every request the example makes.
     */
    private final JSONObject options = new JSONObject();
    private Activity activity;
    /**
     * Set by Listener.close and Listener.onCallBack, and polled by splash() to end its wait.
     */
    private boolean closed;

    private static void print(String what) {
        System.out.println("[example] " + what);
    }

    /** Runs the main looper for millis, as the app's time passes. */
    private static void run(long millis) {
        // Runs what is already queued first, then moves the clock on by millis and runs everything
        // due by then, so run(0) still drains tasks posted at the current time.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One class for all callback kinds; ads and loaded keep what feed() and video() need to read
     * after the looper has run.
     */
    private class Listener implements IADBaseModule.RewardResultListener, ADsRequestResultListener, DrawAdResultListener, ICallBack, ADBaseHandler.OnAdsRequestListener {
        JSONArray ads;
        boolean loaded;

        public void error(int code, String msg, boolean isShow) { print("error(" + code + ", " + msg + ", " + isShow + ")"); }
        public void load() { print("load()"); loaded = true; }
        public void click() { print("click()"); }
        public void close(boolean isEnded) { print("close(" + isEnded + ")"); closed = true; }
        public void verify(String ret) { print("verify(" + ret + ")"); }
        /**
         * Keeps the array so feed() can build a flow view from its first entry.
         */
        public void success(JSONArray ads, String provider) { this.ads = ads; print("success(" + ads + ", " + provider + ")"); }
        public void fail(JSONObject error, String provider) { print("fail(" + error + ", " + provider + ")"); }
        public void fail(String code, String provider) { print("fail(" + code + ", " + provider + ")"); }
        /**
         * Any splash callback type is taken as the splash having closed.
         */
        public Object onCallBack(int type, Object args) { print("splash callback(" + type + ", " + args + ")"); closed = true; return null; }
        public void success(ADBaseHandler handler) { print("request success, result " + handler.getResult()); }
        public void fail(ADBaseHandler handler) { print("request fail, result " + handler.getResult()); }
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every provider value other than "360", including a misspelt one, falls back to the csj
        // module.
        IADBaseModule module = "360".equals(provider) ? new AD360Module() : new ADCSJModule();
        Listener listener = new Listener();
        print("provider " + module.AD_TAG + ", kind " + kind + ", adpid " + adpid);
        switch (kind) {
            case "splash":
                splash(module, listener);
                break;
            case "reward":
            case "fullscreen":
            case "interstitial":
                video(module, listener);
                break;
            case "feed":
                feed(module, listener);
                break;
            case "draw":
                // The count system property is read with Integer.getInteger and is 1 when unset or
                // not a number; the other arguments are passed unchanged.
                module.getDrawAds(activity, Integer.getInteger("count", 1), adpid, "dcloud-" + adpid, 300, 0, options, listener);
                break;
            case "wx":
            case "wxpay":
                // Builds the WeChat callback activity with an intent carrying errcode 0, then
                // prints whether it finished itself and which result code it set.
                Class<? extends Activity> callback = "wx".equals(kind) ? WXEntryActivity.class : WXPayEntryActivity.class;
                Intent answer = new Intent(activity, callback).putExtra("_wxapi_baseresp_errcode", 0);
                Activity started = Robolectric.buildActivity(callback, answer).setup().get();
                print(callback.getSimpleName() + " finishing " + started.isFinishing() + ", result code " + shadowOf(started).getResultCode());
                break;
            default:
                print("unknown kind " + kind);
        }
        // Runs the main-looper work the chosen path left queued before the reports are read.
        run(0);
        // Reports are committed on pool threads, not on the looper, so a short real-time wait
        // gives them a chance to land.
        Thread.sleep(300);
        // Iterates over a copy, because pool threads may still add to COMMITTED while it is
        // printed.
        for (JSONObject event : new ArrayList<>(TestUtil.PointTime.COMMITTED)) {
            print("reported " + event);
        }
        print("show counts " + activity.getSharedPreferences(AdSplashUtil.SHOW_COUNT, Context.MODE_PRIVATE).getAll());
    }

    private void splash(IADBaseModule module, Listener listener) {
        // A new handler per pull, so the status checked below belongs to this request alone.
        ADBaseHandler handler = module.pullSplash();
        handler.pullAds(activity, "app", listener);
        run(0);
        // Goes on only when the status is 1, the value a handler's pullAds treats as an immediate
        // success; 0 (still waiting) and failures end the splash path here.
        if (handler.getAdRequestStatus() != 1) {
            return;
        }
        View splash = handler.onCreateSplash(activity, "app", listener);
        activity.setContentView(splash);
        // The splash stays up for one second of looper time before the app reports that it is
        // ready.
        run(1000);
        print("app ready: onSplashClose " + handler.onSplashClose(splash));
        // Polls up to 20 times 500 ms, that is 10 s of looper time, and stops as soon as a close
        // or splash callback sets closed.
        for (int i = 0; i < 20 && !closed; i++) {
            run(500);
        }
        print("result " + handler.getResult());
    }

    private void video(IADBaseModule module, Listener listener) {
        // Any kind that reaches this method and is neither "reward" nor "fullscreen" gets the
        // interstitial.
        IRewardModule ad = "reward".equals(kind) ? module.getReward(adpid, options, activity)
                : "fullscreen".equals(kind) ? module.getFullScreenVideoAd(adpid, options, activity)
                : module.getInterstitialAd(adpid, options, activity);
        // A module may not offer a kind and then returns null instead of an ad.
        if (ad == null) {
            print(kind + " is not offered by " + module.AD_TAG);
            return;
        }
        ad.loadReward(adpid, "dcloud-" + adpid, options, listener);
        run(0);
        print("result " + ad.getResult());
        // Shows only after load() has been called back; an error leaves loaded false and skips the
        // show.
        if (listener.loaded) {
            ad.showReward();
            // A minute of looper time lets the video play to its end before the close button is
            // looked for.
            run(60000);
            ArrayList<View> close = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
            if (!close.isEmpty()) {
                print("watched to the end, pressing close");
                // Clicks the last match in tree order, as the tests' viewWithText does.
                close.get(close.size() - 1).performClick();
            }
        }
    }

    private void feed(IADBaseModule module, Listener listener) {
        // type defaults to "template", and width is passed as the string "-1" when unset.
        module.getADs(activity, adpid, "dcloud-" + adpid, Integer.getInteger("count", 1), System.getProperty("type", "template"),
                System.getProperty("width", "-1"), options, listener);
        run(0);
        // Nothing to lay out when the request failed or returned no ads.
        if (listener.ads == null || listener.ads.length() == 0) {
            return;
        }
        JSONObject first = listener.ads.optJSONObject(0);
        AdFlowView flow = new AdFlowView(activity);
        // createADFlowView puts the provider's view into flow; getADData shows which ad it found
        // for the JSON.
        print("flow view ad " + module.createADFlowView(flow, "pos", first.toString()).getADData());
        IAdEntry entry = module.findADs(first);
        print("findADs " + entry + ", findAdpIdMap " + module.findAdpIdMap(first));
        Object ad = entry == null ? null : entry.getAd();
        // Content height uses type 3, which HeightUtil treats as the full-width large mode, and
        // the total uses cut 0, meaning the whole image height.
        print("heights: top " + module.getTopHeight(activity, ad) + ", content (large) " + module.getContentHeight(activity, 3, ad)
                + ", bottom " + module.getBottomHeight(activity) + ", total " + module.getTotalHeight(activity, ad, 0));
        // Releases and cleans, then looks the ad up again to show whether cleanAdData dropped it.
        module.releaseAdData(first, flow);
        module.cleanAdData(flow);
        print("after cleanAdData, findADs " + module.findADs(first));
    }
}
