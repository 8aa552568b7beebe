/*
 * Holds a study report as ten ints in four groups: accuracy, practice time, mastery and answer
 * time. Each group has an all-users value and a user value, and the two time groups also carry a
 * recommended value. Every field defaults to 0, so values never set read as zero rather than
 * missing.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Statistic
 * @Description: 学习报告统计
 * <p>
 * Each field is stored in the column named beside it.
 */
public class Statistic {

	/**
	 * The percentages are ints, so a fractional rate such as 87.5 cannot be stored. The caller
	 * must turn it into 87 or 88 before setting it.
	 */
	private int properPercentAll;// 全体正确率 RightPercentAll
	private int properPercent;// 用户正确率 RightPercentUser
	private int practiceTimeAll;// 全体练习时间 ExercTimeALL
	private int practiceTime;// 用户练习时间 ExercTimeUser
	/**
	 * timeLength is the recommended practice time. Its name does not follow the All/user pattern,
	 * so pair it with its group by the column, not the name.
	 */
	private int timeLength;// 建议练习时间 ExercTimeRecom
	private int skillAll;// 全体掌握程度 MasterPercentAll
	private int skill;// 用户掌握程度 MasterPercentUser
	private int spendSecondsAll;// 全体答题时间 QuestionTimeAll
	private int spendSeconds;// 用户答题时间 QuestionTimeUser
	/**
	 * limitM is the recommended answer time, the third value of the answer-time group beside
	 * spendSecondsAll and spendSeconds.
	 */
	private int limitM;// 建议答题时间 QuestionTimeRecom

	public int getProperPercentAll() {
		return properPercentAll;
	}

	public void setProperPercentAll(int properPercentAll) {
		this.properPercentAll = properPercentAll;
	}

	public int getProperPercent() {
		return properPercent;
	}

	public void setProperPercent(int properPercent) {
		this.properPercent = properPercent;
	}

	public int getPracticeTimeAll() {
		return practiceTimeAll;
	}

	public void setPracticeTimeAll(int practiceTimeAll) {
		this.practiceTimeAll = practiceTimeAll;
	}

	public int getPracticeTime() {
		return practiceTime;
	}

	public void setPracticeTime(int practiceTime) {
		this.practiceTime = practiceTime;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}

	public int getSkillAll() {
		return skillAll;
	}

	public void setSkillAll(int skillAll) {
		this.skillAll = skillAll;
	}

	public int getSkill() {
		return skill;
	}

	public void setSkill(int skill) {
		this.skill = skill;
	}

	public int getSpendSecondsAll() {
		return spendSecondsAll;
	}

	public void setSpendSecondsAll(int spendSecondsAll) {
		this.spendSecondsAll = spendSecondsAll;
	}

	public int getSpendSeconds() {
		return spendSeconds;
	}

	public void setSpendSeconds(int spendSeconds) {
		this.spendSeconds = spendSeconds;
	}

	public int getLimitM() {
		return limitM;
	}

	public void setLimitM(int limitM) {
		this.limitM = limitM;
	}

}
