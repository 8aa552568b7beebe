package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Course
 * @Description: 课程
 */
public class Course {

	private String id;// 课程ID
	private String name;// 课程名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
