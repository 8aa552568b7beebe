/*
 * Handles broadcasts for push messages and login changes. A login re-uploads the push token with
 * the stored user id, and a logout uploads it with no user. Any other action is taken as an opened
 * message: its title and url go into the push history provider, then WebActivity shows the url.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.analysis.TokenUploader;

/**
 * 推送消息接收：记入推送历史并打开消息的网页；登录状态变化时重新提交推送Token
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.obdera.chinaacc.exam.zhongji.Login".equals(action)) {
			// 登录后Token与用户关联
			new TokenUploader(context).uploadToken(PreferenceStore.getInstance().getUserId());
		} else if ("com.obdera.chinaacc.exam.zhongji.Logout".equals(action)) {
			new TokenUploader(context).uploadToken();
		} else {
			String title = intent.getStringExtra("Title");
			String url = intent.getStringExtra("Url");
			ContentValues values = new ContentValues();
			// Both values go into the single "query" column as one URL-encoded query string, so
			// whoever reads the history must split it back by the Title and Url names.
			values.put("query", new Uri.Builder().appendQueryParameter("Title", title)
					.appendQueryParameter("Url", url).build().getEncodedQuery());
			context.getContentResolver().insert(JPushHistoryContentProvider.contentUri, values);
			Intent web = new Intent(context, WebActivity.class);
			web.putExtra("Url", url);
			web.putExtra("Title", title);
			// NEW_TASK is required because a receiver's context is not an activity.
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(web);
		}
	}
}
