/*
 * Holds one site-course entry (ids, display name, sequence, status and creation time) as plain
 * strings with matching getters and setters, plus an int paper year. The class is Serializable, so
 * instances can travel in an Intent or Bundle, and toString prints every field, including the
 * year.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;

/**
 * @ClassName： SiteCourse
 * @Description： 版本实体Bean
 */

public class SiteCourse implements Serializable {

    private String siteCourseId;
    private String courseId;
    private String siteCourseName;
    private String sequence;
    private String status;
    private String createTime;
    /**
     * Only read by toString, and no setter here writes it, so it prints 0 for an instance filled
     * through these setters.
     */
    private int paperYear;

    /**
     * 获取站点课程ID
     *
     * @return
     */
    public String getSiteCourseId() {
        return siteCourseId;
    }

    /**
     * 设置站点课程ID
     *
     * @param siteCourseId
     */
    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    /**
     * 获取课程ID
     *
     * @return
     */
    public String getCourseId() {
        return courseId;
    }

    /**
     * 设置课程ID
     *
     * @param courseID
     */
    public void setCourseId(String courseID) {
        this.courseId = courseID;
    }

    public String getSiteCourseName() {
        return siteCourseName;
    }

    public void setSiteCourseName(String siteCourseName) {
        this.siteCourseName = siteCourseName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // The labels "siteCourseID" and "courseID" differ in case from the field names.
        return "SiteCourse [siteCourseID=" + siteCourseId + ", courseID="
                + courseId + ", siteCourseName=" + siteCourseName
                + ", sequence=" + sequence + ", status=" + status
                + ", createTime=" + createTime + ", paperYear=" + paperYear
                + "]";
    }

}
