/*
 * Lists wrong-answer points and favorite points, and loads the questions of a point when it is
 * clicked. Each load first goes through showProgress, which checks the network and shows a wait
 * dialog. The load then goes through the static request helper, which posts a signed call to a
 * named question-bank endpoint. The response listeners receive the results. onRestart reloads only
 * the favorite points, and only when the preference flag asks for it.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.NetworkErrorDialog;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 错题与收藏：按考点列出答错的题数和收藏的题数；点错题考点进入ErrorQuestionActivity，
 * 点收藏考点逐题查看（CheckItemActivity），收藏有变化时回到这里重新载入收藏考点
 */
public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	Context toastContext;
	LoadingDialog progressDialog;
	/** 错题考点 */
	ListView wrongListView;
	/** 收藏考点 */
	ListView favoriteListView;
	ArrayList<Point> wrongPoints = new ArrayList<Point>();
	ArrayList<Point> favoritePoints = new ArrayList<Point>();
	/** 所点考点的错题id */
	ArrayList<String> errorIds;
	/** 所点考点的题目，按题目id */
	HashMap<String, Section> selectedSections = new HashMap<String, Section>();
	String siteCourseId;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		toastContext = getApplicationContext();
		// Copies of the course id and user id set up by BaseActivity.
		siteCourseId = courseId;
		userId = uid;
		wrongListView = (ListView) findViewById(R.id.lv_history_error);
		favoriteListView = (ListView) findViewById(R.id.lv_history_favorite);
		wrongListView.setOnItemClickListener(this);
		favoriteListView.setOnItemClickListener(this);
		// A single dialog, created here, covers both requests. Without a network neither list is
		// requested.
		if (showProgress()) {
			request("getErrorPoint", new HistoryWrongPointsListener(this), null);
			request("getFavPoint", new HistoryFavoritePointsListener(this), null);
		}
	}

	/**
	 * 查看收藏时取消了收藏（或重做、查看错题时改了收藏）后回到这里：重新载入收藏考点
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is checked first, so no dialog or network check happens when favorites are
		// unchanged.
		if (PreferenceStore.getInstance().isUpdateFavorite() && showProgress()) {
			request("getFavPoint", new HistoryFavoritePointsListener(this), null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each click shows a new dialog. Without a network it shows the error and sends nothing.
		if (!showProgress()) {
			return;
		}
		if (parent == wrongListView) {
			// The position is used directly as an index into wrongPoints.
			request("getErrorQuestionByPoint", new HistoryErrorResponseListener(this), null, "pointid",
					wrongPoints.get(position).getPointID());
		} else {
			request("getFavQuestionByPoint", new HistoryFavoriteResponseListener(this), null, "pointid",
					favoritePoints.get(position).getPointID());
		}
	}

	/** 有网络时显示载入对话框，否则提示网络错误 */
	private boolean showProgress() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			NetworkErrorDialog.showNetworkError(context);
			return false;
		}
		// Each call replaces the progressDialog reference with the newly shown dialog.
		progressDialog = LoadingDialog.create(this);
		progressDialog.setMessage("请稍后...");
		progressDialog.show();
		return true;
	}

	/**
	 * 以当前用户和课程请求题库接口（uid、time签pkey），再加上params里的参数；错题查看的收藏、取消收藏也用它
	 */
	static void request(String name, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String... params) {
		// The timestamp is sent as "time" and also signs "pkey".
		String time = SignUtil.currentTimestamp();
		PostStringRequest request = new PostStringRequest(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/" + name
				+ ".shtm", listener, errorListener);
		try {
			Map<String, String> map = request.getParams();
			// The user and course come from PreferenceStore, not from the activity fields.
			map.put("uid", PreferenceStore.getInstance().getUserId());
			map.put("siteCourseID", PreferenceStore.getInstance().getSiteCourseId());
			map.put("majorid", ConfigManager.getInstance().getConfig().getProperty("majorid"));
			map.put("time", time);
			map.put("pkey", SignUtil.signWithUserId(time));
			// The varargs are read as key/value pairs, so ("pointid", "42") puts pointid=42. An
			// odd count throws ArrayIndexOutOfBoundsException on the last key.
			for (int i = 0; i < params.length; i += 2) {
				map.put(params[i], params[i + 1]);
			}
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Queued on the app-wide Volley queue, and the listener runs when the response arrives.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
