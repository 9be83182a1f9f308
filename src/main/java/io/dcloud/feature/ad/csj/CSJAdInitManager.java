/*
 * A lazily created process-wide singleton that initializes the Bytedance ad SDK and keeps the app
 * key used for reports. init answers success at once when the SDK is already initialized. It fails
 * when no key is configured, and otherwise runs SDK init on the main thread, posting it there when
 * called from another thread.
 */
package io.dcloud.feature.ad.csj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.LoadAppUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.gg.AdSplashUtil;

public class CSJAdInitManager {

	/**
	 * Empty until init or isAppKeyNull reads the configured key.
	 */
	private String AD_APP_KEY = "";
	private static CSJAdInitManager manager;
	private Handler initHandler = new Handler(Looper.getMainLooper());
	private CSJAdInitManager(){

	}
	public static CSJAdInitManager getInstance(){
		if (manager == null) {
			// Created on first use, under the class lock.
			synchronized (CSJAdInitManager.class) {
				if (manager == null) {
					manager = new CSJAdInitManager();
				}
			}
		}
		return manager;
	}

	
	public void init(final Context context, final TTAdSdk.InitCallback callback){
		// In this case the key is not re-read.
		if(TTAdSdk.isInitSuccess()){
			if(callback!=null){
				callback.success();
			}
			return;
		}
		AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID","csj");
    	if(PdrUtil.isEmpty(AD_APP_KEY)){
			if(callback!=null){
				callback.fail(-9999,"");
			}
    		return;
    	}
    		
    	
    	// Off the main thread, init is posted to the main looper, so the callback arrives later.
    	if(Looper.getMainLooper()==Looper.myLooper()){
    		CSKAdInit(context,callback);
    	}else{
    		initHandler.post(new Runnable() {
				@Override
				public void run() {
					CSKAdInit(context,callback);
				}
			});
    	}
	}

	private void CSKAdInit(Context context, TTAdSdk.InitCallback callback) {
		TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				if(callback!=null){
					callback.success();
				}
			}

			@Override
			public void fail(int i, String s) {
				// Code and message are logged with no separator between them.
				Logger.e("CSJAdInit",i+""+s);
				if(callback!=null){
					callback.fail(i,s);
				}
			}
		});
	}

	public boolean isAppKeyNull(){
		// Returns true only if the key is still empty after one re-read; a found key is cached.
		if(PdrUtil.isEmpty(AD_APP_KEY)){
			AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID","csj");
			return PdrUtil.isEmpty(AD_APP_KEY);
		}
		return false;
	}
    
    public String getAppKey(){
    	return AD_APP_KEY;
    }

	private TTAdConfig buildConfig(Context context) {
		// Debug logging is on when the UNIAD_CSJ_DEBUG meta-data is present and non-empty.
		boolean printLog = AndroidResources.getMetaValue("UNIAD_CSJ_DEBUG")!=null&&AndroidResources.getMetaValue("UNIAD_CSJ_DEBUG").length()>0;
	    return new TTAdConfig.Builder()
	            .appId(AD_APP_KEY)
	            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
	            .appName(LoadAppUtils.getAppName(context))
	            .titleBarTheme(1)
	            .allowShowNotify(true) //是否允许sdk展示通知栏提示
	            .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
	            .debug(printLog) //测试阶段打开，可以通过日志排查问题
	            .directDownloadNetworkType() //允许直接下载的网络状态集合
	            .supportMultiProcess(false)//是否支持多进程，true支持
	            .build();
	}
}
