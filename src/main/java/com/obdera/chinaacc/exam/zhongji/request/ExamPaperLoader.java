/*
 * Loads the list of past papers for one course and shows it in a ListView. loadExamPapers opens a
 * loading dialog and, when the network is available, posts the user id, course id, flag "3", a
 * timestamp and a signature to the member API. ExamPaperResponseListener or ExamPaperErrorListener
 * handles what comes back. The response listener writes the parsed list back into papers and
 * adapter and binds the adapter to listView. refreshAdapter only acts once adapter is non-null,
 * which the response listener makes it.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.Context;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.adapter.PastPaperAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 试卷信息加载器
 * 
 */
public class ExamPaperLoader {

	Context context;

	SiteCourse course;
	// 试卷列表
	ArrayList<Paper> papers;
	// 数据适配器
	public PastPaperAdapter adapter;
	// 显示试卷列表的ListView
	ListView listView;
	private String userId;
	/**
	 * A new dialog is created on each loadExamPapers call, and the listeners close it through this
	 * field.
	 */
	LoadingDialog loadingDialog;

	public ExamPaperLoader(Context context, String userId, SiteCourse course,
	        ArrayList<Paper> papers, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.course = course;
		this.papers = papers;
		this.userId = userId;
	}

	/**
	 * 刷新adapter
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setPapers(ArrayList<Paper> papers) {
	}

	/**
	 * 加载试卷
	 */
	public void loadExamPapers() {
		// 加载试卷信息提示框
		loadingDialog = LoadingDialog.create(context);
		if (loadingDialog != null) {
			loadingDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u8bd5\u5377\u4fe1\u606f....");
			loadingDialog.setCanceledOnTouchOutside(false);
			if (!loadingDialog.isShowing()) {
			}
			loadingDialog.show();
		}
		if (NetworkUtil.isNetworkAvailable(context)) {
			String currentTime = SignUtil.currentTimestamp();
			// 准备请求队列
			RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
			// 添加请求
			PostStringRequest stringRequest = new PostStringRequest(
			        ConfigManager.getInstance().getConfig().getProperty("memberapi")
			                + "/mobile/qzbank/getCenterInfo4CTA.shtm",
			        new ExamPaperResponseListener(this), new ExamPaperErrorListener(this));

			// getParams declares AuthFailureError; if it is thrown, the request is still queued
			// with whatever parameters were already put.
			try {
				Map<String, String> params = stringRequest
				        .getParams();
				params.put("uid", userId);
				params.put("courseid", course.getCourseId());
				params.put("flag", "3");
				params.put("time", currentTime);
				// The same timestamp goes into "time" and into the signature, so the two fields
				// match; signWithUserId is given only the timestamp.
				params.put("pkey", SignUtil.signWithUserId(currentTime));
				params.put("majorid", ConfigManager.getInstance()
				        .getConfig().getProperty("majorid"));
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			requestQueue.add(stringRequest);
		} else if (loadingDialog != null) {
			// Nothing is queued, so no listener would close the dialog.
			loadingDialog.dismiss();
		}
	}
}
