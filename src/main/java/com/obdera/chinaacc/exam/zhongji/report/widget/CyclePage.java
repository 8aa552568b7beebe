/*
 * Shows one swipe page with two ring charts, one for the user and one for all candidates, each
 * paired with a coloured prompt line. bindData chooses three string resources and a percent flag
 * from the chart type. It also copies four numbers from a Countdown into fields that buildPrompt
 * and formatValue later read, so those fields must be set before any prompt is built. Each ring
 * then receives its value, total, colour resource and centre text through showProgress.
 */
package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;
import com.obdera.frame.log.Logger;

import java.math.BigDecimal;

/**
 * 滑动时的整个page页面
 * 
 * 包括环形图和提示语
 */
public class CyclePage extends LinearLayout {

	private Context context;

	private CycleRelativeLayout userCycle;
	private CycleRelativeLayout allCycle;
	private TextView userPromptText;
	private TextView allPromptText;

	/**
	 * 总布局
	 */
	private LinearLayout pageLayout;

	private int userValue;
	private int userTotal;
	private int allValue;
	private int allTotal;

	public CyclePage(Context context) {
		super(context);
		initViews(context);
	}

	public CyclePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("ResourceAsColor")
	void initViews(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		this.context = context;
		pageLayout = (LinearLayout) View.inflate(context,
				R.layout.page_cycle_layout, null);
		pageLayout.setLayoutParams(params);
		addView(pageLayout);

		userPromptText = (TextView) pageLayout
				.findViewById(R.id.user_prompt_text);
		userCycle = (CycleRelativeLayout) pageLayout
				.findViewById(R.id.user_cycle);

		// A zero height with weight 1 on each ring gives the two rings equal shares of the height
		// when their parent stacks them vertically.
		LayoutParams userPGParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				0, 1);

		// These params replace the match-parent RelativeLayout params that the ring set on itself
		// in its own constructor.
		userCycle.setLayoutParams(userPGParam);

		allCycle = (CycleRelativeLayout) pageLayout
				.findViewById(R.id.all_cycle);

		LayoutParams allPGParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				0, 1);

		allCycle.setLayoutParams(allPGParam);
		allPromptText = (TextView) pageLayout
				.findViewById(R.id.all_prompt_text);

	}

	/**
	 * @param type
	 *            环形图类型 1.练习时间 2.每科掌握情况 3.做题正确率 4.做题时间
	 * @param countdown
	 */
	public void bindData(int type, Countdown countdown) {
		// The practice-time strings are the defaults, so type 1 and any type outside 1 to 4 both
		// use them with a plain, non-percent value.
		int userDescRes = R.string.user_exerc_time;
		int toDescRes = R.string.all_exerc_time;
		int whichToRes = R.string.exerc_time;

		boolean percent = false;
		// The four Countdown values are reused as they stand: days left becomes the user value,
		// hours the user total, minutes the all value, and seconds the all total.
		userValue = countdown.getDaysLeft();
		userTotal = countdown.getHours();
		allValue = countdown.getMinutes();
		allTotal = countdown.getSeconds();

		switch (type) {
		case 1:
			break;
		case 2:
			userDescRes = R.string.user_master_point;
			toDescRes = R.string.all_master_point;
			whichToRes = R.string.master_point;
			percent = true;
			break;
		case 3:
			userDescRes = R.string.user_right_trand;
			toDescRes = R.string.all_right_trand;
			whichToRes = R.string.right_trand;
			percent = true;
			break;
		case 4:
			userDescRes = R.string.user_question_time;
			toDescRes = R.string.all_question_time;
			whichToRes = R.string.question_time;
			break;
		}
		// For types 2 and 3 the prompt shows a percentage such as "25%". For the other types it
		// shows the raw value.
		Spanned userPrompt = buildPrompt(userDescRes, percent, true);
		userPromptText.setText(userPrompt);

		Spanned allPrompt = buildPrompt(toDescRes, percent, false);
		allPromptText.setText(allPrompt);

		// Both rings get the same description, and showProgress later hides that description text.
		userCycle.setDescription(context.getString(whichToRes));
		allCycle.setDescription(context.getString(whichToRes));

		// The colour arguments are colour resource ids, which the ring resolves itself.
		userCycle.showProgress(userValue, userTotal, R.color.you_color,
				percent, formatValue(percent, true));
		allCycle.showProgress(allValue, allTotal, R.color.other_color, percent,
				formatValue(percent, false));

	}

	/**
	 * 生成提示语句
	 * 
	 * @param userDescRes
	 * @param percent
	 * @param who
	 * @return
	 */
	private Spanned buildPrompt(int userDescRes, boolean percent, boolean who) {
		// The resource string is cut at "%s", and the computed value, in its own colour, is placed
		// after the first piece only. With "A%sB" for the user, the result is A in the user
		// colour, then the value, then B. A string with no "%s" gets the value appended at its
		// end. Any second "%s" is dropped with no value. An empty resource string gives an empty
		// result.
		String result = context.getString(userDescRes);
		String value = formatValue(percent, who);
		if ("null".equals(value)) {
			Logger.info(CyclePage.class.getSimpleName(), "-------生成提示语中的参数错误");
		}

		StringBuffer sb = new StringBuffer();
		if (result != null && result.length() > 0) {
			String insertStr = "<font color=#FF1E00>" + value + "</font>";
			// split takes a regex, but "%s" has no special characters, so it matches literally.
			// Trailing empty pieces are dropped, so "A%s" yields one piece, and the value still
			// follows it.
			String[] parts = result.split("%s");
			if (parts != null && parts.length > 0) {
				for (int i = 0; i < parts.length; i++) {
					if (who) {
						sb.append("<font color=#00BAFF>" + parts[i] + "</font>");
					} else {
						sb.append("<font color=#F08172>" + parts[i] + "</font>");
					}

					if (i == 0) {
						sb.append(insertStr);
					}
				}
			}
		}

		return Html.fromHtml(sb.toString());
	}

	/**
	 * When who is true the user fields are read, otherwise the all-candidates fields are read.
	 */
	private String formatValue(boolean percent, boolean who) {
		if (percent) {
			return who ? formatPercent(userValue, userTotal) : formatPercent(
					allValue, allTotal);
		} else {
			return who ? String.valueOf(userValue) : String.valueOf(allValue);
		}
	}

	/**
	 * 计算百分比
	 * 
	 * @param value
	 * @param total
	 * @return
	 */
	private String formatPercent(int value, int total) {
		String rbString = "0";
		// A zero total gives "0%". Otherwise the ratio is cut to two decimals, then the fraction is
		// dropped: 1 of 4 gives 0.25, then "25%".
		if (total != 0) {

			BigDecimal rb = new BigDecimal(value).divide(new BigDecimal(total), 2,
					BigDecimal.ROUND_DOWN);
			double rb1 = rb.movePointRight(2).doubleValue();
			rbString = String.valueOf(rb1).split("\\.")[0];
		}
		return rbString + "%";

	}
}
