package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Options
 * @Description: 收藏试题
 * <p>
 * A slot bean for one row of qz_member_fav_ques; each field carries the column named beside
 * it.
 */
public class Options {

	private String optionA;// chapterid
	private String optionB;// questionid
	private String optionC;// sitecourseid
	private String optionD;// createtime
	private String optionE;// userid

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionE() {
		return optionE;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

}
