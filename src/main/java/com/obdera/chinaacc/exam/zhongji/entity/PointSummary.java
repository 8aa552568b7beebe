package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;

/**
 * @ClassName: PointSummary
 * @Description: 选项（按钮文字和选项html）
 * <p>
 * Section.getItems() elements are read as this type; QuestionOption, which CourseDatabase puts
 * there, extends it.
 */
public class PointSummary implements Serializable {

	protected String name;// 选项字母，如"A"
	protected String code;// 选项html

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

}
