package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * @ClassName: Answer
 * @Description: 错题重做的答题数据
 * <p>
 * The "answer" extra is built as an ExamProgress, which implements this type.
 */
public interface Answer extends Serializable {

	/**
	 * @return the questions by question id
	 */
	Map<String, ? extends Question> getChapterMap();
}
