package io.dcloud.feature.ad.api;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the app runtime's answer to a native ads request. */
public interface ADsRequestResultListener {
    void success(JSONArray ads, String provider);

    void fail(JSONObject error, String provider);
}
