package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: ExamInfo
 * @Description: 章节
 * <p>
 * A slot bean for one row of qz_chapter; status, type, year and date carry the columns named
 * beside them.
 */
public class ExamInfo {

	private String id;// 章节ID，存为_id
	private String name;// 章节名称
	private String status;// courseID
	private String type;// status
	private String year;// sequence
	private String date;// createTime
	private String extra;// chapterNum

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getExtra() {
		return extra;
	}

}
