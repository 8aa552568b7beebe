package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Detail
 * @Description: 考点试题
 * <p>
 * A slot bean for one row of qz_point_question; each field carries the column named beside it.
 */
public class Detail {

	private String title;// questionid
	private String content;// pointid
	private String analysis;// sequence
	private String answer;// questype

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
