/*
 * Holds the process-wide application instance, one ActivityManager and a Volley queue that is
 * built on first use. getInstance returns null until onCreate has run, so ConfigManager, the
 * preference classes and both activity bases need the application to have started first.
 */
package com.obdera.frame.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 应用基类：持有全局实例、Volley请求队列和Activity管理器
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/** Volley请求队列，首次使用时创建并启动 */
	private RequestQueue requestQueue;

	private final ActivityManager activityManager = new ActivityManager();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// The first call builds the queue with a disk cache in the cache directory's volley
			// folder and an HttpURLConnection network stack, then starts its threads.
			requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack()));
			requestQueue.start();
		}
		return requestQueue;
	}

	/**
	 * 以tag标记请求并加入队列，cancelPendingRequests(tag)可取消
	 */
	public <T> void addToRequestQueue(Request<T> request, String tag) {
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public void cancelPendingRequests(String tag) {
		// If no request was ever queued there is nothing to cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}
}
