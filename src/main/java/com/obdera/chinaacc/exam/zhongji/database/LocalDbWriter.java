/*
 * Writes entity objects into the local SQLite database through static methods, each aimed at one
 * or two tables and each taking an open SQLiteDatabase from the caller. Most methods build a
 * ContentValues row and follow the same upsert: an update keyed on one to three columns runs
 * first, and the same values are inserted only when that update reports no changed rows. The key
 * values go in as selection arguments, so their order must match the ? placeholders in each where
 * clause. A few methods instead run raw delete or update statements through execSQL and print,
 * rather than rethrow, any exception. Several methods read the current user and course id from the
 * PreferenceStore singleton, so that store needs its values before they run.
 */
package com.obdera.chinaacc.exam.zhongji.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.exam.zhongji.entity.Book;
import com.obdera.chinaacc.exam.zhongji.entity.CourseNode;
import com.obdera.chinaacc.exam.zhongji.entity.Detail;
import com.obdera.chinaacc.exam.zhongji.entity.ExamInfo;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.KeyValue;
import com.obdera.chinaacc.exam.zhongji.entity.Options;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionResult;
import com.obdera.chinaacc.exam.zhongji.entity.ReportData;
import com.obdera.chinaacc.exam.zhongji.entity.ResourceItem;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.entity.Statistic;
import com.obdera.chinaacc.exam.zhongji.entity.Tag;
import com.obdera.chinaacc.exam.zhongji.entity.Weight;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.lib.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and no state; each call works on the database handle it is given and
 * leaves opening, closing and transactions to the caller.
 */
public class LocalDbWriter {

    /**
     * Keys on siteCourseID alone, so saving a course twice with the same id overwrites the first
     * row's columns rather than adding a second row; the insert runs only when update returns 0
     * because no row has that id.
     */
    public static void saveSiteCourse(SQLiteDatabase database, SiteCourse siteCourse) {
        String[] whereArgs = new String[1];
        whereArgs[0] = siteCourse.getSiteCourseId();
        ContentValues values = new ContentValues();
        values.put("siteCourseID", siteCourse.getSiteCourseId());
        values.put("courseID", siteCourse.getCourseId());
        values.put("status", siteCourse.getStatus());
        values.put("siteCourseName", siteCourse.getSiteCourseName());
        values.put("sequence", siteCourse.getSequence());
        values.put("createTime", siteCourse.getCreateTime());
        if (database.update("QZ_SITE_COURSE", values, "siteCourseID= ?", whereArgs) <= 0) {
            database.insert("QZ_SITE_COURSE", null, values);
        }
    }

    /**
     * Stores one exam date and name per major: the pair's key becomes examDate and its value
     * examName, and majorID is both written and used as the only match column. createTime is
     * refreshed from SignUtil on every save, updates included.
     */
    public static void saveExamTime(SQLiteDatabase database, KeyValue keyValue, String majorId) {
        String[] whereArgs = new String[1];
        whereArgs[0] = majorId;
        ContentValues values = new ContentValues();
        values.put("examDate", keyValue.getKey());
        values.put("examName", keyValue.getValue());
        values.put("majorID", majorId);
        values.put("createTime", SignUtil.currentTimestamp());
        if (database.update("QZ_SITE_COURSE_EXAM_TIME", values, "majorID= ?", whereArgs) <= 0) {
            database.insert("QZ_SITE_COURSE_EXAM_TIME", null, values);
        }
    }

    /**
     * A paper row is identified by its view id together with the site course, so the same paper
     * view saved under two courses gives two rows. centerId and siteCourseId are written as passed
     * in, not read from the Paper.
     */
    public static void savePaper(SQLiteDatabase database, Paper paper, String centerId, String siteCourseId) {
        String[] whereArgs = new String[2];
        whereArgs[0] = paper.getPaperViewID();
        whereArgs[1] = siteCourseId;
        ContentValues values = new ContentValues();
        values.put("siteCourseID", siteCourseId);
        values.put("courseID", paper.getCourseID());
        values.put("centerID", centerId);
        values.put("paperViewID", paper.getPaperViewID());
        values.put("paperViewName", paper.getPaperViewName());
        values.put("paperid", paper.getPaperID());
        values.put("chapterID", paper.getChapterID());
        values.put("sequence", Integer.valueOf(paper.getSequence()));
        values.put("paperYear", paper.getPaperYear());
        values.put("totalScore", paper.getTotalScore());
        values.put("status", paper.getStatus());
        values.put("createTime", paper.getCreateTime());
        values.put("limitMinute", paper.getLimitMinute());
        // The where clause says paperviewid while the value is put as paperViewID; SQLite column
        // names are case-insensitive, so both name the same column.
        if (database.update("qz_paper", values, "paperviewid= ? and siteCourseID = ?", whereArgs) <= 0) {
            database.insert("qz_paper", null, values);
        }
    }

    /**
     * Writes a paper part from an ExamSchedule: id becomes partID and subject becomes paperID, and
     * these two form the match key in that order. The other four getters fill sequence,
     * createTime, quesViewType and quesTypeDesc in turn.
     */
    public static void savePaperPart(SQLiteDatabase database, ExamSchedule examSchedule) {
        String[] whereArgs = new String[2];
        whereArgs[0] = examSchedule.getId();
        whereArgs[1] = examSchedule.getSubject();
        ContentValues values = new ContentValues();
        values.put("partID", examSchedule.getId());
        values.put("paperID", examSchedule.getSubject());
        values.put("partName", examSchedule.getName());
        values.put("sequence", examSchedule.getStartDate());
        values.put("createTime", examSchedule.getEndDate());
        values.put("quesViewType", examSchedule.getRemark());
        values.put("quesTypeDesc", examSchedule.getIcon());
        if (database.update("qz_paper_part", values, "partID= ? and paperID = ?", whereArgs) <= 0) {
            database.insert("qz_paper_part", null, values);
        }
    }


    /**
     * Maps a CourseNode onto a paper question row: id is questionID and name is paperID, the pair
     * used to find an existing row, so one question id can have one row per paper. The remaining
     * node fields fill partID, sequence, score, createTime, parentID and limitminute.
     */
    public static void savePaperQuestion(SQLiteDatabase database, CourseNode courseNode) {
        String[] whereArgs = new String[2];
        whereArgs[0] = courseNode.getId();
        whereArgs[1] = courseNode.getName();
        ContentValues values = new ContentValues();
        values.put("questionID", courseNode.getId());
        values.put("paperID", courseNode.getName());
        values.put("partID", courseNode.getCode());
        values.put("sequence", courseNode.getType());
        values.put("score", courseNode.getDesc());
        values.put("createTime", courseNode.getParentId());
        values.put("parentID", courseNode.getIcon());
        values.put("limitminute", courseNode.getUrl());
        if (database.update("qz_paper_question", values, "questionID= ? and paperID = ?", whereArgs) <= 0) {
            database.insert("qz_paper_question", null, values);
        }
    }

    /**
     * An option row is keyed by question and option value (tag name and tag color), so each
     * distinct value within a question gets its own row; the tag code is stored as quesOption and
     * the icon as sequence.
     */
    public static void saveQuestionOption(SQLiteDatabase database, Tag tag) {
        String[] whereArgs = new String[2];
        whereArgs[0] = tag.getTagName();
        whereArgs[1] = tag.getTagColor();
        ContentValues values = new ContentValues();
        values.put("questionID", tag.getTagName());
        values.put("quesOption", tag.getTagCode());
        values.put("quesValue", tag.getTagColor());
        values.put("sequence", tag.getTagIcon());
        if (database.update("qz_question_option", values, "questionID= ? and quesValue = ?", whereArgs) <= 0) {
            database.insert("qz_question_option", null, values);
        }
    }

    /**
     * Upserts a question by _id. The id is turned into a string with + "" for the selection
     * argument, while the value put into ContentValues is the id as returned.
     */
    public static void saveQuestion(SQLiteDatabase database, Section section) {
        String[] whereArgs = new String[1];
        whereArgs[0] = (section.getId() + "");
        ContentValues values = new ContentValues();
        values.put("_id", section.getId());
        values.put("status", section.getUpdateTime());
        values.put("parentID", section.getName());
        values.put("quesTypeID", Integer.valueOf(section.getOrder()));
        values.put("quesViewType", section.getCode());
        values.put("content", section.getType());
        values.put("answer", section.getParentId());
        values.put("analysis", section.getRemark());
        values.put("limitminute", section.getDescription());
        values.put("score", Float.valueOf(section.getScore()));
        // createTime is written only when the icon text is non-empty; on an update an empty or
        // null icon keeps the stored createTime, and on an insert the column is left out of the
        // new row.
        if (StringUtils.isNotEmpty(section.getIcon())) {
            values.put("createTime", section.getIcon());
        }
        if (database.update("qz_question", values, "_id= ?", whereArgs) <= 0) {
            database.insert("qz_question", null, values);
        }
    }

    /**
     * Question types are keyed on _id taken from the book title; the other book getters fill the
     * type id, view and paper type names, sequence and createTime.
     */
    public static void saveQuestionType(SQLiteDatabase database, Book book) {
        String[] whereArgs = new String[1];
        whereArgs[0] = book.getTitle();
        ContentValues values = new ContentValues();
        values.put("_id", book.getTitle());
        values.put("quesTypeID", book.getAuthor());
        values.put("viewTypeName", book.getSubtitle());
        values.put("paperTypeName", book.getPublishDate());
        values.put("sequence", book.getLanguage());
        values.put("createTime", book.getVersion());
        if (database.update("qz_question_type", values, "_id= ?", whereArgs) <= 0) {
            database.insert("qz_question_type", null, values);
        }
    }

    /**
     * Chapters are matched on _id plus courseID, here the info's id and status, so the same
     * chapter id under another course is a separate row.
     */
    public static void saveChapter(SQLiteDatabase database, ExamInfo examInfo) {
        String[] whereArgs = new String[2];
        whereArgs[0] = examInfo.getId();
        whereArgs[1] = examInfo.getStatus();
        ContentValues values = new ContentValues();
        values.put("_id", examInfo.getId());
        values.put("courseID", examInfo.getStatus());
        values.put("status", examInfo.getType());
        values.put("sequence", examInfo.getYear());
        values.put("chapterName", examInfo.getName());
        values.put("chapterNum", examInfo.getExtra());
        values.put("createTime", examInfo.getDate());
        if (database.update("qz_chapter", values, "_id= ? and courseID = ?", whereArgs) <= 0) {
            database.insert("qz_chapter", null, values);
        }
    }

    /**
     * Points are stored per user: the match key is pointID, courseID and the user id from
     * PreferenceStore, which is read again for the userid column, so both reads should return the
     * same id.
     */
    public static void savePoint(SQLiteDatabase database, Point point) {
        String[] whereArgs = new String[3];
        whereArgs[0] = point.getPointID();
        whereArgs[1] = point.getCourseID();
        whereArgs[2] = PreferenceStore.getInstance().getUserId();
        ContentValues values = new ContentValues();
        values.put("pointID", point.getPointID());
        values.put("pointName", point.getPointName());
        values.put("courseID", point.getCourseID());
        values.put("pointDescribe", point.getPointDescribe());
        values.put("status", point.getStatus());
        values.put("userid", PreferenceStore.getInstance().getUserId());
        // The chapter-related columns are written only when the point carries a chapter id; a
        // point saved without one updates name, description and status but keeps the stored
        // chapterID, sequence, createTime and pointlevel.
        if (StringUtils.isNotEmpty(point.getChapterID())) {
            values.put("chapterID", point.getChapterID());
            values.put("sequence", point.getSequence());
            values.put("createTime", point.getCreateTime());
            values.put("pointlevel", point.getPointlevel());
        }
        // Only a known download state (0 or 1) overwrites the stored flag
        int hasDownload = point.getHasDownload();
        // For example hasDownload 1 is written, while 2 or -1 is left out, so an update keeps the
        // flag already stored and an insert leaves the column unset.
        if ((hasDownload == 0) || (hasDownload == 1)) {
            values.put("hasDownload", Integer.valueOf(hasDownload));
        }
        if (database.update("QZ_POINT", values, "pointID= ? and courseID = ? and userid = ?", whereArgs) <= 0) {
            database.insert("QZ_POINT", null, values);
        }
    }

    /**
     * Links a question to a point: title is questionID and content is pointID, the pair used for
     * matching. sequence comes from the analysis text and is set only when that text is non-empty,
     * so an empty value keeps the stored order.
     */
    public static void savePointQuestion(SQLiteDatabase database, Detail detail) {
        String[] whereArgs = new String[2];
        whereArgs[0] = detail.getTitle();
        whereArgs[1] = detail.getContent();
        ContentValues values = new ContentValues();
        values.put("questionID", detail.getTitle());
        values.put("pointID", detail.getContent());
        values.put("quesType", detail.getAnswer());
        if (StringUtils.isNotEmpty(detail.getAnalysis())) {
            values.put("sequence", detail.getAnalysis());
        }
        if (database.update("qz_point_question", values, "questionID= ? and pointID = ?", whereArgs) <= 0) {
            database.insert("qz_point_question", null, values);
        }
    }

    /**
     * Keys a paper score on paperviewID plus paperScoreID, filled from name then id to match the
     * placeholder order. synstatus is set to "1" on both update and insert.
     */
    public static void saveMemberPaperScore(SQLiteDatabase database, ResourceItem resourceItem) {
        String[] whereArgs = new String[2];
        whereArgs[0] = resourceItem.getName();
        whereArgs[1] = resourceItem.getId();
        ContentValues values = new ContentValues();
        values.put("paperScoreID", resourceItem.getId());
        values.put("paperviewID", resourceItem.getName());
        values.put("siteCourseID", resourceItem.getCode());
        values.put("usersAvgScore", resourceItem.getExtra());
        values.put("autoScore", resourceItem.getDesc());
        values.put("lastScore", resourceItem.getCover());
        values.put("spendTime", resourceItem.getUrl());
        values.put("userid", resourceItem.getLevel());
        values.put("createTime", resourceItem.getType());
        values.put("synstatus", "1");
        values.put("userPaperVierTime", resourceItem.getKey());
        values.put("userPaperVierTimeAll", resourceItem.getValue());
        values.put("userYcScoreAll", resourceItem.getLabel());
        values.put("userYcScore", resourceItem.getHint());
        if (database.update("qz_member_paper_score", values, "paperviewID= ? and paperScoreID = ?", whereArgs) <= 0) {
            database.insert("qz_member_paper_score", null, values);
        }
    }

    /**
     * Records one answered question of a scored paper, matched on questionID and paperScoreID. The
     * correct-answer getter supplies questionID and comes first in whereArgs, the question-id
     * getter supplies paperScoreID and comes second, mirroring the where clause.
     */
    public static void saveMemberPaperQuestion(SQLiteDatabase database, QuestionResult questionResult) {
        String[] whereArgs = new String[2];
        whereArgs[0] = questionResult.getCorrectAnswer();
        whereArgs[1] = questionResult.getQuestionId();
        ContentValues values = new ContentValues();
        values.put("paperScoreID", questionResult.getQuestionId());
        values.put("questionID", questionResult.getCorrectAnswer());
        values.put("result", Integer.valueOf(questionResult.getScore()));
        values.put("userAnswer", questionResult.getAnalysis());
        values.put("userScore", questionResult.getUserAnswer());
        values.put("spendTime", questionResult.getRemark());
        values.put("createTime", questionResult.getDifficulty());
        if (database.update("qz_member_paper_question", values, "questionID= ? and paperScoreID = ?", whereArgs) <= 0) {
            database.insert("qz_member_paper_question", null, values);
        }
    }

    /**
     * Saves an answer not tied to a paper score: only rows whose paperScoreID is null are matched,
     * and the inserted row puts no paperScoreID, so rows written by saveMemberPaperQuestion with a
     * score id are not changed here.
     */
    public static void updateMemberPaperQuestion(SQLiteDatabase database, QuestionResult questionResult) {
        String[] whereArgs = new String[1];
        whereArgs[0] = questionResult.getCorrectAnswer();
        ContentValues values = new ContentValues();
        values.put("questionID", questionResult.getCorrectAnswer());
        values.put("result", Integer.valueOf(questionResult.getScore()));
        values.put("userAnswer", questionResult.getAnalysis());
        // User score, spend time and createTime are optional: each is written only when its text
        // is non-empty, so an update with an empty value keeps that column as stored.
        if (StringUtils.isNotEmpty(questionResult.getUserAnswer())) {
            values.put("userScore", questionResult.getUserAnswer());
        }
        if (StringUtils.isNotEmpty(questionResult.getRemark())) {
            values.put("spendTime", questionResult.getRemark());
        }
        if (StringUtils.isNotEmpty(questionResult.getDifficulty())) {
            values.put("createTime", questionResult.getDifficulty());
        }
        if (database.update("qz_member_paper_question", values, "questionID= ? and paperScoreID is null", whereArgs) <= 0) {
            database.insert("qz_member_paper_question", null, values);
        }
    }

    /**
     * Marks a question as favourite for the given course and user, stamping createTime with the
     * current local time as yyyy-MM-dd HH:mm:ss. The match is on questionID alone, so an existing
     * row for the question has its course, user and time replaced instead of a second row being
     * added.
     */
    public static void saveFavQuestionByIds(SQLiteDatabase database, String siteCourseId, String questionId, String userId) {
        String[] whereArgs = new String[1];
        whereArgs[0] = questionId;
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("questionID", questionId);
        values.put("userid", userId);
        values.put("synstatus", "1");
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (database.update("qz_member_fav_ques", values, "questionID= ?", whereArgs) <= 0) {
            database.insert("qz_member_fav_ques", null, values);
        }
    }

    /**
     * Same favourite upsert as saveFavQuestionByIds, but every field comes from an Options object
     * (B the question, C the course, E the user, D the time) and the time is taken as given rather
     * than generated.
     */
    public static void saveFavQuestion(SQLiteDatabase database, Options options) {
        String[] whereArgs = new String[1];
        whereArgs[0] = options.getOptionB();
        ContentValues values = new ContentValues();
        values.put("sitecourseid", options.getOptionC());
        values.put("questionID", options.getOptionB());
        values.put("userid", options.getOptionE());
        values.put("synstatus", "1");
        values.put("createTime", options.getOptionD());
        if (database.update("qz_member_fav_ques", values, "questionID= ?", whereArgs) <= 0) {
            database.insert("qz_member_fav_ques", null, values);
        }
    }

    /**
     * Removes the favourite only for the given question and user. Any exception is printed and
     * swallowed, so the caller gets no sign that the delete failed.
     */
    public static void deleteFavQuestion(SQLiteDatabase database, String questionId, String userId) {
        try {
            Object[] bindArgs = new Object[2];
            bindArgs[0] = questionId;
            bindArgs[1] = userId;
            database.execSQL("delete from qz_member_fav_ques where questionID  = ? and userid = ?", bindArgs);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets percent on the current user's row for a point; SQLite table names are case-insensitive,
     * so qz_point here is the table savePoint writes as QZ_POINT. No row is inserted when none
     * matches, and errors are only printed.
     */
    public static void updatePointPercent(SQLiteDatabase database, String pointId, String percent) {
        try {
            Object[] bindArgs = new Object[]{percent, pointId, PreferenceStore.getInstance().getUserId()};
            database.execSQL("update qz_point set percent = ? where pointid  = ? and userid = ?", bindArgs);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Saves the progress of an unfinished paper for a user, flagged -1. The update matches only
     * rows still flagged -1, so once updateState has changed a row's flag, a later save inserts a
     * fresh row instead of reviving it. timer, temptimer, indexnum and percent are stored as the
     * strings passed in.
     */
    public static void saveNotFinishPaper(SQLiteDatabase database, String siteCourseId, String paperViewId, String paperViewName, String percent, String userId, String timer, String tempTimer, String indexNum) {
        String[] whereArgs = new String[2];
        whereArgs[0] = paperViewId;
        whereArgs[1] = userId;
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("paperviewid", paperViewId);
        values.put("timer", timer);
        values.put("temptimer", tempTimer);
        values.put("indexnum", indexNum);
        values.put("paperviewname", paperViewName);
        values.put("percent", percent);
        values.put("flag", Integer.valueOf(-1));
        values.put("userid", userId);
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (database.update("qz_member_not_finish", values, "paperviewid= ? and userid = ? and flag = -1", whereArgs) <= 0) {
            database.insert("qz_member_not_finish", null, values);
        }
    }

    /**
     * Plain insert with no update first, so saving an option twice for the same question adds two
     * rows; these rows are removed together by deleteNotFinishPaper.
     */
    public static void saveNotFinishPaperOption(SQLiteDatabase database, String siteCourseId, String paperViewId, String userId, String questionId, String questionOption) {
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("paperviewid", paperViewId);
        values.put("userID", userId);
        values.put("questionId", questionId);
        values.put("questionOption", questionOption);
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        database.insert("qz_member_not_finish_paper_option", null, values);
    }

    /**
     * Deletes the user's unfinished record for one paper view in a course, then the saved options
     * for it. Both deletes reuse the same three bind arguments, which works because both
     * statements list sitecourseid, paperviewid and userid in that order.
     */
    public static void deleteNotFinishPaper(SQLiteDatabase database, String siteCourseId, String paperViewId, String userId) {
        try {
            Object[] bindArgs = new Object[3];
            bindArgs[0] = siteCourseId;
            bindArgs[1] = paperViewId;
            bindArgs[2] = userId;
            database.execSQL("delete from qz_member_not_finish where sitecourseid = ? and paperviewid  = ? and userid = ?", bindArgs);
            // The option table may not exist yet; only clear it when it does
            try (Cursor cursor = database.rawQuery("SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_NOT_FINISH_PAPER_OPTION'", null)) {
                // moveToFirst is true when sqlite_master returned a row for that table name; the
                // cursor is closed by try-with-resources either way.
                if (cursor.moveToFirst()) {
                    database.execSQL("delete from qz_member_not_finish_paper_option where sitecourseid = ? and paperviewid  = ? and userid = ?", bindArgs);
                }
            }

            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets the flag of the user's unfinished records in the course, so that "0" leaves none of
     * them marked unfinished (-1).
     */
    public static void updateState(SQLiteDatabase database, String siteCourseId, String state, String userId) {
        ContentValues values = new ContentValues();
        values.put("flag", state);
        // No insert follows, so a course and user with no records stays unchanged; the flag is
        // written as the passed string and covers every paper view of the course at once.
        database.update("qz_member_not_finish", values, "sitecourseid = ? and userid = ?", new String[] {siteCourseId, userId});
    }

    /**
     * Keeps one report row per course and user, overwriting all ten figures on each save; each
     * statistic is boxed to Integer before being put.
     */
    public static void saveMemberReport(SQLiteDatabase database, String siteCourseId, String userId, Statistic statistic) {
        String[] whereArgs = new String[2];
        whereArgs[0] = siteCourseId;
        whereArgs[1] = userId;
        ContentValues values = new ContentValues();
        values.put("sitecourseid", siteCourseId);
        values.put("userid", userId);
        values.put("RightPercentAll", Integer.valueOf(statistic.getProperPercentAll()));
        values.put("RightPercentUser", Integer.valueOf(statistic.getProperPercent()));
        values.put("ExercTimeALL", Integer.valueOf(statistic.getPracticeTimeAll()));
        values.put("ExercTimeUser", Integer.valueOf(statistic.getPracticeTime()));
        values.put("ExercTimeRecom", Integer.valueOf(statistic.getTimeLength()));
        values.put("MasterPercentAll", Integer.valueOf(statistic.getSkillAll()));
        values.put("MasterPercentUser", Integer.valueOf(statistic.getSkill()));
        values.put("QuestionTimeAll", Integer.valueOf(statistic.getSpendSecondsAll()));
        values.put("QuestionTimeUser", Integer.valueOf(statistic.getSpendSeconds()));
        values.put("QuestionTimeRecom", Integer.valueOf(statistic.getLimitM()));
        if (database.update("QZ_MEMBER_REPORT2", values, "sitecourseid= ? and userid = ?", whereArgs) <= 0) {
            database.insert("QZ_MEMBER_REPORT2", null, values);
        }
    }

    /**
     * Writes the trend list as the user's scores and the cycle list under the shared user id
     * "all", each entry upserted on course, user and its name stored as date. For example three
     * trend entries, two already stored, give two updates and one insert.
     */
    public static void saveMemberScores(SQLiteDatabase database, String siteCourseId, String userId, ReportData reportData) {
        // Both lists are iterated with no null check: if the trend list is null nothing is
        // written, and if only the cycle list is null the trend rows are already saved when the
        // loop throws.
        List<Weight> trendList = reportData.getTrendList();
        List<Weight> cycleList = reportData.getCycleList();

        for (Weight weight : trendList) {
            String[] whereArgs = new String[3];
            whereArgs[0] = siteCourseId;
            whereArgs[1] = userId;
            whereArgs[2] = weight.getName();
            ContentValues values = new ContentValues();
            values.put("sitecourseid", siteCourseId);
            values.put("userid", userId);
            values.put("score", Float.valueOf(weight.getWeight()));
            values.put("date", weight.getName());
            if (database.update("qz_member_score_objct", values, "sitecourseid= ? and userid = ? and date = ?", whereArgs) <= 0) {
                database.insert("qz_member_score_objct", null, values);
            }
        }

        // Scores across all users are stored under the user id "all"
        for (Weight weight : cycleList) {
            String[] whereArgs = new String[3];
            whereArgs[0] = siteCourseId;
            whereArgs[1] = "all";
            whereArgs[2] = weight.getName();
            ContentValues values = new ContentValues();
            values.put("sitecourseid", siteCourseId);
            values.put("userid", "all");
            values.put("score", Float.valueOf(weight.getWeight()));
            values.put("date", weight.getName());
            if (database.update("qz_member_score_objct", values, "sitecourseid= ? and userid = ? and date = ?", whereArgs) <= 0) {
                database.insert("qz_member_score_objct", null, values);
            }
        }
    }

    /**
     * Records the last visit to a point per course and user, both read from PreferenceStore; type
     * is not part of the match, so a later visit of another type overwrites the row. The point's
     * sequence is stored as questionNum, and createTime carries milliseconds as a fourth
     * colon-separated field, unlike the second-resolution stamps elsewhere in this class.
     */
    public static void saveHistory(SQLiteDatabase database, Point point, String type) {
        String[] whereArgs = new String[3];
        whereArgs[0] = PreferenceStore.getInstance().getSiteCourseId();
        whereArgs[1] = PreferenceStore.getInstance().getUserId();
        whereArgs[2] = point.getPointID();
        ContentValues values = new ContentValues();
        values.put("sitecourseid", PreferenceStore.getInstance().getSiteCourseId());
        values.put("userid", PreferenceStore.getInstance().getUserId());
        values.put("type", type);
        values.put("pointID", point.getPointID());
        values.put("pointName", point.getPointName());
        values.put("questionNum", point.getSequence());
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        if (database.update("qz_member_history", values, "sitecourseid= ? and userid= ? and pointid= ?", whereArgs) <= 0) {
            database.insert("qz_member_history", null, values);
        }
    }
}
