/*
 * Shows how many wrong questions a point has, then opens either the redo screen or the review
 * screen with the same "answer" extra. For a redo, the incoming "siteCourse" string is looked up
 * in ExamDatabase. The result is passed on as the SiteCourse object that DoErrorQuestionActivity
 * reads.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;

/**
 * 一个考点的错题：重做（DoErrorQuestionActivity）或查看答案与解析（CheckErrorQuestionActivity）。
 * "answer"为错题（ExamProgress），"siteCourse"为站点课程id
 */
public class ErrorQuestionActivity extends BaseActivity {

	private ExamProgress answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_question);
		// The intent must carry "answer", and the size of its chapter map is the count shown.
		answer = (ExamProgress) getIntent().getSerializableExtra("answer");
		((TextView) findViewById(R.id.tv_error_count)).setText("本考点有" + answer.getChapterMap().size() + "道错题");
		findViewById(R.id.bt_error_redo).setOnClickListener(this);
		findViewById(R.id.bt_error_check).setOnClickListener(this);
	}

	/**
	 * 重做时站点课程以SiteCourse交给DoErrorQuestionActivity
	 */
	@Override
	public void onClick(View v) {
		// Any click other than redo opens the review screen, so the check button needs no case of
		// its own.
		Intent intent = new Intent(context, CheckErrorQuestionActivity.class);
		if (v.getId() == R.id.bt_error_redo) {
			intent = new Intent(context, DoErrorQuestionActivity.class);
			intent.putExtra("siteCourse", new ExamDatabase(context).getSiteCourse(getIntent().getStringExtra("siteCourse")));
		}
		intent.putExtra("answer", answer);
		startActivity(intent);
	}
}
