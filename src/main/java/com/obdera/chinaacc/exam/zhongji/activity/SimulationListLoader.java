/*
 * Hands the paper list loaded by CenterInfoLoader to SimulationActivity.papers and shows a "no
 * data" toast when the list is null or empty.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.widget.ListView;

import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.request.CenterInfoLoader;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 模拟试卷界面加载完数据针对课程的处理类
 * 
 */
class SimulationListLoader extends CenterInfoLoader {

	/**
	 * SimulationActivity
	 */
    final SimulationActivity activity;

	/**
	 * 构造函数
	 * @param activity SimulationActivity
	 * @param context ~ listView 传给父类的参数
	 */
	SimulationListLoader(SimulationActivity activity, Context context, String uid, SiteCourse siteCourse,
			ArrayList<Paper> papers, ListView listView) {
		// These are passed to CenterInfoLoader unchanged.
		super(context, uid, siteCourse, papers, listView);
		// The activity is kept apart from the context given to the superclass; setItems uses its
		// context for the toast.
		this.activity = activity;
	}

	// 列表加载完成后的回调
	@Override
	public void setItems(ArrayList<Paper> result) {
		// A null or empty result is still assigned below, so papers can end up null.
		if (result == null || result.size() == 0) {
			ToastUtil.showToast(this.activity.context, "暂无数据");
		}
		this.activity.papers = result;
	}
}
