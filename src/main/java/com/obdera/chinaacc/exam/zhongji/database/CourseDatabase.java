/*
 * Reads and writes the app's local SQLite exam data: opened courses, papers and their parts,
 * questions with options and knowledge points, the member's answer records, scores and report
 * figures. Every method runs one or more rawQuery or execSQL calls on the single database handle
 * taken in the constructor, copies each cursor row into an entity object or plain value, and
 * closes the cursor before returning. Queries on per-user point rows bind the current user id from
 * PreferenceStore rather than taking it as an argument. Material questions (type 5) are expanded
 * into their child question ids wherever a paper's question list is built. getChapterTree creates
 * a second CourseDatabase from the kept context to fetch each chapter's points.
 */
package com.obdera.chinaacc.exam.zhongji.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.exam.zhongji.entity.CourseTree;
import com.obdera.chinaacc.exam.zhongji.entity.ExamInfo;
import com.obdera.chinaacc.exam.zhongji.entity.ExamRecord;
import com.obdera.chinaacc.exam.zhongji.entity.ExamResult;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.KeyValue;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionOption;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionResult;
import com.obdera.chinaacc.exam.zhongji.entity.ReportData;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;
import com.obdera.chinaacc.exam.zhongji.entity.Weight;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.report.DurationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDatabase {

    /**
     * Handle used by every query here, set once in the constructor from ExamDatabaseHelper; it is
     * public, so callers can also run their own statements on it.
     */
    public SQLiteDatabase database;

    /**
     * Kept only so getChapterTree can build another CourseDatabase for its per-chapter point
     * lookups.
     */
    private Context context;

    public CourseDatabase(Context context) {
        this.database = ExamDatabaseHelper.getDatabase(context);
        this.context = context;
    }

    /**
     * 删除考试科目下的知识点和章节
     * 
     * @param courseId
     */
    public void deleteCourseData(String courseId) {
        // The two deletes run as separate statements outside a transaction, so points can already
        // be gone when the chapter delete throws. SQLException is caught and printed, which means
        // the caller gets no sign that either delete failed.
        try {
            this.database.execSQL("delete from QZ_POINT where courseID = ?", new Object[] {courseId});
            this.database.execSQL("delete from QZ_CHAPTER where courseID = ?", new Object[] {courseId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有开课课程，按顺序排列
     */
    public ArrayList<SiteCourse> getSiteCourses() {
        SQLiteDatabase db = this.database;
        // Ascending sequence order fixes the order the courses appear in; an empty table gives an
        // empty list, never null.
        String sql = "select siteCourseID, courseID, siteCourseName from QZ_SITE_COURSE " + " order by sequence asc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SiteCourse> siteCourses = new ArrayList<SiteCourse>();
        while (cursor.moveToNext()) {
            SiteCourse siteCourse = new SiteCourse();
            siteCourse.setSiteCourseId(cursor.getString(0));
            siteCourse.setCourseId(cursor.getString(1));
            siteCourse.setSiteCourseName(cursor.getString(2));
            siteCourses.add(siteCourse);
        }
        cursor.close();
        return siteCourses;
    }

    public KeyValue getExamTime(String courseId) {


        // Stays null when no row matches, so callers must check for null before reading key or
        // value.
        KeyValue keyValue = null;
        String sql = "select examDate, examName from QZ_SITE_COURSE_EXAM_TIME where majorID=?";
        // The course id is bound to the majorID column. String.valueOf on a null String binds the
        // text "null" rather than SQL NULL.
        Cursor cursor = this.database.rawQuery(sql, new String[] {String.valueOf(courseId)});
        // The loop replaces keyValue on each row, so with several matching rows the last one read
        // wins. Key holds examDate and value holds examName.
        while (cursor.moveToNext()) {
            keyValue = new KeyValue();
            keyValue.setKey(cursor.getString(0));
            keyValue.setValue(cursor.getString(1));
        }
        cursor.close();
        return keyValue;
    }

    public SiteCourse getSiteCourse(String id) {
        SQLiteDatabase db = this.database;
        String sql = "select siteCourseID, courseID, siteCourseName from QZ_SITE_COURSE where sitecourseid=?"
                + " order by sequence asc";
        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(id)});
        SiteCourse siteCourse = null;
        // Only the first matching row is read; null is returned when the id matches nothing.
        if (cursor.moveToNext()) {
            siteCourse = new SiteCourse();
            siteCourse.setSiteCourseId(cursor.getString(0));
            siteCourse.setCourseId(cursor.getString(1));
            siteCourse.setSiteCourseName(cursor.getString(2));
        }
        cursor.close();
        return siteCourse;
    }

    /**
     * 获取试卷的考试科目信息
     * 
     * @param siteCourseId
     *            开课批次
     * @param centerId
     */
    public ArrayList<Paper> getPapers(String siteCourseId, String centerId) {

        // Only papers with status 1 for the given course batch and center are listed, in ascending
        // sequence order; each Paper carries its paper id, view name and view id.
        String sql = "select paperid,paperViewname,paperviewid from qz_paper "
                + " where status = 1 and siteCourseID = ? and centerid = ? order by sequence asc";

        Cursor cursor = database.rawQuery(sql, new String[] {siteCourseId, centerId});
        ArrayList<Paper> list = new ArrayList<Paper>();
        while (cursor.moveToNext()) {

            Paper paper = new Paper();
            paper.setPaperID(cursor.getString(0));
            paper.setPaperViewName(cursor.getString(1));
            paper.setPaperViewID(cursor.getString(2));
            list.add(paper);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取章节知识点
     * 
     * @param chapterId
     */
    public ArrayList<Point> getPointsByChapter(String chapterId) {
        ArrayList<Point> list = new ArrayList<Point>();
        // Rows are limited to the user id currently held by PreferenceStore, so points stored
        // under another user are not returned.
        String sql = "select pointID,pointName,chapterid,pointlevel,pointDescribe,percent from qz_point "
                + " where status = 1 and chapterid = ? and userid=? order by sequence asc";

        Cursor cursor = database
                .rawQuery(sql, new String[] {chapterId, PreferenceStore.getInstance().getUserId()});
        while (cursor.moveToNext()) {
            Point point = new Point();
            point.setPointID(cursor.getString(0));
            point.setPointName(cursor.getString(1));
            // The chapter id is taken from the argument rather than from column 2; the two are
            // equal because the query filters on that chapter.
            point.setChapterID(chapterId);
            point.setPointlevel(cursor.getString(3));
            point.setPointDescribe(cursor.getString(4));
            point.setPercent(cursor.getString(5));
            list.add(point);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取考试科目知识点
     * 
     * @param courseId
     * @param level
     */
    public ArrayList<Point> getPointsByLevel(String courseId, int level) {
        ArrayList<Point> list = new ArrayList<Point>();
        // Rows come back with the highest percent first, and equal percents fall back to sequence
        // order; the int level is bound as text, e.g. 2 becomes "2".
        String sql = "select pointID,pointName,chapterid,pointlevel,pointDescribe,percent from qz_point "
                + " where status = 1 and courseid = ? and pointlevel = ? and userid = ? order by percent desc,sequence asc";

        Cursor cursor = database.rawQuery(sql, new String[] {courseId, level + "",
                PreferenceStore.getInstance().getUserId()});
        while (cursor.moveToNext()) {
            Point point = new Point();
            point.setPointID(cursor.getString(0));
            point.setPointName(cursor.getString(1));
            point.setChapterID(cursor.getString(2));
            point.setPointlevel(cursor.getString(3));
            point.setPointDescribe(cursor.getString(4));
            point.setPercent(cursor.getString(5));
            list.add(point);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取试卷的题型信息
     * 
     * @param paperId
     */
    public ArrayList<ExamSchedule> getPaperParts(String paperId) {

        ArrayList<ExamSchedule> list = new ArrayList<ExamSchedule>();
        // Parts come back in paper sequence order; each ExamSchedule carries only the part id and
        // name.
        String sql = "select partID,partName from qz_paper_part " + " where paperId = ? order by sequence asc";

        Cursor cursor = database.rawQuery(sql, new String[] {paperId});
        while (cursor.moveToNext()) {
            ExamSchedule p = new ExamSchedule();
            p.setId(cursor.getString(0));
            p.setName(cursor.getString(1));
            list.add(p);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取试卷中当前题目的所属部分
     * 
     * @param paperId
     * @param questionId
     */
    public String getPartName(String paperId, String questionId) {

        // The join on paper id plus the partid match in the where clause selects the part that
        // holds this question. An empty string, not null, is returned when nothing matches.
        String sql = "select partName from qz_paper_part as a inner join qz_paper_question as b on a.paperid = b.paperid "
                + "  where a.paperId = ? and b.questionid = ? and a.partid = b.partid";

        Cursor cursor = database.rawQuery(sql, new String[] {paperId, questionId});
        String name = "";
        if (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    public ExamSchedule getPartInfo(String paperId, String questionId) {

        // Always returns a non-null ExamSchedule: fields stay unset when no row matches. On a
        // match, remark gets quesViewType, icon gets quesTypeDesc and name gets partName.
        String sql = "select quesViewType,quesTypeDesc,partName from qz_paper_part as a inner join qz_paper_question as b on a.paperid = b.paperid "
                + "  where a.paperId = ? and b.questionid = ? and a.partid = b.partid";

        Cursor cursor = database.rawQuery(sql, new String[] {paperId, questionId});
        ExamSchedule p = new ExamSchedule();
        if (cursor.moveToNext()) {
            p.setRemark(cursor.getString(0));
            p.setIcon(cursor.getString(1));
            p.setName(cursor.getString(2));
        }
        cursor.close();
        return p;
    }

    /**
     * 获取试卷中题目编号，按试卷内的题目顺序排序，材料题（题型5）展开为其子题目
     * 
     * @param paperId
     */
    public ArrayList<String> getQuestionIds(String paperId) {

        ArrayList<String> questionIds = new ArrayList<String>();

        // Only top-level questions (parentid = 0) are read, ordered first by part sequence and
        // then by question sequence within the part, which gives the paper's overall question
        // order.
        String sql = "select a.questionid,c.questypeid from qz_paper_question as a "
                + "inner join qz_paper_part as b on a.partid = b.partid "
                + "inner join qz_question as c on a.questionid = c._id "
                + "where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ";

        Cursor cursor = database.rawQuery(sql, new String[] {paperId + ""});
        while (cursor.moveToNext()) {
            String qId = cursor.getString(0);

            // Children of a material question are ordered by their own sequence, with question id
            // breaking ties.
            String sql1 = "select a.questionid from qz_paper_question as a "
                    + "inner join qz_question as c on a.questionid = c._id where c.parentid = ? order by a.sequence,a.questionid ";
            // A type 5 question is replaced by its children and its own id is not added. Example:
            // top-level q1 (type 1), q2 (type 5 with children c1, c2), q3 gives [q1, c1, c2, q3];
            // a type 5 question with no children adds nothing.
            if (cursor.getInt(1) == 5) {
                Cursor c1 = database.rawQuery(sql1, new String[] {qId});
                while (c1.moveToNext()) {
                    questionIds.add(c1.getString(0));
                }
                c1.close();
            } else {
                questionIds.add(cursor.getString(0));
            }
        }
        cursor.close();
        return questionIds;
    }

    /**
     * 根据题型获取每部分（题型）的题目编号
     * 
     * @param paperId
     * @param partId
     */
    public ArrayList<String> getQuestionIdsByPart(String paperId, String partId) {
        ArrayList<String> questionIds = new ArrayList<String>();
        // Same expansion as getQuestionIds but limited to one part, so the lists for each part,
        // joined in part order, follow the same order as that method.
        String sql = "select a.questionid,b.questypeid from qz_paper_question as a inner join qz_question as b on a.questionid = b._id "
                + " where a.paperId = ? and a.partId = ? and b.parentid = 0 order by a.sequence  Asc";

        Cursor cursor = database.rawQuery(sql, new String[] {paperId, partId});
        while (cursor.moveToNext()) {
            String qId = cursor.getString(0);
            if (cursor.getInt(1) == 5) {
                String sql1 = "select a.questionid from qz_paper_question as a "
                        + "inner join qz_question as c on a.questionid = c._id where c.parentid = ? order by a.sequence,a.questionid ";
                Cursor c1 = database.rawQuery(sql1, new String[] {qId});
                while (c1.moveToNext()) {
                    questionIds.add(c1.getString(0));
                }
                c1.close();
            } else {
                questionIds.add(cursor.getString(0));
            }
        }
        cursor.close();
        return questionIds;
    }

    /**
     * 根据题目编号返回该题属于哪种题型
     * 
     * @param questionId
     */
    public String getQuestionType(String questionId) {

        String sql = "select quesTypeID from qz_question where _id = ?";
        Cursor cursor = database.rawQuery(sql, new String[] {questionId});
        // Null is returned for an unknown question id, so callers comparing the type must handle
        // null.
        String typeId = null;
        if (cursor.moveToNext()) {
            typeId = cursor.getString(0);
        }
        cursor.close();
        return typeId;
    }

    /**
     * 获取题目的分值
     * 
     * @param questionId
     */
    public int getQuestionScore(String questionId) {
        String sql = "select score from qz_question where _id = ?";
        Cursor cursor = database.rawQuery(sql, new String[] {questionId});
        // An unknown question, or a null score column, gives 0.
        int score = 0;
        if (cursor.moveToNext()) {
            score = cursor.getInt(0);
        }
        cursor.close();
        return score;
    }

    /**
     * 根据题目编号获取题目相关信息
     * 
     * @param questionId
     */
    public Section getQuestionDetail(String questionId) {
        // The question is built from three queries: the question row, its options, and its
        // knowledge points. A Section is returned even when the id matches nothing, with empty
        // option and point lists. Content goes to description, answer to code, analysis to remark
        // and quesviewtype to icon.
        String sql = "select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute from qz_question where _id =?";

        Cursor cursor = this.database.rawQuery(sql, new String[] {String.valueOf(questionId)});
        Section section = new Section();
        if (cursor.moveToNext()) {
            section.setId(cursor.getString(0));
            section.setDescription(cursor.getString(1));
            section.setCode(cursor.getString(2));
            section.setRemark(cursor.getString(3));
            section.setType(cursor.getInt(4));
            section.setParentId(cursor.getString(5));
            section.setIcon(cursor.getString(6));
            section.setLimitMinute(cursor.getString(7));
        }
        cursor.close();

        // 题目选项
        sql = "select _id,quesOption,quesValue from qz_question_option " + "where questionId = ?"
                + " order by sequence Asc";

        cursor = this.database.rawQuery(sql, new String[] {String.valueOf(questionId)});
        List<QuestionOption> items = new ArrayList<QuestionOption>();
        while (cursor.moveToNext()) {
            QuestionOption item = new QuestionOption();
            item.setId(cursor.getInt(0));
            item.setOption(cursor.getString(1));
            item.setValue(cursor.getString(2));
            items.add(item);
        }
        section.setItems(items);
        cursor.close();

        // 题目知识点
        sql = "select distinct a.pointID,a.pointName,pointlevel,pointDescribe from qz_point as a "
                + " inner join qz_point_question as b on a.pointid = b.pointid " + " where b.questionId = ?"
                + " order by a.sequence Asc";

        cursor = this.database.rawQuery(sql, new String[] {String.valueOf(questionId)});
        List<Point> pointList = new ArrayList<Point>();
        while (cursor.moveToNext()) {
            Point point = new Point();
            point.setPointID(cursor.getString(0));
            point.setPointName(cursor.getString(1));
            point.setPointlevel(cursor.getString(2));
            point.setPointDescribe(cursor.getString(3));
            pointList.add(point);
        }
        section.setPointList(pointList);

        cursor.close();
        return section;
    }

    /**
     * 获得试卷的答题状况
     * 
     * @param paperScoreId
     */
    public HashMap<String, Integer> getQuestionAnswerMap(String paperScoreId) {
        // Only questions with a non-empty user answer are included, so unanswered questions are
        // absent from the map rather than mapped to a result. A repeated question id keeps the
        // result from the last row read.
        String sql = "select questionid,result from qz_member_paper_question where paperScoreID = ? "
                + "and useranswer !=''";
        Cursor cursor = this.database.rawQuery(sql, new String[] {paperScoreId});
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        return map;
    }

    /**
     * 获得考试成绩
     * 
     * @param paperScoreId
     */
    public PaperInfo getPaperScore(String paperScoreId) {

        // Reads the first score row for the attempt; every value stays null when no row matches.
        String sql = "select autoscore,usersAvgScore,userPaperVierTime,userPaperVierTimeAll,userYcScore,"
                + "userYcScoreAll from qz_member_paper_score where paperScoreID = ? ";
        Cursor cursor = this.database.rawQuery(sql, new String[] {paperScoreId});
        String paperName = null;
        String centerId = null;
        String paperYear = null;
        String courseId = null;
        String createTime = null;
        String chapter = null;
        if (cursor.moveToNext()) {
            paperName = cursor.getString(0);
            centerId = cursor.getString(1);
            paperYear = cursor.getString(2);
            courseId = cursor.getString(3);
            createTime = cursor.getString(4);
            chapter = cursor.getString(5);
        }
        cursor.close();

        // 选题数
        String selectNumSql = "select count(*) from qz_member_paper_question where paperScoreID = ? and useranswer <> ''";

        cursor = database.rawQuery(selectNumSql, new String[] {paperScoreId});

        int selectNum = 0;
        if (cursor.moveToNext()) {
            selectNum = cursor.getInt(0);
        }
        cursor.close();
        // 正确数
        String correctSql = "select count(*) from qz_member_paper_question where paperScoreID = ? and result = 1 ";
        cursor = database.rawQuery(correctSql, new String[] {paperScoreId});

        int correctNum = 0;
        if (cursor.moveToNext()) {
            correctNum = cursor.getInt(0);
        }
        cursor.close();

        // Wrong answers are derived as answered minus correct, e.g. 20 answered and 15 correct
        // gives 5.
        int wrongNum = selectNum - correctNum;

        // 错题知识点
        String sortedPointsSql = "select c.pointid,c.pointname,count(a.questionid),c.pointlevel from qz_member_paper_question as a "
                + "inner join qz_point_question as b on a.questionid = b.questionid "
                + "inner join qz_point as c on b.pointid = c.pointid "
                + "where a.paperScoreID = ? and a.result = 0 and a.userAnswer <> '' "
                + "group by c.pointid,c.pointname order by c.pointid";

        cursor = database.rawQuery(sortedPointsSql, new String[] {paperScoreId});
        ArrayList<Point> sortedPoints = new ArrayList<Point>();
        while (cursor.moveToNext()) {
            Point point = new Point();
            point.setPointID(cursor.getString(0));
            point.setPointName(cursor.getString(1));
            point.setSequence(cursor.getString(2));
            point.setPointlevel(cursor.getString(3));
            sortedPoints.add(point);
        }
        cursor.close();
        // 所有知识点
        String allPointsSql = "select distinct(c.pointid),c.pointname,c.pointlevel from qz_member_paper_score as d "
                + " inner join qz_paper as f on d.paperviewid = f.paperviewid inner join qz_paper_question as a on f.paperid = a.paperid "
                + " inner join qz_point_question as b on a.questionid = b.questionid "
                + "inner join qz_point as c on b.pointid = c.pointid where d.paperScoreID = ?  order by c.pointid";
        Cursor cursor2 = database.rawQuery(allPointsSql, new String[] {paperScoreId});
        ArrayList<Point> allPoints = new ArrayList<Point>();
        while (cursor2.moveToNext()) {
            Point point = new Point();
            point.setPointID(cursor2.getString(0));
            point.setPointName(cursor2.getString(1));
            point.setPointlevel(cursor2.getString(2));
            allPoints.add(point);
        }
        cursor2.close();
        // Values are stored under these setters: answered count into allScore, correct count into
        // undoNum, wrong count into quesNum, the wrong-answer points into pointList and all paper
        // points into sortedPoints.
        PaperInfo paperInfo = new PaperInfo();
        paperInfo.setPaperName(paperName);
        paperInfo.setCenterId(centerId);
        // Concatenation turns a null value into the text "null" when no score row was found.
        paperInfo.setPaperYear(paperYear + "");
        paperInfo.setCourseId(courseId + "");
        paperInfo.setCreateTime(createTime);
        paperInfo.setChapter(chapter);
        paperInfo.setAllScore(selectNum);
        paperInfo.setUndoNum(correctNum);
        paperInfo.setQuesNum(wrongNum);
        paperInfo.setPointList(sortedPoints);
        paperInfo.setSortedPoints(allPoints);
        return paperInfo;
    }

    /**
     * 判断题目是否已收藏
     * 
     * @param questionId
     * @param userId
     */
    public boolean isFavorite(String questionId, String userId) {
        String sql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[] {questionId, userId});
        boolean isFavorite = false;
        // Any matching row marks the question as a favourite; the cursor does not need to be moved
        // to count rows.
        if (cursor.getCount() > 0) {
            isFavorite = true;
        }
        cursor.close();
        return isFavorite;
    }

    /**
     * 获取我的收藏题目编号列表
     * 
     * @param userId
     */
    public ArrayList<String> getFavoriteIds(String userId) {
        ArrayList<String> list = new ArrayList<String>();
        // Returns every favourite question id for the user, with no ordering applied, so the list
        // follows whatever order the table returns.
        String sql = "select questionid from qz_member_fav_ques where userid = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[] {userId});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * 根据题目编号获得错题答题情况
     * 
     * @param questionId
     */
    public QuestionResult getWrongQuestionResult(String questionId) {

        // Only rows recorded outside any paper attempt (paperScoreID is null) and answered wrongly
        // (result 0) are considered; the first such row is used, and null is returned if there is
        // none.
        String sql = "select result,userAnswer,userScore,spendTime from qz_member_paper_question "
                + "where result = 0 and questionid = ? and paperScoreID is null";

        Cursor cursor = this.database.rawQuery(sql, new String[] {questionId});
        QuestionResult questionResult = null;
        if (cursor.moveToNext()) {
            questionResult = new QuestionResult();
            questionResult.setScore(cursor.getInt(0));
            questionResult.setAnalysis(cursor.getString(1));
            questionResult.setUserAnswer(cursor.getString(2));
            questionResult.setRemark(cursor.getString(3));
        }
        cursor.close();
        return questionResult;
    }

    /**
     * 根据题目编号错题本与收藏本的答题情况
     * 
     * @param questionId
     */
    public QuestionResult getQuestionResult(String questionId) {

        // Same lookup as getWrongQuestionResult without the result filter, so correct and wrong
        // answers outside any attempt both count; null when none exists.
        String sql = "select result,userAnswer,userScore,spendTime from qz_member_paper_question "
                + "where questionid = ? and paperScoreID is null";

        Cursor cursor = this.database.rawQuery(sql, new String[] {questionId});
        QuestionResult questionResult = null;
        if (cursor.moveToNext()) {
            questionResult = new QuestionResult();
            questionResult.setScore(cursor.getInt(0));
            questionResult.setAnalysis(cursor.getString(1));
            questionResult.setUserAnswer(cursor.getString(2));
            questionResult.setRemark(cursor.getString(3));
        }
        cursor.close();
        return questionResult;
    }

    /**
     * 获取之前未完成的考试或是练习
     * 
     * @param siteCourseId
     * @param userId
     * @param paperViewID
     */
    public ExamRecord getNotFinishPaper(String siteCourseId, String userId, String paperViewID) {

        // With several unfinished records for the same course, user and paper view, ordering by
        // createTime descending makes the newest one the record returned; null when none exists.
        String sql = "select paperviewid,paperviewname,percent,createTime,paperScoreID,isTrueNum,queCount,flag,timer,temptimer,indexnum "
                + " from qz_member_not_finish where sitecourseid = ? and userid = ? and  paperviewid = ? order by createTime desc";
        Cursor cursor = this.database.rawQuery(sql, new String[] {siteCourseId, userId, paperViewID});
        ExamRecord examRecord = null;
        if (cursor.moveToNext()) {
            examRecord = new ExamRecord();
            examRecord.setUserId(cursor.getString(0));
            examRecord.setPaperId(cursor.getString(1));
            examRecord.setScore(cursor.getString(2));
            examRecord.setAnswerData(cursor.getString(3));
            examRecord.setRecordId(cursor.getString(4));
            examRecord.setEndTime(cursor.getString(5));
            examRecord.setStartTime(cursor.getString(6));
            examRecord.setCount(cursor.getInt(7));
            examRecord.setDuration(cursor.getString(8));
            examRecord.setState(cursor.getString(9));
            examRecord.setRemark(cursor.getString(10));
        }
        cursor.close();
        return examRecord;
    }

    /**
     * Gathers the chosen options of one question from the unfinished-paper option table. The value
     * passed as paperScoreId is bound to the questionId column and is also the key written into
     * results.
     */
    public void loadOptionAnswers(String paperScoreId, Map<String, List<Integer>> results,String siteCourseId,String userId,String paperViewID) {

        if (results == null) {
            results = new HashMap<String, List<Integer>>();
        }

        String sql = "select questionOption from qz_member_not_finish_paper_option where sitecourseid = ? and userID = ? and  paperViewID = ? and questionId = ? order by createTime desc";
        List<Integer> list = new ArrayList<Integer>();

        Cursor cursor = this.database.rawQuery(sql, new String[] {siteCourseId, userId, paperViewID, paperScoreId});

        while (cursor.moveToNext()) {
            // Options are read newest first by createTime, and each stored value is parsed with
            // Integer.parseInt, so a non-numeric value throws NumberFormatException.
            list.add(Integer.parseInt(cursor.getString(0)));
        }
        // A question with no stored options leaves the map untouched, so an entry already in the
        // map under that key is kept.
        if(list.size() != 0){
            results.put(paperScoreId, list);
        }
        cursor.close();
    }



    public void saveSiteCourses(ArrayList<SiteCourse> siteCourses) {
        // All courses are written in one transaction: if any save throws, setTransactionSuccessful
        // is skipped and endTransaction in the finally block rolls back every write.
        this.database.beginTransaction();
        try {
            for (SiteCourse s : siteCourses) {
                LocalDbWriter.saveSiteCourse(this.database, s);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public ExamResult getScoreTrend(String siteCourseId, String userId) {
        String sql = "select userScore,otherScore from qz_member_score_trend where sitecourseid = ? and userid = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[] {siteCourseId, userId});
        // Null is returned when the user has no trend row; the score-and-date list is then read
        // but not attached to anything.
        ExamResult result = null;
        if (cursor.moveToNext()) {
            result = new ExamResult();
            result.setScore(cursor.getString(0));
            result.setRank(cursor.getString(1));
        }
        cursor.close();

        String sql2 = "select score,date from qz_member_score_objct where sitecourseid = ? and userid = ?";
        cursor = this.database.rawQuery(sql2, new String[] {siteCourseId, userId});

        // Each record is a map with the keys "score" and "date"; no order is applied to these
        // rows.
        List<Map<String, String>> trendList = new ArrayList<Map<String, String>>();
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("score", cursor.getString(0));
            map.put("date", cursor.getString(1));
            trendList.add(map);
        }
        if (result != null) result.setRecords(trendList);
        cursor.close();
        return result;
    }

    /**
     * 根据题目类型，返回题型名称
     * 
     * @param questionTypeId
     */
    public String getQuestionTypeName(String questionTypeId) {
        String sql = "select papertypename from qz_question_type where _id = ? ";
        Cursor cursor = this.database.rawQuery(sql, new String[] {questionTypeId});
        // An unknown type id gives an empty string, never null.
        String questionTypeName = "";
        if (cursor.moveToNext()) {
            questionTypeName = cursor.getString(0);
        }
        cursor.close();
        return questionTypeName;
    }

    /**
     * 获取学习报告的各项对比数据
     * 
     * @param userId
     * @param siteCourseId
     */
    public List<Countdown> getReportItems(String userId, String siteCourseId) {
        // Stays null when the report table has no row for this course and user; otherwise exactly
        // four items are built, and setTotal marks each item's kind from 1 to 4.
        List<Countdown> reportItems = null;
        String sql = " select ExercTimeRecom, ExercTimeALL, ExercTimeUser, "
                + " MasterPercentAll, MasterPercentUser,RightPercentAll, "
                + "RightPercentUser, QuestionTimeAll, QuestionTimeUser, "
                + "QuestionTimeRecom from QZ_MEMBER_REPORT2 where sitecourseid =? and userID = ?";

        Cursor cursor = this.database.rawQuery(sql, new String[] {siteCourseId, userId});
        if (cursor.moveToNext()) {
            reportItems = new ArrayList<Countdown>();
            // 建议练习时间
            Countdown item = new Countdown();
            item.setTotal(1);
            // Item 1: seconds and hours both hold the recommended exercise time as stored. Minutes
            // holds the all-users time and daysLeft holds the user's own time, both converted from
            // seconds by DurationUtils.secondsToMinutes.
            item.setSeconds(cursor.getInt(0));
            item.setHours(cursor.getInt(0));
            item.setMinutes(DurationUtils.secondsToMinutes(cursor.getInt(1)));
            item.setDaysLeft(DurationUtils.secondsToMinutes(cursor.getInt(2)));// 已练习时间
            reportItems.add(item);
            item = new Countdown();
            // 掌握程度
            item.setTotal(2);
            // Items 2 and 3 use a fixed 100 in seconds and hours as the scale, with the all-users
            // percentage in minutes and the user's percentage in daysLeft.
            item.setSeconds(100);
            item.setMinutes(cursor.getInt(3));
            item.setHours(100);
            item.setDaysLeft(cursor.getInt(4));
            reportItems.add(item);
            item = new Countdown();
            // 正确率
            item.setTotal(3);
            item.setSeconds(100);
            item.setMinutes(cursor.getInt(5));
            item.setHours(100);
            item.setDaysLeft(cursor.getInt(6));
            reportItems.add(item);
            item = new Countdown();
            // 建议答题时间
            item.setTotal(4);
            // Item 4: the recommended answer time (column 9) goes into seconds and hours, the
            // all-users time (column 7) into minutes and the user's time (column 8) into daysLeft,
            // all without conversion.
            item.setSeconds(cursor.getInt(9));
            item.setMinutes(cursor.getInt(7));
            item.setHours(cursor.getInt(9));
            item.setDaysLeft(cursor.getInt(8));
            reportItems.add(item);
        }
        cursor.close();
        return reportItems;
    }

    /**
     * 获取用户及全体用户按日期排列的得分
     * 
     * @param userId
     * @param siteCourseId
     */
    public ReportData getScoreObjects(String userId, String siteCourseId) {
        ReportData reportData = new ReportData();
        // Both queries sort by the date column as stored, so the order is the date text's sort
        // order.
        String sql = " select score, date from QZ_MEMBER_SCORE_OBJCT where sitecourseid =? and userID = ? order by date";
        Cursor cursor = this.database.rawQuery(sql, new String[] {siteCourseId, userId});
        ArrayList<Weight> userScores = new ArrayList<Weight>();
        ArrayList<Weight> allScores = new ArrayList<Weight>();
        // An empty result leaves the list empty rather than null, so both report lists are always
        // set.
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                Weight userScore = new Weight();
                // 用户某个考试日期得分
                userScore.setWeight(cursor.getInt(0));
                userScore.setName(cursor.getString(1));
                userScores.add(userScore);
            }
        }
        reportData.setTrendList(userScores);
        sql = " select score, date from QZ_MEMBER_SCORE_OBJCT where sitecourseid =? and userID = ? order by date";
        // Scores for all users are stored under the user id "all", so the same query with that id
        // fills the comparison series.
        Cursor cursor2 = this.database.rawQuery(sql, new String[] {siteCourseId, "all"});
        if (cursor2 != null && cursor2.getCount() != 0) {
            while (cursor2.moveToNext()) {
                Weight allScore = new Weight();
                // 全体用户某个考试日期得分
                allScore.setWeight(cursor2.getInt(0));
                allScore.setName(cursor2.getString(1));
                allScores.add(allScore);
            }
        }
        reportData.setCycleList(allScores);
        // Both cursors stay open until both lists are filled.
        cursor.close();
        cursor2.close();
        return reportData;
    }

    /**
     * 获取最强/难知识点
     * 
     * @param userId
     * @param siteCourseId
     * @param type
     */
    public ArrayList<Point> getHistoryPoints(String userId, String siteCourseId, String type) {
        ArrayList<Point> list = new ArrayList<Point>();
        // The type argument selects which history list is read; rows come back with no ordering.
        // The question count is stored in the point's sequence field.
        String sql = "select pointID,pointName,questionNum from qz_member_history where sitecourseid=? and userid=? and type=?";
        Cursor cursor = database.rawQuery(sql, new String[] {siteCourseId, userId, type});
        while (cursor.moveToNext()) {
            Point p = new Point();
            p.setPointID(cursor.getString(0));
            p.setPointName(cursor.getString(1));
            p.setSequence(cursor.getString(2));
            list.add(p);
        }
        cursor.close();
        return list;
    }


    /**
     * 获取章节树
     * 
     * @param courseId
     */
    public CourseTree getChapterTree(String courseId){


        // Builds parallel lists: chapters in sequence order and, for each chapter kept, its point
        // list at the same index.
        CourseTree tree=new CourseTree();
        List<ExamInfo> chapters=new ArrayList<ExamInfo>();
        List<ArrayList<Point>> points=new ArrayList<ArrayList<Point>>();

        // Every chapter of the course is read with no status filter, ordered by sequence.
        String sql="select _id, courseID, chapterName,status from qz_chapter where courseid=? order by sequence";
        Cursor cursor=database.rawQuery(sql,new String[]{courseId});
        while(cursor.moveToNext()){
            ExamInfo ch=new ExamInfo();
            ch.setId(cursor.getString(0));
            ch.setStatus(cursor.getString(1));
            ch.setName(cursor.getString(2));
            ch.setType(cursor.getString(3));
            chapters.add(ch);
        }
        cursor.close();
        int chapterCount=chapters.size();
        List<ExamInfo> empty=new ArrayList<ExamInfo>();
        // Each chapter's points go through getPointsByChapter on a second instance built from the
        // kept context, so the same user filter from PreferenceStore applies.
        CourseDatabase dao=new CourseDatabase(context);
        for(int i=0;i<chapterCount;i++){
            ArrayList<Point>list=dao.getPointsByChapter(chapters.get(i).getId());
            // A chapter with no points is set aside and its empty list is not added, so point
            // groups only exist for kept chapters. Example: chapters A (2 points), B (0), C (1)
            // give chapters [A, C] and groups [[2 points], [1 point]].
            if(list.size()==0){
                empty.add(chapters.get(i));
            }else{
                points.add(list);
            }
        }

        // empty holds every chapter whose point list came back empty, and all of them are removed,
        // so chapters and point groups stay in step. Removal waits until after the loop so the
        // indexes used during it stay valid.
        chapters.removeAll(empty);

        // Both lists go into the tree together; a consumer pairs a chapter with the point group at
        // the same index.
        tree.setChapters(chapters);
        tree.setPointGroups(points);

        return tree;

    }


}
