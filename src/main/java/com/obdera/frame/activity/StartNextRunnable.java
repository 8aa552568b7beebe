/*
 * Calls startNext on the splash activity it was built with. It lives in the same package, so that
 * protected method is reachable.
 */
package com.obdera.frame.activity;

/**
 * 启动画面停留时间到：进入下一界面
 */
class StartNextRunnable implements Runnable {

	private final BaseSplashActivity activity;

	StartNextRunnable(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startNext();
	}
}
