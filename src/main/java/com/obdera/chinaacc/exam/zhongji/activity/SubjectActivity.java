/*
 * Loads the subject list and lets the user pick a site course. loadSubjects shows a loading dialog
 * and, when online, queues a signed POST for question types to the "memberapi" address.
 * SubjectCourseRequestListener receives the activity and timestamp and handles the reply. Picking
 * a row saves its site course id, finishes this screen and opens MainActivity with the course.
 * Settings are applied each time the screen stops.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.setting.SettingUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 科目Acitivity
 */

public class SubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	Context context;
	ListView courseListView;

	ArrayList<SiteCourse> courses;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		context = this;
		courseListView = (ListView) findViewById(R.id.lv_subject);
		loadSubjects();
		courseListView.setOnItemClickListener(this);
	}

	// 加载科目信息
	private void loadSubjects() {
		// 创建并显示载入对话框
		loadingDialog = LoadingDialog.create(context);
		// The dialog is shown before the network check; without a network it is closed below.
		if (loadingDialog != null) {
			loadingDialog.setMessage("正在加载科目信息....");
			loadingDialog.setCanceledOnTouchOutside(false);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		if (NetworkUtil.isNetworkAvailable(context)) {
			// One timestamp serves three uses: it is sent as "time", signed into "pkey" and handed
			// to the listener, so all three match.
			String time = SignUtil.currentTimestamp();
			RequestQueue queue = BaseApplication.getInstance().getRequestQueue();
			PostStringRequest request = new PostStringRequest(
					String.valueOf(ConfigManager.getInstance().getConfig().getProperty("memberapi"))
							+ "/mobile/qzbank/getQuestionType.shtm",
					new SubjectCourseRequestListener(this, time), null);
			// getParams is declared to throw AuthFailureError. If it does, the request is still
			// queued, without these parameters.
			try {
				Map<String, String> httpParams = request.getParams();
				httpParams.put("pkey", SignUtil.signWithUserId(time));
				httpParams.put("time", time);
				httpParams.put("uid", uid);
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			queue.add(request);
		} else {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object info = parent.getItemAtPosition(position);
		// A null item is ignored; any other item must be a SiteCourse, or the cast throws.
		if (info != null) {
			SiteCourse siteCourse = (SiteCourse) info;
			//记录上次选择的站点课程ID
			AppPreference.getInstance().setSiteCourseId(siteCourse.getSiteCourseId());
			// finish only schedules the close, so the following startActivity still launches
			// MainActivity.
			finish();
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("siteCourse", siteCourse);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		// Runs on every stop, including right after a course is picked, and before the
		// superclass's onStop.
		SettingUtil.applySettings();
		super.onStop();
	}
}
