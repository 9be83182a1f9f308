/*
 * Sends one reward-video event report off the calling thread. The queued task reads the app id and
 * ad id from the shared bundle when it runs, not when it is queued. It then commits them with tid
 * "84", the csj init manager's app key, and the given adpid, ids and extras.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;

import java.util.Map;

/**
 * Event report for the csj reward video.
 */
public class ADCsjFlowView {

	/**
	 * Reports a reward video event (40 show, 41 click) on a pool thread, as CSJFullScreenAd.commitData
	 * does, with tid 84.
	 */
	public static void commitRewardData(final Activity activity, final int event, final String adpid, final String dcloudAdid, final Map extras) {
		ThreadPool.self().addThreadTask(new Runnable() {
			@Override
			public void run() {
				String appid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
				String dcloudid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
				TestUtil.PointTime.commitTid(activity, appid, "84", dcloudid, event, CSJAdInitManager.getInstance().getAppKey(), adpid, dcloudAdid, extras);
			}
		});
	}
}
