/*
 * Feeds the result list one row per question id, in the given order, numbering rows from 1 and
 * marking each question unanswered, wrong or right. The adapter keeps the context, question ids,
 * wrong ids and answer map from its constructor.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成绩页的逐题列表：题号和对、错、未答
 */
public class QuestionResultAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> questionIds;
	private ArrayList<String> errorIds;
	private Map<String, List<Integer>> answers;

	public QuestionResultAdapter(Context context, String paperId, String paperName, ArrayList<String> questionIds,
			String mode, String courseId, ArrayList<String> errorIds, Map<String, List<Integer>> answers) {
		this.context = context;
		this.questionIds = questionIds;
		this.errorIds = errorIds;
		this.answers = answers;
	}

	@Override
	public int getCount() {
		return questionIds.size();
	}

	@Override
	public Object getItem(int position) {
		return questionIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; every branch below sets both text and
			// colour, so a recycled row never keeps the previous question's state.
			convertView = View.inflate(context, R.layout.list_result_item, null);
		}
		String questionId = questionIds.get(position);
		((TextView) convertView.findViewById(R.id.tv_result_number)).setText("第" + (position + 1) + "题");
		TextView state = (TextView) convertView.findViewById(R.id.tv_result_state);
		// 没选选项的为未答，答了的按服务器评分分对错
		if (!answers.containsKey(questionId)) {
			state.setText("未答");
			state.setTextColor(Color.GRAY);
		} else if (errorIds.contains(questionId)) {
			state.setText("错误");
			state.setTextColor(Color.RED);
		} else {
			state.setText("正确");
			state.setTextColor(0xFF2E7D32);
		}
		return convertView;
	}
}
