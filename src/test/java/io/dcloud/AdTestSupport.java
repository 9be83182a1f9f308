/*
 * Base for the Robolectric ad tests. Before each test it resets the csj and SDK singletons, clears
 * the recorded reports and builds a fresh activity. Helpers advance the main looper, change
 * manifest meta-data, find views by text, and wait for pool-thread reports. Calls records every
 * callback as one string, in order, so a test can compare the whole sequence with one
 * assertEquals.
 */
package io.dcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.util.TestUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.ad.csj.CSJAdInitManager;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the tests: a fresh runtime per test, an activity, and a recorder of what the ad code answers. */
public abstract class AdTestSupport {
    protected Activity activity;
    protected final Calls calls = new Calls();

    @Before
    public void newProcess() {
        // Drops the static instances the csj code and the SDK keep, so init state from an earlier
        // test in the same JVM does not carry over.
        ReflectionHelpers.setStaticField(CSJAdInitManager.class, "manager", null);
        ReflectionHelpers.setStaticField(TTAdSdk.class, "sAdManager", null);
        // Reports from earlier tests would otherwise count toward committed(count).
        TestUtil.PointTime.COMMITTED.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs what is due on the main looper, after the clock has moved on by millis. */
    protected static void idle(long millis) {
        // idleFor(0) still runs tasks that are already due, which lets tests deliver pending SDK
        // answers without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets a manifest meta-data value; null takes it away. */
    protected static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info Robolectric built from the manifest, so later meta-data
        // reads in the same test see the change; putString with null stores a null value, which
        // reads back as null.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
    }

    protected View viewWithText(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the last match in tree order, or null when nothing on screen carries the text.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The events reported so far, once at least count of them have come from the pool. */
    protected static List<JSONObject> committed(int count) throws InterruptedException {
        // Waits at most 200 × 10 ms = 2 s of real time; on timeout it returns what arrived, so the
        // caller's assertion shows the shortfall.
        for (int i = 0; i < 200 && TestUtil.PointTime.COMMITTED.size() < count; i++) {
            Thread.sleep(10);
        }
        return new ArrayList<>(TestUtil.PointTime.COMMITTED);
    }

    /** The event codes, sorted. */
    protected static List<Integer> events(List<JSONObject> committed) {
        List<Integer> events = new ArrayList<>();
        for (JSONObject record : committed) {
            // optInt gives 0 for a record without an event.
            events.add(record.optInt("event"));
        }
        // Sorted because pool threads may commit show and click in either order.
        Collections.sort(events);
        return events;
    }

    protected static int showCount(String provider, String adid) {
        // Stored under provider + "_" + adid; 0 when that ad was never shown.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AdSplashUtil.SHOW_COUNT, Context.MODE_PRIVATE).getInt(provider + "_" + adid, 0);
    }

    /** Each answer as one line. */
    public static class Calls extends ArrayList<String> implements IADBaseModule.RewardResultListener, ADsRequestResultListener, ICallBack,
            ADBaseHandler.OnAdsRequestListener {
        public JSONArray ads;

        @Override
        public void error(int code, String msg, boolean isShow) {
            add("error " + code + " " + msg + " " + isShow);
        }

        @Override
        public void load() {
            add("load");
        }

        @Override
        public void click() {
            add("click");
        }

        @Override
        public void close(boolean isEnded) {
            add("close " + isEnded);
        }

        @Override
        public void verify(String ret) {
            add("verify " + ret);
        }

        @Override
        public void success(JSONArray ads, String provider) {
            // Kept so a test can read the returned ads after the call.
            this.ads = ads;
            add("success " + provider);
        }

        @Override
        public void fail(JSONObject error, String provider) {
            add("fail " + error + " " + provider);
        }

        @Override
        public void success(ADBaseHandler handler) {
            add("success");
        }

        @Override
        public void fail(ADBaseHandler handler) {
            add("fail");
        }

        @Override
        public Object onCallBack(int type, Object args) {
            add("callback " + type + " " + args);
            return null;
        }
    }
}
