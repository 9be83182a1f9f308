package io.dcloud.feature.ad;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the app runtime's type of a loadable, showable video ad. adStatus: -1 pending, 1 loaded, 0 failed. */
public abstract class IRewardModule {
    public String AD_TAG;
    public int adStatus = -1;
    public long loadTotalTime;

    public abstract void loadReward(String adpid, String dcloudAdid, JSONObject options, IADBaseModule.RewardResultListener listener);

    public abstract void showReward();

    public abstract void destroyReward();

    public JSONObject getResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("provider", AD_TAG).put("ret", adStatus).put("time", loadTotalTime);
        } catch (JSONException e) {
        }
        return result;
    }
}
