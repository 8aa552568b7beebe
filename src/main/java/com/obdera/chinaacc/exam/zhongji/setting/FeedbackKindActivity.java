/*
 * Lists the kinds from the feedback_kind string array. Tapping one starts FeedbackActivity with
 * that kind as the "kind" extra and finishes this screen, so going back from the form skips the
 * list.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 反馈类型：选中一种后填写反馈内容
 */
public class FeedbackKindActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_kind);
		ListView kindList = (ListView) findViewById(R.id.lv_feedback_kind);
		kindList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.feedback_kind)));
		kindList.setOnItemClickListener(this);
		findViewById(R.id.backButton).setOnClickListener(new FeedbackKindCloseListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast to String holds because the adapter was built from a string array.
		startActivity(new Intent(this, FeedbackActivity.class).putExtra("kind", (String) parent.getItemAtPosition(position)));
		finish();
	}
}
