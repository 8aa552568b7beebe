/*
 * Handles the favorite button on the error-checking screen by choosing between the activity's
 * addFavorite and removeFavorite, based on the current question's favorite flag. When no network
 * is available, it shows the network-error dialog and leaves the flag untouched.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.util.NetworkErrorDialog;
import com.obdera.lib.util.NetworkUtil;

class CheckErrorFavoriteClickListener implements View.OnClickListener{
	final CheckErrorQuestionActivity activity;
	CheckErrorFavoriteClickListener(CheckErrorQuestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The network check comes first, so when offline neither add nor remove is attempted.
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			if (activity.currentQuestion.isFavorite()==false) {
				activity.addFavorite();
			} else {
				activity.removeFavorite();
			}
		} else {
			NetworkErrorDialog.showNetworkError(activity.context);
		}

	}
}
