package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Weight
 * @Description: 成绩趋势的一个点
 */
public class Weight {

	private String name;// 日期 yyyy-MM-dd
	private float weight;// 得分

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setData(String name) {
		this.name = name;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * The server's integer score, kept in the same field as setWeight.
	 */
	public void setScore(int score) {
		this.weight = score;
	}

}
