/*
 * Turns JSON responses from the server into entity objects, writes them into the local SQLite
 * database through LocalDbWriter, and returns the parsed lists to the caller. getInstance must run
 * first, because it stores the Context and the shared static db that every parsing method writes
 * through. Most parsers wrap all of their writes in one transaction. That transaction is marked
 * successful and ended even after a caught parse exception, so rows saved before the failure are
 * kept. Parsers that read question content pass each HTML field through processHtmlImages, which
 * rewrites image URLs to local paths and returns the URL-to-file pairs that are then handed to
 * FileDownloader.
 */
package com.obdera.chinaacc.exam.zhongji.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.Book;
import com.obdera.chinaacc.exam.zhongji.entity.CourseNode;
import com.obdera.chinaacc.exam.zhongji.entity.CourseTree;
import com.obdera.chinaacc.exam.zhongji.entity.Detail;
import com.obdera.chinaacc.exam.zhongji.entity.ExamInfo;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.KeyValue;
import com.obdera.chinaacc.exam.zhongji.entity.Options;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionResult;
import com.obdera.chinaacc.exam.zhongji.entity.ResourceItem;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.entity.Tag;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.log.Logger;
import com.obdera.lib.file.FileDownloader;
import com.obdera.lib.file.FileUtil;
import com.obdera.lib.crypto.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamJsonStore {
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static ExamJsonStore instance = new ExamJsonStore();
	/**
	 * Replaced on every getInstance call; parseChapters later uses it to build a CourseDatabase
	 * for reading points back.
	 */
	private static Context context;

	/**
	 * Shared by every parse method and reassigned on each getInstance call, so a parse method can
	 * only be used after getInstance has set it.
	 */
	public static SQLiteDatabase db;

	/**
	 * Each call overwrites both the stored context and the db handle before returning the
	 * singleton, so the most recent caller's context is the one later reads use.
	 */
	public static ExamJsonStore getInstance(Context cont) {
		context = cont;
		db = ExamDatabaseHelper.getDatabase(context);
		return instance;
	}

	/**
	 * Private so getInstance is the only way to reach the object, which keeps context and db set
	 * before use.
	 */
	private ExamJsonStore() {
	}

	/**
	 * Reads the "SiteCourse" array into SiteCourse objects without touching the database. The
	 * result is empty when the key is missing or the text is not valid JSON.
	 */
	public ArrayList<SiteCourse> parseSiteCourses(String str) {
		ArrayList<SiteCourse> siteCourses = new ArrayList<SiteCourse>();
		SiteCourse siteCourse = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
			if (jsonObject.has("SiteCourse")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("SiteCourse");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					// optJSONObject gives null for array entries that are not objects; those
					// entries are skipped rather than producing empty courses.
					if (item != null) {
						siteCourse = new SiteCourse();
						// Both the site course id and the course id are filled from the same
						// "courseid" value.
						siteCourse.setSiteCourseId(item
								.optString("courseid"));
						siteCourse.setCourseId(item
								.optString("courseid"));
						siteCourse.setSiteCourseName(item
								.optString("coursename"));
						siteCourse.setSequence(item
								.optString("sequence"));
						siteCourse.setStatus(item
								.optString("STATUS"));
						siteCourse.setCreateTime(item
								.optString("createtime"));
						siteCourses.add(siteCourse);
					}
				}

			}
		} catch (JSONException e) {
			// new JSONObject is the only call here that throws JSONException, so on this path
			// nothing has been added yet and an empty list is returned.
			e.printStackTrace();
		}
		return siteCourses;
	}

	/**
	 * Builds one Paper per "PaperView" entry and saves each as it goes. The caller's chapterId is
	 * stored as the centre id, while the paper's own chapter id comes from the item's "chapterid".
	 * The caller's ids are also passed straight to savePaper.
	 */
	public ArrayList<Paper> parsePaperViews(String str, String siteCourseId,
			String chapterId) {
		JSONObject jsonObject = null;
		// One transaction covers every savePaper call, so SQLite commits once for the whole list
		// instead of once per row.
		db.beginTransaction();
		ArrayList<Paper> papers = new ArrayList<Paper>();
		Paper paper = null;
		try {
			jsonObject = new JSONObject(str);
			if (jsonObject.has("PaperView")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("PaperView");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						paper = new Paper();
						paper.setCourseID(siteCourseId);
						paper.setCenterID(chapterId);
						paper.setChapterID(item
								.optString("chapterid"));
						paper.setTotalScore(item
								.optString("totalscore"));
						paper.setPaperYear(item.optString("paperyear"));
						paper.setPaperViewID(item
								.optString("paperviewid"));
						paper.setPaperID(item
								.optString("paperID"));
						paper.setPaperViewName(item
								.optString("paperViewName"));
						// optInt returns 0 when "sequence" is missing or not numeric, so such
						// papers sort as sequence 0.
						paper.setSequence(item
								.optInt("sequence"));
						paper.setStatus(item.optString("status"));
						paper.setCreateTime(item
								.optString("createTime"));
						paper.setLimitMinute(item
								.optString("contestTimeLimit"));
						papers.add(paper);
						LocalDbWriter.savePaper(db, paper, chapterId,
								siteCourseId);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after a caught JSONException as well. The transaction is marked successful
		// either way, so every beginTransaction is matched by endTransaction.
		db.setTransactionSuccessful();
		db.endTransaction();
		return papers;
	}

	/**
	 * Applies point percentages by point id from the "PointPercent" array. No transaction is
	 * opened here, so each update commits on its own.
	 */
	public void parsePointPercent(String str) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
			if (jsonObject.has("PointPercent")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("PointPercent");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						LocalDbWriter
								.updatePointPercent(
										db,
										item.optString("pointid"),
										item.optString("point_percent"));

					}
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Parses chapters, their points and the point percentages inside one transaction. After the
	 * commit it reads the stored points back per chapter, so it returns only chapters that have
	 * points, each paired with its point list.
	 */
	public CourseTree parseChapters(String str) {
		JSONObject jsonObject = null;
		db.beginTransaction();
		CourseTree courseTree = new CourseTree();
		List<ArrayList<Point>> pointGroups = new ArrayList<ArrayList<Point>>();
		ArrayList<ExamInfo> chapters = new ArrayList<ExamInfo>();
		try {
			jsonObject = new JSONObject(str);
			if (jsonObject.has("Chapter")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("Chapter");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						ExamInfo chapter = new ExamInfo();
						chapter.setId(item.optString("chapterid"));
						chapter.setName(item
								.optString("chapterName"));
						// ExamInfo fields carry these values under other names: status holds
						// courseID, year holds sequence, type holds status and date holds
						// createTime. Any reader of these chapters must use the same mapping.
						chapter.setStatus(item
								.optString("courseID"));
						chapter.setYear(item.optString("sequence"));
						chapter.setType(item.optString("status"));
						chapter.setDate(item
								.optString("createTime"));
						chapters.add(chapter);
						LocalDbWriter.saveChapter(db, chapter);
					}
				}
				// Set here for completeness but replaced below once chapters without points have
				// been removed.
				courseTree.setChapters(chapters);
			}

			ArrayList<Point> points = new ArrayList<Point>();
			if (jsonObject.has("Point")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("Point");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Point point = new Point();
						point.setPointID(item
								.optString("pointid"));
						point.setPointName(item
								.optString("pointName"));
						point.setChapterID(item
								.optString("chapterid"));
						point.setCourseID(item
								.optString("courseID"));
						point.setSequence(item
								.optString("sequence"));
						point.setStatus(item.optString("status"));
						// optString returns "" for an absent key, never null. So when lowercase
						// "status" is missing, the value falls back to uppercase "STATUS".
						if (point.getStatus().equals("")) {
							point.setStatus(item
									.optString("STATUS"));
						}
						point.setCreateTime(item
								.optString("createTime"));
						point.setPointlevel(item
								.optString("pointlevel"));
						point.setPointDescribe(item
								.optString("pointdescribe"));
						// Points saved from this chapter list get hasDownload 2, while parsePaper
						// saves its points with 1.
						point.setHasDownload(2);
						points.add(point);
						LocalDbWriter.savePoint(db, point);
					}
				}
			}

			// Runs after the Point loop in the same transaction, so the percentage updates can
			// reach points that were just saved above.
			if (jsonObject.has("PointPercent")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("PointPercent");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						LocalDbWriter.updatePointPercent(db,
								item.optString("pointid"),
								item.optString("point_percent"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The transaction is ended before CourseDatabase queries points, so those reads see the
		// chapter and point rows written above.
		db.setTransactionSuccessful();
		db.endTransaction();
		// Group stored points by chapter; every chapter found without points is dropped
		int len = chapters.size();
		// Built from the context stored by the latest getInstance call.
		CourseDatabase courseDatabase = new CourseDatabase(context);
		List<ExamInfo> empty = new ArrayList<ExamInfo>();
		// Chapters and point groups stay index-aligned. For example, with chapters A, B and C
		// where only B has no stored points, chapters becomes [A, C] and pointGroups becomes
		// [points of A, points of C].
		for (int i = 0; i < len; i++) {
			ArrayList<Point> pointsByChapter = courseDatabase
					.getPointsByChapter(chapters.get(i).getId());
			if (pointsByChapter.size() == 0) {
				empty.add(chapters.get(i));
			} else {
				pointGroups.add(pointsByChapter);
			}
		}

		// The entries in empty are the same instances held in chapters, so removeAll drops exactly
		// the chapters that had no points.
		chapters.removeAll(empty);
		courseTree.setChapters(chapters);
		courseTree.setPointGroups(pointGroups);
		return courseTree;
	}

	/**
	 * Parses a complete paper: its question links, parts, questions, parent questions, options,
	 * point links and points. Everything is saved in one transaction, question images are
	 * downloaded, and the paper row is flagged as downloaded. Returns the sum of "limitminute"
	 * over the "Question" items.
	 */
	public Long parsePaper(String str) {
		JSONObject jsonObject = null;
		// Running total of the per-question minutes; returned boxed as the Long result.
		long paperTime = 0;
		db.beginTransaction();
		String zsDir = "";
		// Images are stored under a fixed folder on external storage. The .nomedia file is the
		// Android convention that keeps the media scanner from indexing the folder.
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		zsDir = sdcardPath + File.separator + "zhushui-exam/image";
		FileUtil.createFile(zsDir + "/.nomedia");
		try {
			jsonObject = new JSONObject(str);
			ArrayList<CourseNode> nodes = new ArrayList<CourseNode>();
			if (jsonObject.has("paperQuestion")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("paperQuestion");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						// CourseNode fields are reused for question links: name holds paperid,
						// code partid, type sequence, icon parentid, url limitminute, desc score,
						// parentId createtime and extra splitscore. The name (paperid) is what
						// selects the paper row at the end.
						CourseNode node = new CourseNode();
						node.setId(item.optString("questionid"));
						node.setName(item
								.optString("paperid"));
						node.setCode(item
								.optString("partid"));
						node.setType(item
								.optString("sequence"));
						node.setIcon(item.optString("parentid"));
						node.setUrl(item
								.optString("limitminute"));
						node.setDesc(item
								.optString("score"));
						node.setParentId(item
								.optString("createtime"));
						node.setExtra(item
								.optString("splitscore"));
						nodes.add(node);
						LocalDbWriter.savePaperQuestion(db, node);
					}
				}
			}
			ArrayList<ExamSchedule> exams = new ArrayList<ExamSchedule>();
			if (jsonObject.has("paperPart")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("paperPart");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						// ExamSchedule fields are reused for parts: subject holds paperid,
						// startDate sequence, remark quesviewtype, endDate createtime and icon
						// quesTypeDesc. The subject of the first part picks the paper row at the
						// end.
						ExamSchedule exam = new ExamSchedule();
						exam.setId(item.optString("partid"));
						exam.setName(item
								.optString("partname"));
						exam.setSubject(item
								.optString("paperid"));
						exam.setStartDate(item
								.optString("sequence"));
						exam.setRemark(item
								.optString("quesviewtype"));
						exam.setEndDate(item
								.optString("createtime"));
						exam.setIcon(item
								.optString("quesTypeDesc"));
						exams.add(exam);
						LocalDbWriter.savePaperPart(db, exam);
					}
				}
			}
			ArrayList<Section> sections = new ArrayList<Section>();
			if (jsonObject.has("Question")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("Question");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Section section = new Section();
						section.setId(item.optString("questionid"));
						section.setName(item.optString("parentid"));
						// getInt throws JSONException when "questypeid" is missing or not a
						// number. That throw ends all remaining parsing, but the rows already
						// saved are still committed.
						section.setOrder(item
								.getInt("questypeid"));
						section.setCode(item
								.optString("quesviewtype"));
						// Content, answer and analysis each go through processHtmlImages on their
						// own. The rewritten HTML is stored in type, parentId and remark
						// respectively, and each field's URL map is downloaded right away.
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("content"),
										zsDir);
						section.setType((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							// Each key is a remote URL and each value is its local MD5-named path.
							// A URL that repeats in another field of the same question is passed
							// to download again with the same target path.
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> as = ExamJsonStore
								.processHtmlImages(
										item.optString("answer"),
										zsDir);
						section.setParentId((String) as.get("html"));
						HashMap<String, String> asmap = (HashMap<String, String>) as
								.get("map");
						Set<Entry<String, String>> sss = asmap.entrySet();
						for (Entry<String, String> entry : sss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> rs = ExamJsonStore
								.processHtmlImages(
										item.optString("analysis"),
										zsDir);
						section.setRemark((String) rs.get("html"));
						HashMap<String, String> srmap = (HashMap<String, String>) rs
								.get("map");
						Set<Entry<String, String>> ss = srmap.entrySet();
						for (Entry<String, String> entry : ss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						// Long.parseLong throws NumberFormatException for an empty or non-numeric
						// value. That throw skips every later item and the hasDownload update.
						// With three questions of 2, 3 and 5 minutes, the method returns 10.
						paperTime += Long.parseLong(item
								.optString("limitminute"));
						section.setDescription(item
								.optString("limitminute"));
						// Float.valueOf also throws NumberFormatException when "score" is empty,
						// with the same effect as the minute parse above.
						section.setScore(Float.valueOf(item
								.optString("score")));
						section.setCreateTime(item
								.optString("splitscore"));
						section.setUpdateTime(item
								.optString("status"));
						section.setIcon(item.optString("createtime"));
						sections.add(section);
						LocalDbWriter.saveQuestion(db, section);

					}
				}
			}
			// Parent questions are mapped and saved exactly like the items in "Question", but
			// their minutes are not added to paperTime.
			if (jsonObject.has("ParentQuestionOption")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("ParentQuestionOption");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Section section = new Section();
						section.setId(item.optString("questionid"));
						section.setName(item.optString("parentid"));
						section.setOrder(item
								.getInt("questypeid"));
						section.setCode(item
								.optString("quesviewtype"));
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("content"),
										zsDir);
						section.setType((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}

						HashMap<String, Object> as = ExamJsonStore
								.processHtmlImages(
										item.optString("answer"),
										zsDir);
						section.setParentId((String) as.get("html"));
						HashMap<String, String> asmap = (HashMap<String, String>) as
								.get("map");
						Set<Entry<String, String>> sss = asmap.entrySet();
						for (Entry<String, String> entry : sss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}

						HashMap<String, Object> rs = ExamJsonStore
								.processHtmlImages(
										item.optString("analysis"),
										zsDir);
						section.setRemark((String) rs.get("html"));
						HashMap<String, String> srmap = (HashMap<String, String>) rs
								.get("map");
						Set<Entry<String, String>> ss = srmap.entrySet();
						for (Entry<String, String> entry : ss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}

						section.setDescription(item
								.optString("limitminute"));
						section.setScore(Float.valueOf(item
								.optString("score")));
						section.setCreateTime(item
								.optString("splitscore"));
						section.setUpdateTime(item
								.optString("status"));
						section.setIcon(item.optString("createtime"));
						sections.add(section);
						LocalDbWriter.saveQuestion(db, section);
					}
				}
			}

			ArrayList<Tag> tags = new ArrayList<Tag>();
			if (jsonObject.has("QuestionOption")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("QuestionOption");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						// Tag fields are reused for options: name holds questionID, icon sequence,
						// color quesValue and code the rewritten option HTML.
						Tag tag = new Tag();
						tag.setTagName(item.optString("questionID"));
						tag.setTagIcon(item
								.optString("sequence"));
						tag.setTagColor(item
								.optString("quesValue"));
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("quesOption"),
										zsDir);
						tag.setTagCode((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						tags.add(tag);
						LocalDbWriter.saveQuestionOption(db, tag);
					}
				}
			}
			ArrayList<Detail> details = new ArrayList<Detail>();
			if (jsonObject.has("PointQuestion")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("PointQuestion");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						// Detail fields are reused for point-question links: content holds
						// pointid, title questionid, analysis sequence and answer questype.
						Detail detail = new Detail();
						detail.setContent(item
								.optString("pointid"));
						detail.setTitle(item
								.optString("questionid"));
						detail.setAnalysis(item
								.optString("sequence"));
						detail.setAnswer(item
								.optString("questype"));
						details.add(detail);
						LocalDbWriter.savePointQuestion(db, detail);
					}
				}
			}
			ArrayList<Point> points = new ArrayList<Point>();
			if (jsonObject.has("Point")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("Point");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Point point = new Point();
						point.setPointID(item
								.optString("pointid"));
						point.setPointName(item
								.optString("pointname"));
						point.setChapterID(item
								.optString("chapterid"));
						point.setCourseID(item
								.optString("courseID"));
						point.setSequence(item
								.optString("sequence"));
						point.setStatus(item.optString("status"));
						point.setCreateTime(item
								.optString("createTime"));
						point.setPointlevel(item
								.optString("pointlevel"));
						point.setPointDescribe(item
								.optString("pointDescribe"));
						// Points saved through a paper download get hasDownload 1, as opposed to 2
						// in parseChapters.
						point.setHasDownload(1);
						points.add(point);
						LocalDbWriter.savePoint(db, point);
					}
				}
			}
			// Mark the paper as downloaded, identified by its first part or first question
			ContentValues values = new ContentValues();
			// The paper id is taken from the first part when the paper has parts, and from the
			// first question link otherwise.
			values.put("hasDownload", "1");
			String[] selArgs = null;
			if (exams.size() != 0) {
				selArgs = new String[] { exams.get(0).getSubject() };
			}else if(nodes.size() != 0){
				selArgs = new String[] { nodes.get(0).getName() };
			}
			db.update("qz_paper", values, "paperID = ?", selArgs);

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		// The commit runs after a caught exception too, so the rows saved before the failure are
		// kept.
		db.setTransactionSuccessful();
		db.endTransaction();
		// Stays 0 when there are no "Question" items or when parsing stopped before the first one.
		return paperTime;
	}

	/**
	 * Stores questions from "Question", or from "questionList" when "Question" is absent, along
	 * with parent questions, options, point links and points, all in one transaction. It returns
	 * the ids of the listed questions whose questypeid is not 5, in response order. Each stored
	 * point is then flagged hasDownload 1 by a direct update.
	 */
	public List<String> parseQuestionIds(String str) {
		JSONObject jsonObject = null;
		db.beginTransaction();
		String zsDir = "";
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		zsDir = sdcardPath + File.separator + "zhushui-exam/image";
		FileUtil.createFile(zsDir + "/.nomedia");
		List<String> qids = new ArrayList<String>();
		try {
			jsonObject = new JSONObject(str);
			ArrayList<Section> qs = new ArrayList<Section>();
			if (jsonObject.has("Question")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("Question");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Section section = new Section();
						String qid = item.optString("questionid");
						section.setId(qid);
						section.setName(item.optString("parentid"));
						section.setOrder(item
								.getInt("questypeid"));
						section.setCode(item
								.optString("quesviewtype"));
						// The id is collected before the images are handled, and only when the
						// type id is not 5. Parent-question items below are never added to the
						// list.
						if (section.getOrder() != 5) {
							qids.add(qid);
						}
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("content"),
										zsDir);
						section.setType((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> as = ExamJsonStore
								.processHtmlImages(
										item.optString("answer"),
										zsDir);
						section.setParentId((String) as.get("html"));
						HashMap<String, String> asmap = (HashMap<String, String>) as
								.get("map");
						Set<Entry<String, String>> sss = asmap.entrySet();
						for (Entry<String, String> entry : sss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> rs = ExamJsonStore
								.processHtmlImages(
										item.optString("analysis"),
										zsDir);
						section.setRemark((String) rs.get("html"));
						HashMap<String, String> srmap = (HashMap<String, String>) rs
								.get("map");
						Set<Entry<String, String>> ss = srmap.entrySet();
						for (Entry<String, String> entry : ss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						section.setDescription(item
								.optString("limitminute"));
						section.setScore(Float.valueOf(item
								.optString("score")));
						section.setCreateTime(item
								.optString("splitscore"));
						section.setUpdateTime(item
								.optString("status"));
						section.setIcon(item.optString("createtime"));
						qs.add(section);
						LocalDbWriter.saveQuestion(db, section);
					}
				}
			} else if (jsonObject.has("questionList")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("questionList");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Section section = new Section();
						String qid = item.optString("questionid");
						section.setId(qid);
						section.setName(item.optString("parentid"));
						section.setOrder(item
								.getInt("questypeid"));
						section.setCode(item
								.optString("quesviewtype"));
						if (section.getOrder() != 5) {
							qids.add(qid);
						}
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("content"),
										zsDir);
						section.setType((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> as = ExamJsonStore
								.processHtmlImages(
										item.optString("answer"),
										zsDir);
						section.setParentId((String) as.get("html"));
						HashMap<String, String> asmap = (HashMap<String, String>) as
								.get("map");
						Set<Entry<String, String>> sss = asmap.entrySet();
						for (Entry<String, String> entry : sss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> rs = ExamJsonStore
								.processHtmlImages(
										item.optString("analysis"),
										zsDir);
						section.setRemark((String) rs.get("html"));
						HashMap<String, String> srmap = (HashMap<String, String>) rs
								.get("map");
						Set<Entry<String, String>> ss = srmap.entrySet();
						for (Entry<String, String> entry : ss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						section.setDescription(item
								.optString("limitminute"));
						section.setScore(Float.valueOf(item
								.optString("score")));
						section.setCreateTime(item
								.optString("splitscore"));
						section.setUpdateTime(item
								.optString("status"));
						section.setIcon(item.optString("createtime"));
						qs.add(section);
						LocalDbWriter.saveQuestion(db, section);
					}
				}
			}
			// Saved the same way as the listed questions, but kept out of the returned ids.
			if (jsonObject.has("ParentQuestionOption")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("ParentQuestionOption");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Section section = new Section();
						section.setId(item.optString("questionid"));
						section.setName(item.optString("parentid"));
						section.setOrder(item
								.getInt("questypeid"));
						section.setCode(item
								.optString("quesviewtype"));

						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("content"),
										zsDir);
						section.setType((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}

						HashMap<String, Object> as = ExamJsonStore
								.processHtmlImages(
										item.optString("answer"),
										zsDir);
						section.setParentId((String) as.get("html"));
						HashMap<String, String> asmap = (HashMap<String, String>) as
								.get("map");
						Set<Entry<String, String>> sss = asmap.entrySet();
						for (Entry<String, String> entry : sss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}

						HashMap<String, Object> rs = ExamJsonStore
								.processHtmlImages(
										item.optString("analysis"),
										zsDir);
						section.setRemark((String) rs.get("html"));
						HashMap<String, String> srmap = (HashMap<String, String>) rs
								.get("map");
						Set<Entry<String, String>> ss = srmap.entrySet();
						for (Entry<String, String> entry : ss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}

						section.setDescription(item
								.optString("limitminute"));
						section.setScore(Float.valueOf(item
								.optString("score")));
						section.setCreateTime(item
								.optString("splitscore"));
						section.setUpdateTime(item
								.optString("status"));
						section.setIcon(item.optString("createtime"));
						qs.add(section);
						LocalDbWriter.saveQuestion(db, section);
					}
				}
			}

			ArrayList<Tag> tags = new ArrayList<Tag>();
			if (jsonObject.has("QuestionOption")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("QuestionOption");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Tag tag = new Tag();
						tag.setTagName(item.optString("questionID"));
						tag.setTagIcon(item
								.optString("sequence"));
						tag.setTagColor(item
								.optString("quesValue"));
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("quesOption"),
										zsDir);
						tag.setTagCode((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						tags.add(tag);
						LocalDbWriter.saveQuestionOption(db, tag);
					}
				}
			}
			ArrayList<Detail> details = new ArrayList<Detail>();
			if (jsonObject.has("PointQuestion")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("PointQuestion");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Detail detail = new Detail();
						detail.setContent(item
								.optString("pointid"));
						detail.setTitle(item
								.optString("questionid"));
						detail.setAnalysis(item
								.optString("sequence"));
						detail.setAnswer(item
								.optString("questtype"));
						details.add(detail);
						LocalDbWriter.savePointQuestion(db, detail);
					}
				}
			}
			// Unlike parsePaper, these points get no hasDownload value before saving. The flag is
			// set afterwards with a direct update.
			ArrayList<Point> points = new ArrayList<Point>();
			if (jsonObject.has("Point")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("Point");
				JSONObject item = null;
				Point point = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						point = new Point();
						point.setPointID(item
								.optString("pointid"));
						point.setPointName(item
								.optString("pointname"));
						point.setChapterID(item
								.optString("chapterid"));
						point.setCourseID(item
								.optString("courseID"));
						point.setSequence(item
								.optString("sequence"));
						point.setStatus(item.optString("status"));
						point.setCreateTime(item
								.optString("createTime"));
						point.setPointlevel(item
								.optString("pointlevel"));
						point.setPointDescribe(item
								.optString("pointDescribe"));
						points.add(point);
						LocalDbWriter.savePoint(db, point);

					}
					// Runs once per array index. It sets hasDownload to 1 on the qz_point row
					// whose pointID matches the point held in the point variable.
					ContentValues values = new ContentValues();
					values.put("hasDownload", "1");
					String[] selArgs = { point.getPointID() };
					db.update("qz_point", values, "pointID = ?", selArgs);
					Logger.d("point", "called");
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		// Commits after a caught JSONException or NumberFormatException as well. In that case the
		// returned ids cover only the items read before the failure.
		db.setTransactionSuccessful();
		db.endTransaction();
		return qids;
	}

	/**
	 * Saves each "QuestionType" entry as a Book, with fields reused: title holds quesviewtype,
	 * subtitle viewtypename, author questypeid, publishDate papertypename, language sequence,
	 * source STATUS and version createtime.
	 */
	public ArrayList<Book> parseQuestionTypes(String str) {
		JSONObject jsonObject = null;
		db.beginTransaction();
		ArrayList<Book> books = new ArrayList<Book>();
		Book book = null;

		try {
			jsonObject = new JSONObject(str);
			if (jsonObject.has("QuestionType")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("QuestionType");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						book = new Book();
						book.setTitle(item
								.optString("quesviewtype"));
						book.setSubtitle(item
								.optString("viewtypename"));
						book.setAuthor(item
								.optString("questypeid"));
						book.setPublishDate(item
								.optString("papertypename"));
						book.setLanguage(item
								.optString("sequence"));
						book.setSource(item.optString("STATUS"));
						book.setVersion(item
								.optString("createtime"));
						books.add(book);
						LocalDbWriter.saveQuestionType(db, book);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return books;
	}

	/**
	 * Replaces quoted remote image URLs in the html with local file paths under
	 * zsDir. Returns the new html under "html" and the url-to-path map under "map".
	 */
	public static HashMap<String, Object> processHtmlImages(String html,
			String zsDir) {
		// csmap is the returned pair holder; cmap maps each remote URL to its local path.
		HashMap<String, Object> csmap = new HashMap<String, Object>();
		HashMap<String, String> cmap = new HashMap<String, String>();
		Pattern pattern = Pattern
				.compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"");
		Matcher matcher = pattern.matcher(html);
		while (matcher.find()) {
			String path = "";
			if (cmap.get(matcher.group(1)) != null
					&& cmap.get(matcher.group(1)) != "") {
				path = cmap.get(matcher.group(1));
			} else {
				// The name is the MD5 of the whole URL plus ".gif", whatever the real extension
				// is. The same URL therefore maps to the same file in every field and every call.
				// For example, both a.jpg and b.gif end up as different hash-named .gif files.
				path = zsDir + "/" + Md5Utils.getMD5(matcher.group(1)) + ".gif";
				cmap.put(matcher.group(1), path);
			}
			// replace swaps every occurrence of this URL at once. The matcher keeps scanning the
			// original text, so reassigning html does not disturb find(). A URL found again reuses
			// the path already stored in cmap.
			html = html.replace(matcher.group(1), path);
		}
		// The rewritten HTML and the URL map are returned together, because the callers need the
		// map to download each image to the path now written in the HTML.
		csmap.put("html", html);
		csmap.put("map", cmap);
		return csmap;
	}

	/**
	 * Stores per-point counts from either "errorPoint" or "favQuestion", whichever is present
	 * first. The count goes into sequence, and saveHistory gets "0" for error points and "1" for
	 * favourites. It returns the points in response order.
	 */
	public ArrayList<Point> parseErrorPoints(String str) {
		JSONObject jsonObject = null;
		ArrayList<Point> points = new ArrayList<Point>();
		JSONArray jsonArray;
		try {
			jsonObject = new JSONObject(str);
			if (jsonObject.has("errorPoint")) {
				jsonArray = jsonObject.optJSONArray("errorPoint");
				JSONObject item = null;
				// The transaction is opened only once the key is known to exist, so a response
				// with neither key writes nothing and opens no transaction.
				db.beginTransaction();
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Point point = new Point();
						point.setPointID(item
								.optString("pointID"));
						point.setPointName(item
								.optString("pointName"));
						point.setSequence(item
								.optString("errorNum"));
						LocalDbWriter.saveHistory(db, point,
								"0");
						points.add(point);
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			} else if (jsonObject.has("favQuestion")) {
				jsonArray = jsonObject.optJSONArray("favQuestion");
				JSONObject item = null;
				db.beginTransaction();
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Point point = new Point();
						point.setPointID(item
								.optString("pointID"));
						point.setPointName(item
								.optString("pointName"));
						point.setSequence(item
								.optString("favNum"));
						LocalDbWriter.saveHistory(db, point,
								"1");
						points.add(point);
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return points;
	}

	/**
	 * Saves one paper score record built from the "paperscore" object plus the top-level summary
	 * values. It then saves each "QuestionHis" entry as a QuestionResult linked to that score's
	 * id, and returns the results in order.
	 */
	public ArrayList<QuestionResult> parseQuestionHistory(String str) {
		JSONObject jsonObject = null;
		ArrayList<QuestionResult> results = new ArrayList<QuestionResult>();
		db.beginTransaction();
		JSONArray jsonArray;
		try {
			jsonObject = new JSONObject(str);
			// Each summary value stays "" when its key is missing from the response.
			String usersAvgScore = "";
			String ycScore = "";
			String paperVierTime = "";
			String paperVierTimeAll = "";
			String ycScoreAll = "";
			String paperscoreKey = "";
			if (jsonObject.has("usersAvgScore")) {
				usersAvgScore = jsonObject.optString("usersAvgScore");
			}
			if (jsonObject.has("paperVierTime")) {
				paperVierTime = jsonObject
						.optString("paperVierTime");
			}
			if (jsonObject.has("paperVierTimeAll")) {
				paperVierTimeAll = jsonObject
						.optString("paperVierTimeAll");
			}
			if (jsonObject.has("ycScoreAll")) {
				ycScoreAll = jsonObject.optString("ycScoreAll");
			}
			if (jsonObject.has("ycScore")) {
				ycScore = jsonObject.optString("ycScore");
			}
			// Parsed before "QuestionHis" so that paperscoreKey is set when the question results
			// are built. Without a paperscore object, every result is linked to "".
			if (jsonObject.has("paperscore")) {
				JSONObject item = jsonObject
						.optJSONObject("paperscore");
				if (item != null) {
					ResourceItem resourceItem = new ResourceItem();
					paperscoreKey = item
							.optString("paperscoreid");
					resourceItem.setId(paperscoreKey);
					resourceItem.setDesc(item
							.optString("autoscore"));
					resourceItem
							.setType(item
									.optString("paper_createtime"));
					resourceItem
							.setCover(item
									.optString("lastscore"));
					resourceItem.setTag(item
							.optString("paperscore"));
					resourceItem
							.setName(item
									.optString("paperviewid"));
					resourceItem
							.setCode(item
									.optString("sitecourseid"));
					resourceItem
							.setUrl(item
									.optString("spendtime"));
					resourceItem
							.setLevel(item
									.optString("userid"));
					// The ResourceItem's remaining fields hold the top-level values: extra holds
					// usersAvgScore, key paperVierTime, value paperVierTimeAll, hint ycScore and
					// label ycScoreAll.
					resourceItem.setExtra(usersAvgScore);
					resourceItem.setKey(paperVierTime);
					resourceItem.setValue(paperVierTimeAll);
					resourceItem.setHint(ycScore);
					resourceItem.setLabel(ycScoreAll);
					LocalDbWriter.saveMemberPaperScore(db, resourceItem);
				}
			}
			if (jsonObject.has("QuestionHis")) {
				jsonArray = jsonObject.optJSONArray("QuestionHis");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						QuestionResult questionResult = new QuestionResult();
						// QuestionResult fields are reused: correctAnswer holds questionid,
						// userAnswer userscore, score istrue, analysis useranswer, questionId the
						// paper score id, remark spendtime and difficulty question_createtime.
						questionResult
								.setCorrectAnswer(item
										.optString("questionid"));
						questionResult.setUserAnswer(item
								.optString("userscore"));
						// optInt gives 0 when "istrue" is missing or not numeric.
						questionResult.setScore(item
								.optInt("istrue"));
						questionResult
								.setAnalysis(item
										.optString("useranswer"));
						questionResult.setQuestionId(paperscoreKey);
						questionResult
								.setRemark(item
										.optString("spendtime"));
						questionResult
								.setDifficulty(item
										.optString("question_createtime"));
						results.add(questionResult);
						LocalDbWriter.saveMemberPaperQuestion(db,
								questionResult);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return results;
	}

	/**
	 * For each "questionList" item, stores a question, a point-question link and a point. When the
	 * item carries the user's answer, it also updates the answer record. Options from
	 * "questionOption" are stored next. Every listed question id is returned in order, with no
	 * type filter.
	 */
	public ArrayList<String> parseQuestionList(String str) {
		JSONObject jsonObject = null;
		ArrayList<String> qids = new ArrayList<String>();
		db.beginTransaction();
		String zsDir = "";
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		zsDir = sdcardPath + File.separator + "zhushui-exam/image";
		FileUtil.createFile(zsDir + "/.nomedia");
		JSONArray jsonArray = null;
		try {
			jsonObject = new JSONObject(str);
			ArrayList<Section> sections = new ArrayList<Section>();
			ArrayList<Detail> details = new ArrayList<Detail>();
			ArrayList<Point> points = new ArrayList<Point>();

			if (jsonObject.has("questionList")) {
				jsonArray = jsonObject
						.optJSONArray("questionList");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Section section = new Section();
						section.setId(item
								.optString("questionID"));
						// Added before the item is parsed further. Unlike parseQuestionIds, no
						// question type is excluded here.
						qids.add(section.getId());
						section.setName(item
								.optString("parentID"));
						// This response uses camel-case keys such as questionID, parentID and
						// quesTypeID. getInt throws JSONException if the type id is missing.
						section.setOrder(item
								.getInt("quesTypeID"));
						section.setCode(item
								.optString("quesViewType"));
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("content"),
										zsDir);
						section.setType((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> as = ExamJsonStore
								.processHtmlImages(
										item.optString("answer"),
										zsDir);
						section.setParentId((String) as.get("html"));
						HashMap<String, String> asmap = (HashMap<String, String>) as
								.get("map");
						Set<Entry<String, String>> sss = asmap.entrySet();
						for (Entry<String, String> entry : sss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						HashMap<String, Object> rs = ExamJsonStore
								.processHtmlImages(
										item.optString("analysis"),
										zsDir);
						section.setRemark((String) rs.get("html"));
						HashMap<String, String> srmap = (HashMap<String, String>) rs
								.get("map");
						Set<Entry<String, String>> ss = srmap.entrySet();
						for (Entry<String, String> entry : ss) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						section.setDescription(item
								.optString("limitMinute"));
						section.setCreateTime(item
								.optString("splitScore"));
						// Always "1" here, where the other parsers copy the item's "status".
						section.setUpdateTime("1");
						// Throws NumberFormatException for an empty or non-numeric score; the
						// exception is caught below and parsing stops there.
						section.setScore(Float.parseFloat(item
								.optString("score")));
						section.setIcon(item.optString("createtime"));
						sections.add(section);
						LocalDbWriter.saveQuestion(db, section);

						Detail detail = new Detail();
						detail.setContent(item
								.optString("pointID"));
						detail.setTitle(item
								.optString("questionID"));
						detail.setAnalysis(item
								.optString("sequence"));
						detail.setAnswer(item
								.optString("quesViewType"));
						details.add(detail);
						LocalDbWriter.savePointQuestion(db, detail);

						Point point = new Point();
						point.setPointID(item
								.optString("pointID"));
						point.setPointName(item
								.optString("pointName"));
						point.setChapterID(item
								.optString("chapterid"));
						// The course id comes from the stored site course in PreferenceStore, not
						// from the item, and the status is fixed at "1".
						point.setCourseID(PreferenceStore.getInstance()
								.getSiteCourseId());
						point.setSequence(item
								.optString("sequence"));
						point.setStatus("1");
						point.setCreateTime(item
								.optString("createTime"));
						point.setPointlevel(item
								.optString("pointlevel"));
						point.setPointDescribe(item
								.optString("pointDescribe"));
						points.add(point);
						LocalDbWriter.savePoint(db, point);

						String userAnswer = item
								.optString("userAnswer");
						// org.json's optString returns the text "null" for a JSON null, so this
						// skips items whose answer is explicitly null. An absent key gives "",
						// which still writes a record with an empty answer.
						if (!userAnswer.equals("null")) {
							QuestionResult result = new QuestionResult();
							result.setCorrectAnswer(item
									.optString("questionID"));
							result.setAnalysis(item
									.optString("userAnswer"));
							// The answer is right when it is the question's own answer.
							result.setScore(userAnswer.equals(item.optString("answer")) ? 1 : 0);
							result.setRemark(item
									.optString("spendTime"));
							// The saved answer row gets userscore "0", whatever the answer was.
							result.setUserAnswer("0");
							// Uses the update writer rather than a save, unlike
							// parseQuestionHistory, which inserts answer rows through
							// saveMemberPaperQuestion.
							LocalDbWriter.updateMemberPaperQuestion(db, result);
						}
					}
				}
			}

			ArrayList<Tag> tags = new ArrayList<Tag>();
			// The key is lowercase "questionOption" here, where the other parsers read
			// "QuestionOption".
			if (jsonObject.has("questionOption")) {
				jsonArray = jsonObject
						.optJSONArray("questionOption");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Tag tag = new Tag();
						tag.setTagName(item
								.optString("questionID"));
						tag.setTagIcon(item
								.optString("sequence"));
						tag.setTagColor(item
								.optString("quesValue"));
						HashMap<String, Object> cs = ExamJsonStore
								.processHtmlImages(
										item.optString("quesOption"),
										zsDir);
						tag.setTagCode((String) cs.get("html"));
						HashMap<String, String> csmap = (HashMap<String, String>) cs
								.get("map");
						Set<Entry<String, String>> s = csmap.entrySet();
						for (Entry<String, String> entry : s) {
							FileDownloader.download(entry.getKey(),
									entry.getValue());
						}
						tags.add(tag);
						LocalDbWriter.saveQuestionOption(db, tag);
					}
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		// Also reached after a caught exception, so everything saved before the failing item stays
		// committed.
		db.setTransactionSuccessful();
		db.endTransaction();
		return qids;
	}

	/**
	 * Only when "code" is not "0", stores userScore and pointCount as strings in PreferenceStore.
	 * No database write happens. getString throws when a key is missing, so a response with
	 * userScore but no pointCount saves the score and skips the count.
	 */
	public void saveScoreSummary(String str) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
			if (!jsonObject.getString("code").equals("0")) {
				String scoreString = jsonObject
						.getString("userScore");
				PreferenceStore.getInstance().setAssessScore(scoreString);
				String pointString = jsonObject
						.getString("pointCount");
				PreferenceStore.getInstance().setKnowledgePointCount(
						pointString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Saves each "QuestionFav" entry in one transaction. Options fields are reused: A holds
	 * chapterid, B questionid, C sitecourseid, D createtime and E userid.
	 */
	public void parseFavorites(String favoritesJson) {
		JSONObject jsonObject = null;
		db.beginTransaction();
		try {
			jsonObject = new JSONObject(favoritesJson);
			if (jsonObject.has("QuestionFav")) {
				JSONArray jsonArray = jsonObject
						.optJSONArray("QuestionFav");
				JSONObject item = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.optJSONObject(i);
					if (item != null) {
						Options options = new Options();
						options.setOptionC(item.optString("sitecourseid"));
						options.setOptionE(item.optString("userid"));
						options.setOptionA(item.optString("chapterid"));
						options.setOptionB(item.optString("questionid"));
						options.setOptionD(item.optString("createtime"));
						LocalDbWriter.saveFavQuestion(db, options);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * When "code" is not "0" and "subMap" exists, saves the exam date as key and the exam name as
	 * value under the caller's subjectId. A missing "code" throws JSONException, which is caught,
	 * and the empty transaction is still committed.
	 */
	public void parseExamInfo(String infoStr, String subjectId) {
		JSONObject jsonObject = null;
		db.beginTransaction();
		try {
			jsonObject = new JSONObject(infoStr);
			if (!jsonObject.getString("code").equals("0")) {
				KeyValue pair = new KeyValue();
				if (jsonObject.has("subMap")) {
					JSONObject item = jsonObject
							.getJSONObject("subMap");
					pair.setKey(item.optString("examDate"));
					pair.setValue(item.optString("examName"));
					LocalDbWriter.saveExamTime(db, pair, subjectId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

}
