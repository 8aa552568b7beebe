/*
 * Renders the answer area of one Section, laid out according to getOrder(). Order 3 gives a single
 * row with right and error buttons. Any other order gives one row per option with its name on a
 * button and its HTML text, whose images load through HtmlImageGetter. getUrl() holds the chosen
 * answer string, which AnswerCardAdapter sets from the stored option values. A button is
 * highlighted when that string contains the option's name.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.PointSummary;
import com.obdera.chinaacc.exam.zhongji.entity.Section;

public class QuestionOptionAdapter extends BaseAdapter {

	private Context context;
	private Section question;
	Html.ImageGetter imageGetter = new HtmlImageGetter(this);

	public QuestionOptionAdapter(Context context, Section question) {
		super();
		this.context = context;
		this.question = question;
	}

	@Override
	public int getCount() {
		// Order 3 always has one row whatever getItems() holds.
		return question.getOrder() == 3 ? 1 : question.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return question.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored.
		View view = null;
		String answer = question.getUrl();
		if (question.getOrder() == 3) {
			view = View.inflate(context, R.layout.list_exam_content_item2, null);
			ImageButton ibRight = (ImageButton) view.findViewById(R.id.ib_right);
			ImageButton ibError = (ImageButton) view.findViewById(R.id.ib_error);
			if (!TextUtils.isEmpty(answer)) {
				// "Y" lights the right button and any other non-empty answer lights the error
				// button. An empty answer leaves both at their layout defaults.
				if ("Y".equals(answer)) {
					ibRight.setBackgroundResource(R.drawable.icon_panduan_correct_fighlight);
				} else {
					ibError.setBackgroundResource(R.drawable.icon_panduan_error_highlight);
				}
			}
		} else {
			view = View.inflate(context, R.layout.list_exam_content_item3, null);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.rl_optionbg);
			TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
			Button btnOption = (Button) view.findViewById(R.id.bt_option);
			PointSummary option = (PointSummary) question.getItems().get(position);
			// Orders 1 and 2 differ only in circle versus square icons. Any other order keeps the
			// button's layout background.
			if (question.getOrder() == 1) {
				btnOption.setBackgroundResource(R.drawable.icon_danxuan_circle_normal);
				if (!TextUtils.isEmpty(answer)) {
					// Containment, not equality: with an answer of "AC", options named "A" and "C"
					// light up and "B" does not. A name found inside a longer name would light as
					// well.
					if (answer.contains(option.getName())) {
						btnOption.setBackgroundResource(R.drawable.icon_danxuan_circle_highlight);
					}
				}
			} else if (question.getOrder() == 2) {
				btnOption.setBackgroundResource(R.drawable.icon_duoxuan_square_normal);
				if (!TextUtils.isEmpty(answer)) {
					if (answer.contains(option.getName())) {
						btnOption.setBackgroundResource(R.drawable.icon_duoxuan_square_highlight);
					}
				}
			}
			btnOption.setText(option.getName());
			// getCode() holds the option text as HTML; image tags in it are fetched through
			// imageGetter.
			tvOption.setText(Html.fromHtml(option.getCode(), imageGetter, null));
		}
		return view;
	}
}
