/*
 * Alarm screen that finishes on Back and, while alive, listens for screen-off broadcasts.
 * handleKeyguard either switches to AlarmAlertFullScreen with the screen_off flag or posts a
 * delayed message 0 carrying the KeyguardManager. A limited attempt counter bounds how many delays
 * it posts.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

public class AlarmAlertActivity extends AlarmAlertFullScreen {
	private int attempts;
	/**
	 * With the post-increment check, the first five calls pass (attempts 0 to 4) and the sixth
	 * fails.
	 */
	private final int maxAttempts = 5;
	private final Handler handler;
	private final BroadcastReceiver screenOffReceiver;

	public AlarmAlertActivity() {
		super();
		this.handler = new ActivityHandler(this);
		this.screenOffReceiver = new ScreenOffReceiver(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy, so the receiver is registered for exactly
		// the activity's lifetime.
		registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
		// Drops any pending delayed message so none is handled after the activity is gone.
		this.handler.removeMessages(0);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private boolean hasAttemptsLeft() {
		return this.attempts++ < maxAttempts;
	}

	final void handleKeyguard(KeyguardManager keyguardManager) {
		// Keyguard restricted input mode or an exhausted counter both hand off to the full-screen
		// alert with screen_off set, which keeps it from adding the turn-screen-on flags. This
		// screen then closes.
		if ((keyguardManager.inKeyguardRestrictedInputMode()) || (!hasAttemptsLeft())) {
			Intent intent = new Intent(this, AlarmAlertFullScreen.class);
			intent.putExtra("intent.extra.alarm", this.alarm);
			intent.putExtra("screen_off", true);
			startActivity(intent);
			finish();
		} else {
			// 500 ms per delay, so five passes span about 2.5 s if each message leads back here.
			this.handler.sendMessageDelayed(this.handler.obtainMessage(0, keyguardManager), 500L);
		}
	}
}
