package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Countdown
 * @Description: 学习报告环形图数据
 * <p>
 * CourseDatabase fills it with setTotal/setSeconds/setHours/setMinutes/setDaysLeft and
 * AssessmentListRequest with setType/setAllMax/setUserMax/setAllValue/setUserValue; each pair
 * sets one field, which CyclePage and ReportActivity read.
 */
public class Countdown {

	private int total;// 类型 1.练习时间 2.掌握程度 3.正确率 4.答题时间
	private int seconds;// 全体总量
	private int hours;// 用户总量
	private int minutes;// 全体数值
	private int daysLeft;// 用户数值

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setType(int total) {
		this.total = total;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void setAllMax(int seconds) {
		this.seconds = seconds;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setUserMax(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public void setAllValue(int minutes) {
		this.minutes = minutes;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}

	public void setUserValue(int daysLeft) {
		this.daysLeft = daysLeft;
	}

}
