package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;

/**
 * @ClassName: Question
 * @Description: 错题重做时读取的试题
 * <p>
 * The "answer" extra carries Sections; the error-question screens read them through this type.
 */
public interface Question extends Serializable {

	/**
	 * @return the question id
	 */
	String getQuestionID();

	/**
	 * @return whether the question is marked as a favourite
	 */
	boolean isMarked();

	/**
	 * @return the view type, "21" for 不定项
	 */
	String getCode();

	/**
	 * @return the question type: 1 single, 2 multiple, 3 judge, 4 short answer, 5 material
	 */
	int getOrder();
}
