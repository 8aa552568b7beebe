package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: KeyValue
 * @Description: 科目考试时间
 */
public class KeyValue {

	private String key;// 考试日期 examDate
	private String value;// 考试名称 examName

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
