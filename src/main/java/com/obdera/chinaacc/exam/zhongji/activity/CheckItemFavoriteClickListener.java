/*
 * Handles the favorite button on the check-item screen. The current question's favorite flag picks
 * one of two branches. Each branch flips the flag and the button background, builds a signed POST
 * to the member API, and queues it on the app's Volley queue. A success listener then mirrors the
 * change into the local database, and PreferenceStore is marked so favorite lists know to refresh.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.util.NetworkErrorDialog;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Toggles the current question's favorite and tells the server. The flag and button change at
 * once, before any reply, and change back if the request fails.
 */
class CheckItemFavoriteClickListener implements View.OnClickListener {
	final CheckItemActivity activity;
	CheckItemFavoriteClickListener(CheckItemActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			// A false flag means the question is not yet a favorite, so this branch adds it.
			if (activity.currentQuestion.isFavorite() == false) {
				activity.currentQuestion.setFavorite(true);
				activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector1);
				String questionId = activity.currentQuestion.getQuestionId();
				ArrayList<String> list = new ArrayList<String>();
				list.add(questionId);
				// The server takes favorites as JSON built from a list, here a one-element list
				// holding the current question id.
				String favorites = AnswerStore.buildFavoritesJson(list);
				// One timestamp feeds both "time" and the signed "pkey", so the two values match.
				String time = SignUtil.currentTimestamp();
				RequestQueue requestQueue = BaseApplication.getInstance()
						.getRequestQueue();
				// The URL is the configured memberapi base plus the save path. The error listener
				// is given the same currentQuestion object and the message to report.
				PostStringRequest request = new PostStringRequest(
						ConfigManager.getInstance().getProperties()
								.getProperty("memberapi")
								+ "/mobile/qzbank/saveFavors.shtm",
						new CheckItemSaveFavoriteListener(this, questionId),
						new CheckItemFavoriteErrorListener(activity, activity.currentQuestion, "收藏失败"));
				Map<String, String> params;
				// Parameters go into the map from getParams() before the request is queued. If that
				// throws, the error is only printed and the request is still added.
				try {
					params = request.getParams();
					params.put("uid",
							PreferenceStore.getInstance().getUserId());
					params.put("siteCourseID", PreferenceStore.getInstance()
							.getSiteCourseId());
					params.put("time", time);
					params.put("pkey", SignUtil.signWithUserId(time));
					params.put("majorid", ConfigManager.getInstance().getProperties()
							.getProperty("majorid"));
					params.put("favorites", favorites);
				} catch (AuthFailureError e) {
					e.printStackTrace();
				}
				requestQueue.add(request);
				// The toast appears as soon as the request is queued, before any server reply.
				Toast.makeText(activity.context, "收藏成功", Toast.LENGTH_SHORT).show();
				// Set in both branches, so any toggle marks favorites as needing an update.
				PreferenceStore.getInstance().setUpdateFavorite(true);
			} else {
				// This removal branch sends the id as plain "questionids" rather than JSON.
				// "courseid" repeats the siteCourseID value.
				activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector);
				activity.currentQuestion.setFavorite(false);
				String questionId = activity.currentQuestion.getQuestionId();
				String time = SignUtil.currentTimestamp();
				RequestQueue requestQueue = BaseApplication.getInstance()
						.getRequestQueue();
				PostStringRequest request = new PostStringRequest(
						ConfigManager.getInstance().getProperties().getProperty("memberapi")+ "/mobile/qzbank/deleteFavoriteQuestion.shtm",
						new CheckItemDeleteFavoriteListener(this, questionId),
						new CheckItemFavoriteErrorListener(activity, activity.currentQuestion, "取消收藏失败"));

				Map<String, String> params;
				try {
					params = request.getParams();
					params.put("uid",
							PreferenceStore.getInstance().getUserId());
					params.put("siteCourseID", PreferenceStore.getInstance().getSiteCourseId());
					params.put("courseid", PreferenceStore.getInstance().getSiteCourseId());
					params.put("time", time);
					params.put("pkey", SignUtil.signWithUserId(time));
					params.put("majorid", ConfigManager.getInstance().getProperties().getProperty("majorid"));
					params.put("questionids", questionId);
				} catch (AuthFailureError e) {
					e.printStackTrace();
				}
				requestQueue.add(request);
				// As with adding, this confirmation shows at queue time and does not wait for the
				// server.
				Toast.makeText(activity.context, "已取消收藏", Toast.LENGTH_SHORT).show();
				PreferenceStore.getInstance().setUpdateFavorite(true);
			}

		} else {
			NetworkErrorDialog.showNetworkError(activity.context);
		}
	}
}
