/*
 * Stacks a ring image, a ProgressCycle, a value/total line and a description inside a
 * RelativeLayout, each centred horizontally. initViews adds them in a fixed order, and later
 * children draw over earlier ones, so the cycle sits above the ring image. showProgress pushes a
 * value, total, colour and centre text into the cycle and writes the value/total line. It then
 * hides every child except the cycle.
 */
package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.frame.log.Logger;

/**
 * 环形图图和下面说明的总布局
 */
@SuppressLint("ResourceAsColor")
public class CycleRelativeLayout extends RelativeLayout {

	private ProgressCycle progressCycle;
	private ImageView ringImage;
	private TextView valueText;
	private TextView descText;

	private Context context;
	/**
	 * 圈线布局ID
	 */
	private static int ringImageId = 1005;
	/**
	 * 得分提示布局ID
	 */
	private static int valueTextId = 1002;

	public CycleRelativeLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}


	public CycleRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	public CycleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		LayoutParams cycleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(cycleParams);

		addRingImage();
		addProgressCycle();

		addValueText();
		addDescText();
	}

	/**
	 * 添加环形图
	 */
	private void addProgressCycle() {
		// getDimension returns pixels, so the cycle is a square of that size. ProgressCycle needs
		// the square because it uses half its width as both centre coordinates.
		int cycleSize = (int) context.getResources().getDimension(
				R.dimen.cycle_size);
		progressCycle = new ProgressCycle(context);
		Logger.info(CycleRelativeLayout.class.getSimpleName(), "CycleSize---"
				+ cycleSize);
		LayoutParams progressParams = new LayoutParams(cycleSize, cycleSize);

		progressParams.addRule(CENTER_HORIZONTAL);
		progressParams.addRule(CENTER_VERTICAL);

		progressCycle.setLayoutParams(progressParams);
		addView(progressCycle);
	}

	/**
	 * whichColor is a colour resource id. setTextColor resolves it and applies it to both the arc
	 * and the centre text.
	 */
	public void showProgress(final int value, int total, int whichColor,
			boolean percent, String text) {

		progressCycle.setTextColor(whichColor);
		// The total must be set before the progress, because setProgress checks the new value
		// against the current total.
		progressCycle.setTotal(total);
		progressCycle.setPercent(percent);
		// Values above the total are clamped so the arc fills, but the line below still shows the
		// raw numbers. For example, value 120 with total 100 draws a full ring and writes
		// "120/100". A negative value is rejected by setProgress, which logs it and keeps the old
		// progress.
		if (value > total) {
			progressCycle.setProgress(total);
		} else {
			progressCycle.setProgress(value);
		}
		progressCycle.setText(text);
		valueText.setText(value + "/" + total);

		// Moves the centre text down from the default 0.65 ratio.
		progressCycle.setNumberVertical(0.95f);

		// After this call only the cycle stays visible, so text set through setDescription or here
		// on valueText does not show.
		ringImage.setVisibility(View.GONE);
		valueText.setVisibility(View.GONE);
		descText.setVisibility(View.GONE);
	}

	/**
	 * 设置圈圈下方的说明文字
	 * 
	 * @param description
	 */

	public void setDescription(String description) {
		descText.setText(description);
	}

	/**
	 * 添加圈线
	 */
	private void addRingImage() {
		ringImage = new ImageView(context);
		ringImage.setId(ringImageId);
		ringImage.setImageResource(R.drawable.ring_line);

		LayoutParams lineViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		lineViewParam.addRule(CENTER_HORIZONTAL);
		lineViewParam.addRule(CENTER_VERTICAL);

		ringImage.setLayoutParams(lineViewParam);
		addView(ringImage);
	}

	/**
	 * 添加得分提示
	 */
	private void addValueText() {
		valueText = new TextView(context);
		valueText.setId(valueTextId);

		LayoutParams descParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		descParam.addRule(RelativeLayout.BELOW, ringImageId);
		descParam.addRule(CENTER_HORIZONTAL);

		// The padding is 15 raw pixels.
		valueText.setPadding(0, 15, 0, 0);

		valueText.setTextColor(context.getResources().getColor(R.color.desc_text_color));

		valueText.setLayoutParams(descParam);

		addView(valueText);
	}

	/**
	 * 添加说明
	 */
	private void addDescText() {
		descText = new TextView(context);

		LayoutParams descParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		descParam.addRule(RelativeLayout.BELOW, valueTextId);
		descParam.addRule(CENTER_HORIZONTAL);

		descText.setLayoutParams(descParam);

		descText.setTextColor(context.getResources().getColor(R.color.desc_text_color));
		// getDimension already returns pixels, so the PX unit keeps the size from being scaled a
		// second time.
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
				R.dimen.cycle_desc_size));
		addView(descText);
	}
}
