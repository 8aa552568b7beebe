package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: QuestionOption
 * @Description: 试题选项
 * <p>
 * The value (quesValue, e.g. "A" or "Y") is the button text and the option html is the row text,
 * as PointSummary shows them.
 */
public class QuestionOption extends PointSummary {

	private int id;// _id

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param option
	 *            the option html
	 */
	public void setOption(String option) {
		this.code = option;
	}

	/**
	 * @param value
	 *            the option letter
	 */
	public void setValue(String value) {
		this.name = value;
	}

}
