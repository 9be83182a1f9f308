/*
 * Starts each wxapi callback activity with an answer whose error code is 0 and checks that it
 * finishes at once. The entry activity sets RESULT_OK, while the pay activity sets
 * RESULT_CANCELED.
 */
package io.dcloud.zhuanzhuanmao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {
    private static Intent answer(Class<?> activity) {
        // The intent names the activity class within package io.dcloud.zhuanzhuanmao and carries
        // _wxapi_baseresp_errcode 0.
        return new Intent().setClassName("io.dcloud.zhuanzhuanmao", activity.getName()).putExtra("_wxapi_baseresp_errcode", 0);
    }

    @Test
    public void entryTakesTheAnswerAndFinishes() {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
    }

    @Test
    public void payAnswersUnpaidAndFinishes() {
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class)).setup().get();
        assertTrue(pay.isFinishing());
        // The same error code 0 still gives RESULT_CANCELED here, unlike the entry activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
