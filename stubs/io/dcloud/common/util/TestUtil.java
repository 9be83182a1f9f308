/*
 * commitTid builds one JSON record per call, keeps it in COMMITTED even when a put fails part way,
 * and logs it.
 */
package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the app runtime's event report: it records and logs each event and sends nothing. */
public class TestUtil {
    public static class PointTime {
        /** Every event reported in this process, oldest first. */
        public static final List<JSONObject> COMMITTED = Collections.synchronizedList(new ArrayList<JSONObject>());

        public static void commitTid(Context context, String appid, String tid, String adid, int event,
                                     String mediaId, String slotId, String dcloudAdid, Map extras) {
            JSONObject record = new JSONObject();
            try {
                record.put("appid", appid).put("tid", tid).put("adid", adid).put("event", event).put("mediaId", mediaId)
                        .put("slotId", slotId).put("dcloudAdid", dcloudAdid).put("extras", extras == null ? null : new JSONObject(extras));
            } catch (JSONException e) {
                Logger.e("PointTime", e.toString());
            }
            COMMITTED.add(record);
            Logger.d("PointTime", record.toString());
        }
    }
}
