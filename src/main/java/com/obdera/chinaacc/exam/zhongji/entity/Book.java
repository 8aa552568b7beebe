package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Book
 * @Description: 试题类型
 * <p>
 * A slot bean for one row of qz_question_type; each field carries the column named beside it.
 */
public class Book {

	private String title;// quesviewtype，存为_id
	private String subtitle;// viewtypename
	private String author;// questypeid
	private String publishDate;// papertypename
	private String language;// sequence
	private String version;// createtime
	private String source;// STATUS

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
