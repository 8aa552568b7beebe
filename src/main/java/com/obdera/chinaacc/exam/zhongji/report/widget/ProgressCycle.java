/*
 * Draws a ring chart made of a background circle, a progress arc starting at the top that sweeps
 * progress/total of 360 degrees, and one centred text line. Callers set the total, colours,
 * percent flag and text, and then call setProgress, which checks against the current total. With
 * loadSpeed at zero the arc jumps straight to the target and redraws. With a positive loadSpeed, a
 * ProgressAnimThread steps it up through ProgressHandler, which writes progress and invalidates on
 * the handler's thread.
 */
package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.frame.log.Logger;

import java.math.BigDecimal;

/**
 * 
 * 报告页面中间的进度条
 * 
 */
public class ProgressCycle extends View {
	private final Paint paint;
	private Resources resources;

	/**
	 * 圆的宽度
	 */
	private int ringWidth;
	/**
	 * 圆的背景色
	 */
	private int ringColor;
	/**
	 * 圆进度颜色
	 */
	private int progressColor;
	/**
	 * 占比文字颜色
	 */
	private int textColor;
	/**
	 * 开始的角度
	 */
	private int startAngle;
	/**
	 * 总量
	 */
	int total;
	/**
	 * 当前进度
	 */
	float progress;
	/**
	 * loadSpeed is only compared with zero in animateTo. Its size does not change the step timing.
	 */
	private int loadSpeed = 0;
	/**
	 * 是否显示百分比
	 */
	private boolean percent;
	/**
	 * 中间文字纵向位置的比例
	 */
	private float numberVertical;
	/**
	 * 中间的提示语句
	 */
	private String text;
	/**
	 * 字体的大小
	 */
	private int textSize;

	/**
	 * The default Handler constructor binds to the looper of the thread that builds this view, so
	 * messages from the animation thread are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler animHandler = new ProgressHandler(this);

	public ProgressCycle(Context context) {
		this(context, null);
	}

	public ProgressCycle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCycle(Context context, AttributeSet attrs,
			int defStyleAttributes) {
		super(context, attrs, defStyleAttributes);
		resources = context.getResources();
		paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		ringWidth = (int) resources.getDimension(R.dimen.cycle_width);
		Logger.info("ProgressCycle", "CycleWidth--" + ringWidth);

		ringColor = Color.rgb(245, 245, 245);
		progressColor = Color.rgb(176, 196, 222);
		textColor = Color.rgb(137, 157, 234);

		// On an Android canvas 270 degrees points straight up, and arcs sweep clockwise from
		// there.
		startAngle = 270;
		total = 50;
		progress = 0;
		loadSpeed = 0;
		percent = false;
		numberVertical = 0.65f;
		text = "0";
		textSize = (int) resources.getDimension(R.dimen.percent_text_size);
	}

	/**
	 * Only values from 0 to total inclusive are accepted. Any other value is logged and ignored,
	 * leaving the arc as it was.
	 */
	public void setProgress(float progress) {
		if (progress >= 0 && progress <= total) {
			animateTo(progress);
		} else {
			Logger.info("ProgressCycle", "进度参数错误");
		}
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * The argument is a colour resource id, not a colour value.
	 */
	public void setRingColor(int colorId) {
		ringColor = resources.getColor(colorId);
	}

	/**
	 * The argument is a colour resource id, and it sets both the arc colour and the text colour,
	 * just as setTextColor does.
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = resources.getColor(progressColor);
		textColor = resources.getColor(progressColor);
	}

	/**
	 * Sets the same field as setTotal.
	 */
	public void setAllProgress(int allprogress) {
		this.total = allprogress;
	}

	/**
	 * 
	 * 
	 * @param loadspeed
	 *            the loadspeed to set
	 */
	public void setLoadSpeed(int loadspeed) {
		this.loadSpeed = loadspeed;
	}

	/**
	 * 
	 * @param textColor
	 *            the textColor to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = resources.getColor(textColor);
		progressColor = resources.getColor(textColor);
	}

	public void setPercent(Boolean percent) {
		this.percent = percent;
	}

	/**
	 * 
	 * @param numberVertical
	 *            the numberVertical to set
	 */
	public void setNumberVertical(float numberVertical) {
		this.numberVertical = numberVertical;
	}

	/**
	 * 
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Half the width serves as both centre x and centre y, so the view is expected to be
		// square.
		int x = this.getWidth() / 2; // 中心点

		// The radius is pulled in by half the stroke so the ring stays inside the view. With width
		// 200 and ringWidth 20, the centre is 100, the radius is 90, and the stroke spans 80 to
		// 100 from the centre.
		int r = x - ringWidth / 2; // 半径
		// 1先画一个圆环
		// 设置风格
		this.paint.setStyle(Paint.Style.STROKE);
		// 设置颜色
		this.paint.setColor(ringColor);
		// 设置宽度
		this.paint.setStrokeWidth(ringWidth);
		// 画圆
		canvas.drawCircle(x, x, r, this.paint);

		// 2,再画一个进度弧
		// 要画出弧，也得要一个椭圆
		RectF rectF = new RectF(x - r, x - r, x + r, x + r);
		this.paint.setColor(this.progressColor); // 设置进度的颜色
		// With progress 25 of total 100, the sweep is 90 degrees, running from the top to the
		// three o'clock position.
		canvas.drawArc(rectF, startAngle, 360 * progress / total, false,
				paint);

		// textSize/2 is integer division. With x 100, textSize 40 and ratio 0.95, the baseline
		// lands at 114.
		float y = (x + textSize / 2) * this.numberVertical;

		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setSubpixelText(true);
		this.paint.setColor(textColor);
		this.paint.setStrokeWidth(0);
		this.paint.setTextSize(this.textSize);
		this.paint.setTypeface(Typeface.DEFAULT);

		float w = this.paint.measureText(this.text, 0, this.text.length());

		// 4，画提示语
		canvas.drawText(this.text, x - w / 2, y, this.paint);

		super.onDraw(canvas);

	}

	/**
	 * 根据进度生成显示的文字
	 */
	private String getText() {
		String rbString = "0";
		if (total != 0 || progress != 0) {

			BigDecimal rb = new BigDecimal(progress / total)
					.setScale(2, BigDecimal.ROUND_DOWN);

			double rb1 = rb.doubleValue() * 100;
			rbString = String.valueOf(rb1).split("\\.")[0];
		}
		return this.percent ? rbString + "%" : ((int) progress) + "";
	}

	// 线程中的值
	private void animateTo(float end) {

		// Only a positive loadSpeed starts the stepping thread. Otherwise progress is set at once
		// and a redraw is requested.
		if (this.loadSpeed <= 0) {
			progress = end;
			this.invalidate();
		} else {
			new ProgressAnimThread(this, end).start();
		}
	}

	/**
	 * @return the ringWidth
	 */
	public int getRingWidth() {
		return ringWidth;
	}

	/**
	 * @param ringWidth
	 */
	public void setRingWidth(int ringWidth) {
		this.ringWidth = ringWidth;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

}
