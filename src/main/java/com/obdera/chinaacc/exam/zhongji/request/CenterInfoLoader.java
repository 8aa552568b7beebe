/*
 * Loads the simulation paper list for one course. loadCenterInfo shows a loading dialog and queues
 * a signed POST on the application's shared Volley queue. The package-private fields are the state
 * that CenterInfoCallback reads and fills when the reply arrives. The callback replaces items,
 * builds adapter, binds it to listView and dismisses dialog. CenterInfoErrorListener receives the
 * same loader.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.Context;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.PostStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.exam.zhongji.adapter.SimulationPaperAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Map;

public class CenterInfoLoader {
	/**
	 * Replaced on each loadCenterInfo call; the callback dismisses whichever dialog is current.
	 */
	LoadingDialog dialog;
	SiteCourse course;
	Context context;
	ListView listView;
	ArrayList<Paper> items;
	/**
	 * Stays null until the first callback runs, so refreshAdapter does nothing before then.
	 */
	public SimulationPaperAdapter adapter;

	public CenterInfoLoader(Context context, String uid, SiteCourse course,
			ArrayList<Paper> items, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.course = course;
		this.items = items;
		this.uid = uid;
	}

	public void setItems(ArrayList<Paper> items) {

	}

	/**
	 * Sent as the uid request parameter.
	 */
	private String uid;

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The dialog is dismissed by CenterInfoCallback, also when the request fails. Without a network
	 * nothing is queued and the dialog is dismissed at once.
	 */
	public void loadCenterInfo() {
		dialog = LoadingDialog.create(context);
		if (dialog != null) {
			dialog.setMessage("正在加载试卷信息....");
			dialog.setCanceledOnTouchOutside(false);
			if (!dialog.isShowing()) {
			}
			dialog.show();
		}
		if (NetworkUtil.isNetworkAvailable(context)) {
			// The same timestamp feeds both the time parameter and the pkey signature, so the two
			// always match.
			String timeStamp = SignUtil.currentTimestamp();
			RequestQueue queue;
			queue = BaseApplication.getInstance().getRequestQueue();

			PostStringRequest request;
			request = new PostStringRequest(
					ConfigManager.getInstance().getConfig()
							.getProperty("memberapi")
							+ "/mobile/qzbank/getCenterInfo4CTA.shtm",
					new CenterInfoCallback(this), new CenterInfoErrorListener(this));

			// Parameters go into the map returned by request.getParams(). If it throws
			// AuthFailureError, the error is printed and the request is still queued.
			try {
				Map<String, String> param = request.getParams();
				param.put("uid", uid);
				param.put("courseid", course.getCourseId());
				// Flag "2" selects the same paper group that the callback parses, and that it
				// reads from CourseDatabase on failure.
				param.put("flag", "2");
				param.put("time", timeStamp);
				param.put("pkey", SignUtil.signWithUserId(timeStamp));
				param.put("majorid",
						ConfigManager.getInstance().getConfig()
								.getProperty("majorid"));
			} catch (AuthFailureError e1) {
				e1.printStackTrace();
			}
			queue.add(request);
		} else if (dialog != null) {
			dialog.dismiss();
		}
	}

}
