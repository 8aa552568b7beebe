/*
 * Hands the paper list loaded by ExamPaperLoader to PastYearActivity.papers and shows a "no data"
 * toast when the list is null or empty.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.widget.ListView;

import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.request.ExamPaperLoader;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 历年真题界面加载完数据针对课程列表的处理类
 * 
 */
class PastYearListLoader extends ExamPaperLoader {

	/**
	 * PastYearActivity
	 */
	final PastYearActivity activity;

	/**
	 * 构造函数
	 * @param activity PastYearActivity
	 * @param context ~ listView 传给父类的参数
	 */
	PastYearListLoader(PastYearActivity activity, Context context, String uid, SiteCourse siteCourse,
			ArrayList<Paper> papers, ListView listView) {
		// These are passed to ExamPaperLoader unchanged.
		super(context, uid, siteCourse, papers, listView);
		// The activity is kept apart from the context given to the superclass; setPapers uses its
		// context for the toast.
		this.activity = activity;
	}

	@Override
	public void setPapers(ArrayList<Paper> result) {
		// A null or empty result is still assigned below, so papers can end up null.
		if (result == null || result.size() == 0) {
			ToastUtil.showToast(this.activity.context, "暂无数据");
		}
		this.activity.papers = result;
	}
}
