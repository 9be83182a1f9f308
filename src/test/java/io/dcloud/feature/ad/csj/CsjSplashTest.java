/*
 * Checks the csj splash through the runtime's call order: pullSplash, pullAds, onCreateSplash,
 * then onSplashClose when the app is ready. The tests cover the ad view and result fields,
 * reporting of show and click, closing by skip, by time-out or at once when no ad has come, and
 * failure from missing meta-data or an SDK error.
 */
package io.dcloud.feature.ad.csj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.AdTestSupport;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SplashAdView;

@RunWith(RobolectricTestRunner.class)
public class CsjSplashTest extends AdTestSupport {
    private ADBaseHandler handler;
    private View splash;

    /** Pulls a splash as the runtime does and puts its view on screen; answered tells whether the SDK has answered yet. */
    private void pull(boolean answered) {
        // Each pull makes a new handler and view, so a test can pull twice and see two full
        // sequences in calls.
        handler = new ADCSJModule().pullSplash();
        handler.pullAds(activity, "app1", calls);
        splash = handler.onCreateSplash(activity, "app1", calls);
        activity.setContentView(splash);
        // Without idling, whatever the SDK has posted stays pending, so the app can report ready
        // before any answer.
        if (answered) {
            idle(0);
        }
    }

    @Test
    public void splashShowsTheAdReportsItAndClosesWhenClickedAndReady() throws Exception {
        pull(true);
        // The ad area is found by its resource name, because the splash layout comes from the
        // app's resources.
        FrameLayout adArea = splash.findViewById(activity.getResources().getIdentifier("ad_dcloud_main_img", "id", activity.getPackageName()));
        assertSame(SplashAdView.class, adArea.getChildAt(0).getClass());
        JSONObject result = handler.getResult();
        assertEquals(1, result.getInt("ret"));
        assertEquals("68", result.getString("tid"));
        assertEquals("887391221", result.getString("slotId"));
        assertEquals("5106811", result.getString("mediaId"));

        // A click alone does not close the splash; only the later onSplashClose brings the
        // callback with appid "app1".
        adArea.getChildAt(0).performClick();
        assertEquals(Arrays.asList("success"), calls);
        handler.onSplashClose(splash);
        assertEquals(Arrays.asList("success", "callback 1 app1"), calls);
        List<JSONObject> events = committed(2);
        assertEquals(Arrays.asList(40, 41), events(events));
        assertEquals("app1", events.get(0).getString("appid"));
        // The show count is saved under "csj_" plus the adpid the handler read.
        assertEquals(1, showCount("csj", "1507000611"));
    }

    @Test
    public void splashClosesOnSkipAndOnTimeOver() {
        pull(true);
        // One millisecond before the end of the show time, ready does not close; the last
        // millisecond ends it, which the second "callback" entry below confirms.
        idle(SplashAdView.SHOW_MS - 1);
        handler.onSplashClose(splash);
        assertEquals(Arrays.asList("success"), calls);
        idle(1);
        pull(true);
        // A second splash is closed at once by pressing its skip text.
        viewWithText("跳过").performClick();
        assertEquals(Arrays.asList("success", "callback 1 app1", "success", "callback 1 app1"), calls);
    }

    @Test
    public void splashClosesAtOnceWhenTheAppIsReadyBeforeTheSdkAnswers() {
        pull(false);
        handler.onSplashClose(splash);
        // Before any SDK answer, ready closes the splash at once.
        assertEquals(Arrays.asList("callback 1 app1"), calls);
        // Delivers the pending answer afterwards; it must not add a second callback, as the
        // assertion has already fixed the list.
        idle(0);
    }

    @Test
    public void splashFailsWithoutSlotOrAppKey() {
        // Each missing value fails the pull on its own; the slot is restored before the app id is
        // removed, so the second failure is from the app id alone.
        meta("UNIAD_CSJ_SPLASH", null);
        pull(true);
        meta("UNIAD_CSJ_SPLASH", "887391221");
        meta("UNIAD_CSJ_APPID", null);
        pull(true);
        assertEquals(Arrays.asList("fail", "fail"), calls);
    }

    @Test
    public void splashSdkErrorFailsAndCloses() throws Exception {
        // With this slot the SDK answers with code 4001, which fails the request and closes the
        // splash.
        meta("UNIAD_CSJ_SPLASH", "x1");
        pull(true);
        assertEquals(Arrays.asList("fail", "callback 1 app1"), calls);
        assertEquals(4001, handler.getResult().getJSONObject("errMsg").getInt("code"));
    }
}
