/*
 * Forwards mastery-list clicks to KnowledgeActivity.onPointClick, reaching the activity through
 * the KnowledgeDataLoadListener that created it.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 掌握程度列表点击的监听器
 * 
 */
class KnowledgeMasteryItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * KnowledgeDataLoadListener
	 */
	final KnowledgeDataLoadListener parent;

	/**
	 * 构造函数
	 * @param parent KnowledgeDataLoadListener
	 */
	KnowledgeMasteryItemClickListener(KnowledgeDataLoadListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Here parent is the clicked AdapterView, which shadows the field; this.parent is the load
		// listener.
		this.parent.activity.onPointClick(parent, position);
	}
}
