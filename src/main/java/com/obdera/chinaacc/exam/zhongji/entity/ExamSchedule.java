package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: ExamSchedule
 * @Description: 试卷部分（题型）
 * <p>
 * A slot bean for one row of qz_paper_part; each field carries the column named beside it.
 */
public class ExamSchedule {

	private String id;// partid
	private String name;// partname
	private String subject;// paperid
	private String startDate;// sequence
	private String endDate;// createtime
	private String remark;// quesviewtype
	private String icon;// quesTypeDesc

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
