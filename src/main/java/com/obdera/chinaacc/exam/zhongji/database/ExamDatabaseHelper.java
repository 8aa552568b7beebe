/*
 * Owns the local SQLite file exam.db at schema version 15 through one helper and one writable
 * connection, both kept in static fields. getDatabase builds them lazily, and its first
 * getWritableDatabase call makes the framework run onCreate for a new file, or onUpgrade when the
 * stored version is lower. onCreate runs every CREATE TABLE statement and then the same migration
 * chain that onUpgrade runs alone. Each migration step reads its table's entry in sqlite_master
 * and adds a column, creates a table or drops one only where needed, so a second run of the chain
 * changes nothing.
 */
package com.obdera.chinaacc.exam.zhongji.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 刷题数据库
 */
@SuppressLint("DefaultLocale")
public class ExamDatabaseHelper extends SQLiteOpenHelper {
    private static ExamDatabaseHelper instance;// 该类唯一实例对象

    private static SQLiteDatabase database;// 唯一的数据库对象

    /**
     * Every definition uses CREATE TABLE IF NOT EXISTS, so running one against a file that already
     * has the table does nothing. createTables uses all of them, and the create-if-missing steps
     * reuse four of them.
     */
    private String siteCourseSql = "CREATE TABLE IF NOT EXISTS QZ_SITE_COURSE ( _id INTEGER PRIMARY KEY, siteCourseID NUMERIC, courseID NUMERIC, status NUMERIC, siteCourseName TEXT, sequence INTEGER, createTime DATETIME)";
    private String siteCourseExamTimeSql = "CREATE TABLE IF NOT EXISTS QZ_SITE_COURSE_EXAM_TIME ( _id INTEGER PRIMARY KEY, examDate TEXT, examName TEXT, majorID NUMERIC, createTime DATETIME)";

    /**
     * QZ_PAPER has no hasDownload column here; new databases get it from addHasDownloadToPaper
     * during migration.
     */
    private String paperSql = "CREATE TABLE IF NOT EXISTS QZ_PAPER (_id INTEGER PRIMARY KEY, siteCourseID INTEGER,courseID INTEGER, centerID NUMERIC, paperID INTEGER, paperViewID INTEGER, paperViewName TEXT, sequence INTEGER, chapterID NUMERIC, status NUMERIC, paperYear NUMERIC, totalScore NUMERIC, limitMinute NUMERIC, createTime DATETIME)";
    /**
     * Already lists percent and userid, which migratePointTable adds to older copies; hasDownload
     * comes only from addHasDownloadToPoint.
     */
    private String pointSql = "CREATE TABLE IF NOT EXISTS QZ_POINT (_id INTEGER PRIMARY KEY, courseID INTEGER,userid INTEGER, pointID INTEGER, pointName TEXT,  chapterID NUMERIC, sequence INTEGER, status NUMERIC, pointlevel INTEGER, pointDescribe TEXT, percent INTEGER, createTime DATETIME)";

    private String paperPartSql = "CREATE TABLE IF NOT EXISTS QZ_PAPER_PART (_id INTEGER PRIMARY KEY, paperID NUMERIC, partID NUMERIC, partName TEXT, sequence NUMERIC, createTime DATETIME, quesViewType NUMERIC, quesTypeDesc TEXT)";
    private String questionTypeSql = "CREATE TABLE IF NOT EXISTS QZ_QUESTION_TYPE (_id INTEGER PRIMARY KEY, paperTypeName TEXT, viewTypeName TEXT, quesTypeID INTEGER, sequence INTEGER, createTime DATETIME)";

    private String paperQuestionSql = "CREATE TABLE IF NOT EXISTS QZ_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperID INTEGER, partID INTEGER, parentID INTEGER, limitMinute NUMERIC, score NUMERIC, sequence INTEGER, createTime DATETIME)";
    private String pointQuestionSql = "CREATE TABLE IF NOT EXISTS QZ_POINT_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, pointID INTEGER, quesType INTEGER, sequence INTEGER)";
    private String questionSql = "CREATE TABLE IF NOT EXISTS QZ_QUESTION (_id INTEGER PRIMARY KEY, parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, answer TEXT, analysis TEXT, limitMinute NUMERIC, optNum INTEGER, score NUMERIC, status NUMERIC, createTime DATETIME)";
    private String questionOptionSql = "CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION (_id INTEGER PRIMARY KEY, questionID INTEGER, quesOption TEXT, quesValue TEXT, sequence INTEGER)";

    private String chapterSql = "CREATE TABLE IF NOT EXISTS QZ_CHAPTER (_id INTEGER PRIMARY KEY, courseID INTEGER, chapterName TEXT, chapterNum NUMERIC, status NUMERIC, sequence INTEGER, createTime DATETIME)";

    /**
     * The last four user columns before createTime are the ones migrateMemberPaperScoreTable adds
     * to older tables, so on a new database that step finds them and does nothing.
     */
    private String memberPaperScoreSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_SCORE (_id INTEGER PRIMARY KEY, paperScoreID INTEGER, autoScore NUMERIC, siteCourseID NUMERIC, paperViewID NUMERIC, userID NUMERIC, spendTime NUMERIC, lastScore NUMERIC, synstatus NUMERIC,usersAvgScore NUMERIC,userPaperVierTime NUMERIC,userPaperVierTimeAll NUMERIC,userYcScoreAll NUMERIC,userYcScore NUMERIC,createTime DATETIME)";
    private String memberPaperQuestionSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperScoreID INTEGER, userAnswer TEXT, spendTime INTEGER, result NUMERIC, userScore NUMERIC, createTime DATETIME)";
    private String memberFavQuesSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_FAV_QUES (_id INTEGER PRIMARY KEY, questionID INTEGER, siteCourseID NUMERIC, chapterID INTEGER, userID INTEGER, synStatus NUMERIC, createTime DATETIME)";
    private String memberQuestionErrorSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_QUESTION_ERROR (_id INTEGER PRIMARY KEY, questionID INTEGER, paperViewID INTEGER, userID INTEGER, siteCourseID NUMERIC, chapterID INTEGER, userAnswer TEXT, currStatus NUMERIC, synStatus NUMERIC, createTime DATETIME)";

    /**
     * timer, temptimer and indexnum match the columns migrateNotFinishTable adds to older copies
     * of this table.
     */
    private String memberNotFinishSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_NOT_FINISH (_id INTEGER PRIMARY KEY, sitecourseid INTEGER, paperViewID INTEGER, userID INTEGER, paperViewName TEXT, percent INTEGER, timer TEXT, temptimer TEXT, indexnum TEXT, paperScoreID INTEGER, isTrueNum INTEGER, queCount INTEGER, flag INTEGER,createTime DATETIME)";
    private String memberNotFinishPaperOptionSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_NOT_FINISH_PAPER_OPTION (_id INTEGER PRIMARY KEY, sitecourseid INTEGER, paperViewID INTEGER, userID INTEGER, questionId TEXT, questionOption TEXT,createTime DATETIME)";
    private String memberScoreTrendSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_SCORE_TREND (_id INTEGER PRIMARY KEY, sitecourseid INTEGER, userID INTEGER, userScore INTEGER, otherScore INTEGER)";
    private String memberScoreObjctSql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_SCORE_OBJCT (_id INTEGER PRIMARY KEY, sitecourseid INTEGER, userID INTEGER, score INTEGER, date TEXT)";
    private String memberReport2Sql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_REPORT2 (_id INTEGER PRIMARY KEY, sitecourseid INTEGER, userID INTEGER,RightPercentAll INTEGER, RightPercentUser INTEGER,ExercTimeALL INTEGER, ExercTimeUser INTEGER, ExercTimeRecom INTEGER, MasterPercentAll INTEGER,MasterPercentUser INTEGER, QuestionTimeAll INTEGER,QuestionTimeUser INTEGER, QuestionTimeRecom INTEGER)";
    private String memberHistorySql = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_HISTORY (_id INTEGER PRIMARY KEY, sitecourseid INTEGER, userID INTEGER, pointID INTEGER, pointName TEXT,questionNum INTEGER, type INTEGER,createTime DATETIME)";

    /**
     * 构造方法
     */
    private ExamDatabaseHelper(Context context) {
        // 数据库名称：exam.db
        // 数据库版本号：只能增加
        super(context, "exam.db", null, 15);
    }

    /**
     * 获取数据库对象
     */
    public static SQLiteDatabase getDatabase(Context context) {
        // The context is used only on the first call; later calls return the cached connection
        // whatever context they pass.
        if (instance == null) {
            instance = new ExamDatabaseHelper(context);
        }
        if (database == null) {
            // This first open triggers onCreate or onUpgrade, and the same connection is then
            // handed to every caller.
            database = instance.getWritableDatabase();
        }
        return database;
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored; every step checks the live schema instead, so a
        // jump across several versions runs the same chain.
        migrateTables(db);
    }

    /**
     * 创建表
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(siteCourseSql); // 科目信息表
        db.execSQL(siteCourseExamTimeSql); // 科目考试时间表
        db.execSQL(paperSql); // 试卷信息表
        db.execSQL(pointSql); // 考点信息表
        db.execSQL(paperPartSql); // 试卷部分表
        db.execSQL(questionTypeSql); // 试题类型表
        db.execSQL(paperQuestionSql); // 试卷试题表
        db.execSQL(pointQuestionSql); // 考点试题表
        db.execSQL(questionSql); // 试题信息表
        db.execSQL(questionOptionSql); // 试题选项表
        db.execSQL(chapterSql); // 章节表
        db.execSQL(memberPaperScoreSql); // 试卷成绩表
        db.execSQL(memberPaperQuestionSql); // 做题记录表
        db.execSQL(memberFavQuesSql); // 试题收藏表
        db.execSQL(memberQuestionErrorSql); // 试题纠错表
        db.execSQL(memberNotFinishSql); // 未完成试卷基本信息表
        db.execSQL(memberNotFinishPaperOptionSql); // 未完成试卷答案选项表
        db.execSQL(memberScoreTrendSql); // 考试趋势表
        db.execSQL(memberScoreObjctSql); // 目标分数表
        db.execSQL(memberReport2Sql);
        db.execSQL(memberHistorySql);// 历史记录
        // Needed for new files too, because QZ_PAPER and QZ_POINT get their hasDownload columns
        // only through these steps. The other steps find their tables and columns already made
        // above and skip.
        migrateTables(db);
    }

    /**
     * Each step checks sqlite_master before it changes anything. ALTER TABLE ADD COLUMN rewrites
     * the CREATE text stored there, so a later run sees the added column and skips it.
     */
    private void migrateTables(SQLiteDatabase db) {
        createExamTimeTableIfMissing(db);
        createNotFinishOptionTableIfMissing(db);
        migrateMemberPaperScoreTable(db);
        migratePointTable(db);
        createReport2TableIfMissing(db);
        dropObsoleteTables(db);
        createHistoryTableIfMissing(db);
        addHasDownloadToPaper(db);
        addHasDownloadToPoint(db);
        migrateNotFinishTable(db);
    }

    private void migrateNotFinishTable(SQLiteDatabase db) {
        // sqlite_master stores each table's CREATE statement. No row means the table is absent,
        // and then this step neither adds columns nor creates the table.
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_NOT_FINISH'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            String sql = c.getString(0);
            // 考试计时
            if (!sql.toLowerCase().contains("timer")) {
                String alterSql = "ALTER TABLE QZ_MEMBER_NOT_FINISH add column timer TEXT";
                db.execSQL(alterSql);
            }
            // 交卷时间
            if (!sql.toLowerCase().contains("temptimer")) {
                // tempTimer is in mixed case, but SQLite column names are case-insensitive, so it
                // is the same column as temptimer in the create statement.
                String alterSql = "ALTER TABLE QZ_MEMBER_NOT_FINISH add column tempTimer TEXT";
                db.execSQL(alterSql);
            }
            // 试题标示
            if (!sql.toLowerCase().contains("indexnum")) {
                String alterSql = "ALTER TABLE QZ_MEMBER_NOT_FINISH add column indexNum TEXT";
                db.execSQL(alterSql);
            }
        }
        c.close();
    }

    /**
     * 增加考点是否已下载
     */
    private void addHasDownloadToPoint(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_POINT'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            String sql = c.getString(0);
            // The column is added with no default, so existing rows read it as NULL until
            // something writes it.
            if (!sql.toLowerCase().contains("hasdownload")) {
                String alterSql = "ALTER TABLE QZ_POINT add column hasDownload INTEGER";
                db.execSQL(alterSql);
            }
        }
        c.close();
    }

    /**
     * 增加试卷是否已下载
     */
    private void addHasDownloadToPaper(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_PAPER'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            String sql = c.getString(0);
            if (!sql.toLowerCase().contains("hasdownload")) {
                String alterSql = "ALTER TABLE QZ_PAPER add column hasDownload INTEGER";
                db.execSQL(alterSql);
            }
        }
        c.close();
    }

    private void migratePointTable(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_POINT'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            String sql = c.getString(0);
            // percent and userid are checked separately, so a table that lacks only one of them
            // gets just that column.
            if (!sql.toLowerCase().contains("percent")) {
                String alterSql = "ALTER TABLE QZ_POINT add column percent INTEGER";
                db.execSQL(alterSql);
            }
            if (!sql.toLowerCase().contains("userid")) {
                String alterSql = "ALTER TABLE QZ_POINT add column userid INTEGER";
                db.execSQL(alterSql);
            }
        }
        c.close();
    }

    private void migrateMemberPaperScoreTable(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_PAPER_SCORE'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            String sql = c.getString(0);
            // 用户考试平均时间
            if (!sql.toLowerCase().contains("userpaperviertime")) {
                String alterSql = "ALTER TABLE QZ_MEMBER_PAPER_SCORE add column userPaperVierTime NUMERIC";
                db.execSQL(alterSql);
            }
            // 用户考试累计时间
            if (!sql.toLowerCase().contains("userpaperviertimeall")) {
                String alterSql = "ALTER TABLE QZ_MEMBER_PAPER_SCORE add column userPaperVierTimeAll NUMERIC";
                db.execSQL(alterSql);
            }
            // 用户考试累计分数
            if (!sql.toLowerCase().contains("userycscoreall")) {
                String alterSql = "ALTER TABLE QZ_MEMBER_PAPER_SCORE add column userYcScoreAll NUMERIC";
                db.execSQL(alterSql);
            }
            // 用户考试平均分数
            if (!sql.toLowerCase().contains("userycscore")) {
                String alterSql = "ALTER TABLE QZ_MEMBER_PAPER_SCORE add column userYcScore NUMERIC";
                db.execSQL(alterSql);
            }
        }
        c.close();
    }

    private void createReport2TableIfMissing(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_REPORT2'";
        Cursor c = db.rawQuery(exhistSql, null);
        // Here a missing row is the case acted on: the table is created only when sqlite_master
        // has no entry for it, and an existing table is left as it is, whatever its columns.
        if (!c.moveToFirst()) {
            db.execSQL(memberReport2Sql);
        }
        c.close();
    }

    /**
     * 删除废弃的表
     */
    private void dropObsoleteTables(SQLiteDatabase db) {
        // Each DROP runs only after the lookup finds the table, because DROP TABLE without IF
        // EXISTS fails on a missing table. Each cursor is closed before the variable is reused for
        // the next query.
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_SUGGEST'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            db.execSQL("DROP TABLE QZ_MEMBER_SUGGEST");
        }
        c.close();

        exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_POINT_MASTER'";
        c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            db.execSQL("DROP TABLE QZ_MEMBER_POINT_MASTER");
        }
        c.close();

        exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_EXERC_RESULT'";
        c = db.rawQuery(exhistSql, null);
        if (c.moveToFirst()) {
            db.execSQL("DROP TABLE QZ_MEMBER_EXERC_RESULT");
        }
        c.close();
    }

    /**
     * 创建历史记录表
     */
    private void createHistoryTableIfMissing(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_HISTORY'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (!c.moveToFirst()) {
            db.execSQL(memberHistorySql);
        }
        c.close();
    }

    /**
     * 创建科目考试时间表
     */
    private void createExamTimeTableIfMissing(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_SITE_COURSE_EXAM_TIME'";
        Cursor c = db.rawQuery(exhistSql, null);
        // On an upgrade from a file made before this table existed, this step creates it; on a new
        // file createTables has already made it, so nothing happens.
        if (!c.moveToFirst()) {
            db.execSQL(siteCourseExamTimeSql);
        }
        c.close();
    }

    private void createNotFinishOptionTableIfMissing(SQLiteDatabase db) {
        String exhistSql = "SELECT sql FROM sqlite_master where tbl_name='QZ_MEMBER_NOT_FINISH_PAPER_OPTION'";
        Cursor c = db.rawQuery(exhistSql, null);
        if (!c.moveToFirst()) {
            db.execSQL(memberNotFinishPaperOptionSql);
        }
        c.close();
    }

}
