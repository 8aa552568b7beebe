/*
 * Draws the tiles for one part's questions and gives each tile a 1-based number within that part.
 * A tile is orange when the question has no picked options or no score. When the snapshot's score
 * map has a score for it, the tile turns blue with a right or wrong badge. getItem returns the
 * question id string that AnswerCardAdapter reads on tap. The first non-zero tile height seen is
 * kept in the shared static itemHeight.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题卡GridView的适配器
 */
public class AnswerCardGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> questionIds;
	/**
	 * May be null, in which case no badge is shown.
	 */
	private ExamSnapshot state; // 记录每题是否得分
	/**
	 * May be null; it only decides whether a tile starts orange.
	 */
	Map<String, List<Integer>> answerMap;

	public AnswerCardGridAdapter(Context context, List<String> questionIds, Map<String, List<Integer>> answerMap, ExamSnapshot state) {
		super();
		this.context = context;
		this.questionIds = questionIds;
		this.answerMap = answerMap;
		this.state = state;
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
		String questionId = questionIds.get(position);
		List<Integer> list = null;
		if (answerMap != null) {
			list = answerMap.get(questionId);
		}
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gridview_card_item, null);
		}
		ImageView ivQuestionBg = (ImageView) convertView.findViewById(R.id.iv_question);
		ImageView ivQuestionState = (ImageView) convertView.findViewById(R.id.iv_question_status);
		RelativeLayout rlQuestionState = (RelativeLayout) convertView.findViewById(R.id.rl_question_status);
		
		// Here only unanswered tiles get the orange background; answered ones keep whatever the
		// score branch below sets.
		if (list == null || list.size() == 0) {
			ivQuestionBg.setImageResource(R.drawable.topic_of_orange_bg);
			rlQuestionState.setVisibility(View.GONE);
		}
		// When a score map is present it overrides the background chosen above.
		if (state != null) {
			HashMap<String, Integer> scoreMap = state.getScoreMap();
			if (scoreMap != null && scoreMap.size() > 0) {
				// A scored question shows the blue tile and the badge: the right icon for a score of
				// 1, else the wrong icon.
				if (scoreMap.get(questionId) != null) {
					ivQuestionBg.setImageResource(R.drawable.topic_of_blue_bg);
					// This unboxed score hides the field of the same name inside this block.
					int state = scoreMap.get(questionId);
					rlQuestionState.setVisibility(View.VISIBLE);
					if (state == 1) {
						ivQuestionState.setBackgroundResource(R.drawable.right_round_icon);
					} else {
						ivQuestionState.setBackgroundResource(R.drawable.wrong_round_icon);
					}
				} else {
					ivQuestionBg.setImageResource(R.drawable.topic_of_orange_bg);
					rlQuestionState.setVisibility(View.GONE);
				}
			}else{
				rlQuestionState.setVisibility(View.GONE);
			}
		}else{
			rlQuestionState.setVisibility(View.GONE);
		}
		TextView tvQuestionId = (TextView) convertView.findViewById(R.id.tv_question_id);
		// Numbering restarts at 1 in each part because it comes from the position within this
		// grid.
		tvQuestionId.setText(position + 1 + "");

		// getHeight() is 0 before a view is laid out, so the value stays 0 until a laid-out
		// recycled tile passes through; after that it is never updated.
		if (AnswerCardGridAdapter.itemHeight <= 0) {
			AnswerCardGridAdapter.itemHeight = convertView.getHeight();
		}

		return convertView;
	}

	/**
	 * Static, so it is shared by every grid on the card.
	 */
	public static int itemHeight = 0;
}
