package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: AnswerRecord
 * @Description: 错题查看的答题数据
 * <p>
 * The "answer" extra is built as an ExamProgress, which implements this type.
 */
public interface AnswerRecord extends Serializable {

	/**
	 * @return the questions
	 */
	List<Question> getQuestions();
}
