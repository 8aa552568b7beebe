/*
 * Forwards a tap on a knowledge-point row to the activity's onPointClick with the list and
 * position, ignoring the row view and id.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 知识点列表点击事件
 */
class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgeActivity activity;

    KnowledgeItemClickListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onPointClick(parent, position);
    }
}
