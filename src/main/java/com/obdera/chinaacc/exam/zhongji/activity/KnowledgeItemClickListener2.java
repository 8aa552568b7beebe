/*
 * Forwards a tapped row's list and position to KnowledgeActivity.onPointClick; the row view and id
 * are not used.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 知识点列表点击item的监听器
 * 
 */
class KnowledgeItemClickListener2 implements AdapterView.OnItemClickListener {

	/**
	 * KnowledgeActivity
	 */
	final KnowledgeActivity activity;

	/**
	 * 构造函数
	 * @param activity KnowledgeActivity
	 */
	KnowledgeItemClickListener2(KnowledgeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.onPointClick(parent, position);
	}
}
