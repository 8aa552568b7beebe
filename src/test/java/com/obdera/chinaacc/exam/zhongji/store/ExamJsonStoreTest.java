/*
 * Feeds server-shaped JSON to ExamJsonStore and reads the written rows back through CourseDatabase
 * and ExamDatabase. setUp gives each test fresh singletons with user u1 and site course 7, which
 * the favorite, paper and point queries filter on. PAPER and CHAPTERS are shared payloads that
 * tests trim or alter to check ordering, filtering, mastery percentages and where a parse stops on
 * a missing number. The last test round-trips an ExamProgress through Java serialization and reads
 * it both as an Answer and as an AnswerRecord.
 */
package com.obdera.chinaacc.exam.zhongji.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.Answer;
import com.obdera.chinaacc.exam.zhongji.entity.AnswerRecord;
import com.obdera.chinaacc.exam.zhongji.entity.CourseTree;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.PointSummary;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionResult;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server JSON through ExamJsonStore and LocalDbWriter into exam.db, read back through
 * CourseDatabase as the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJsonStoreTest {

	/** A paper: two parts, a single choice, a judge question, and a material question (200) with two children. */
	static final String PAPER = """
			{"paperPart":[
			 {"partid":"1","partname":"单选题","paperid":"500","sequence":"2","quesviewtype":"11","createtime":"","quesTypeDesc":""},
			 {"partid":"2","partname":"材料题","paperid":"500","sequence":"1","quesviewtype":"51","createtime":"","quesTypeDesc":""}],
			"paperQuestion":[
			 {"questionid":"101","paperid":"500","partid":"1","sequence":"1","parentid":"0"},
			 {"questionid":"102","paperid":"500","partid":"1","sequence":"2","parentid":"0"},
			 {"questionid":"200","paperid":"500","partid":"2","sequence":"1","parentid":"0"},
			 {"questionid":"202","paperid":"500","partid":"2","sequence":"2","parentid":"200"},
			 {"questionid":"201","paperid":"500","partid":"2","sequence":"1","parentid":"200"}],
			"Question":[
			 {"questionid":"101","parentid":"0","questypeid":1,"quesviewtype":"11","content":"<p>1+1</p>","answer":"B","analysis":"<p>2</p>","limitminute":"2","score":"2.0","status":"1"},
			 {"questionid":"102","parentid":"0","questypeid":3,"quesviewtype":"31","content":"<p>sky</p>","answer":"Y","analysis":"","limitminute":"1","score":"1.0","status":"1"},
			 {"questionid":"201","parentid":"200","questypeid":2,"quesviewtype":"21","content":"c1","answer":"AC","analysis":"","limitminute":"3","score":"2.5","status":"1"},
			 {"questionid":"202","parentid":"200","questypeid":4,"quesviewtype":"41","content":"c2","answer":"x","analysis":"","limitminute":"4","score":"5","status":"1"}],
			"ParentQuestionOption":[
			 {"questionid":"200","parentid":"0","questypeid":5,"quesviewtype":"51","content":"<p>case</p>","answer":"","analysis":"","limitminute":"0","score":"0","status":"1"}],
			"QuestionOption":[
			 {"questionID":"101","sequence":"0","quesValue":"A","quesOption":"<p>1</p>"},
			 {"questionID":"101","sequence":"1","quesValue":"B","quesOption":"<p>2</p>"},
			 {"questionID":"102","sequence":"0","quesValue":"Y","quesOption":"对"},
			 {"questionID":"102","sequence":"1","quesValue":"N","quesOption":"错"}],
			"PointQuestion":[{"pointid":"91","questionid":"101","sequence":"1","questype":"1","questtype":"1"}],
			"Point":[{"pointid":"91","pointname":"加法","chapterid":"11","courseID":"7","sequence":"1","status":"1","pointlevel":"5","pointDescribe":"d"}]}
			""";

	/**
	 * Three chapters of course 7, where chapter 13 has no point and so is left out of the tree.
	 * Point 91 spells its status key STATUS and is still read, and only point 92 has a mastery
	 * percent.
	 */
	static final String CHAPTERS = """
			{"Chapter":[
			 {"chapterid":"11","chapterName":"第一章","courseID":"7","sequence":"1","status":"1"},
			 {"chapterid":"12","chapterName":"第二章","courseID":"7","sequence":"2","status":"1"},
			 {"chapterid":"13","chapterName":"第三章","courseID":"7","sequence":"3","status":"1"}],
			"Point":[
			 {"pointid":"91","pointName":"加法","chapterid":"11","courseID":"7","sequence":"1","STATUS":"1","pointlevel":"5"},
			 {"pointid":"92","pointName":"减法","chapterid":"12","courseID":"7","sequence":"1","status":"1","pointlevel":"5"},
			 {"pointid":"93","pointName":"乘法","chapterid":"12","courseID":"7","sequence":"2","status":"1","pointlevel":"4"}],
			"PointPercent":[{"pointid":"92","point_percent":"80"}]}
			""";

	/**
	 * Rebuilt in setUp for each test on the Robolectric application.
	 */
	Context context;
	ExamJsonStore store;
	CourseDatabase db;

	@Before
	public void setUp() throws Exception {
		// Singletons are reset first so that PreferenceStore and ExamJsonStore start empty rather
		// than holding the previous test's user and data.
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// User u1 and course 7 match the favorite row and the course ids in the payloads.
		PreferenceStore.getInstance().setUserId("u1");
		PreferenceStore.getInstance().setSiteCourseId("7");
		store = ExamJsonStore.getInstance(context);
		db = new CourseDatabase(context);
	}

	@Test
	public void questionBundleReadsBackAsTheScreensShowIt() {
		// The returned ids follow the Question array. The material parent 200 appears only under
		// ParentQuestionOption, so it is not among them.
		assertEquals(Arrays.asList("101", "102", "201", "202"), store.parseQuestionIds(PAPER));
		store.parseFavorites("{\"QuestionFav\":[{\"questionid\":\"101\",\"userid\":\"u1\",\"sitecourseid\":\"7\"}]}");

		Section single = db.getQuestionDetail("101");
		// The order read back is the questypeid: 101 has type 1, 201 has type 2 and the material
		// parent 200 has type 5.
		assertEquals(1, single.getOrder());
		assertEquals("B", single.getCode());
		assertEquals("<p>1+1</p>", single.getDescription());
		assertEquals("120", single.getLimitTime()); // limitminute 2, read in seconds
		// Options keep their sequence order, so item 1 is value B, with its option HTML held as
		// the code.
		PointSummary option = (PointSummary) single.getItems().get(1);
		assertEquals("B", option.getName());
		assertEquals("<p>2</p>", option.getCode());

		// A top-level question reads back with parent "0"; a child reads back with its material's
		// id.
		assertEquals("0", single.getParentId());
		assertEquals("200", db.getQuestionDetail("201").getParentId());
		assertEquals(2, db.getQuestionDetail("201").getOrder());
		assertEquals(5, db.getQuestionDetail("200").getOrder());

		assertTrue(db.isFavorite("101", "u1"));
		assertFalse(db.isFavorite("102", "u1"));
	}

	@Test
	public void judgeAnswersAreSubmittedAsYAndN() throws Exception {
		store.parseQuestionIds(PAPER);
		Section judge = db.getQuestionDetail("102");
		assertEquals(3, judge.getOrder());
		Map<String, Section> sections = new HashMap<String, Section>();
		sections.put("102", judge);
		sections.put("101", db.getQuestionDetail("101"));
		Map<String, List<Integer>> selected = new HashMap<String, List<Integer>>();
		// Judge choices are submitted by index: 8 becomes Y and 9 reads back as N. The single
		// choice 101 uses a plain 0-based index, where 1 is B.
		selected.put("102", new ArrayList<Integer>(Arrays.asList(8)));
		selected.put("101", new ArrayList<Integer>(Arrays.asList(1)));

		JSONArray answers = new JSONObject(new AnswerStore(context).buildAnswerJson("500", "60", selected, sections))
				.getJSONArray("answers");
		// Answers are keyed by question id, because the order of the input maps is not fixed.
		Map<String, String> byId = new HashMap<String, String>();
		for (int i = 0; i < answers.length(); i++) {
			byId.put(answers.getJSONObject(i).getString("questionID"), answers.getJSONObject(i).getString("userAnswer"));
		}
		assertEquals("Y", byId.get("102"));
		assertEquals("B", byId.get("101"));
		assertEquals("N", AnswerStore.queryOptionValue(db.database, "102", 9));
	}

	@Test
	public void paperWithPartsIsListedAndOrderedByPart() {
		// Views are stored for course 7 and center 2. The status-0 view 502 is dropped, and the
		// rest sort by sequence, so 501 (sequence 1) comes before 500.
		store.parsePaperViews("""
				{"PaperView":[
				 {"paperviewid":"500","paperID":"500","paperViewName":"模拟卷一","sequence":2,"status":"1","contestTimeLimit":"120"},
				 {"paperviewid":"501","paperID":"501","paperViewName":"模拟卷二","sequence":1,"status":"1"},
				 {"paperviewid":"502","paperID":"502","paperViewName":"停用","sequence":0,"status":"0"}]}
				""", "7", "2");
		List<Paper> papers = db.getPapers("7", "2");
		assertEquals(2, papers.size());
		assertEquals("模拟卷二", papers.get(0).getPaperViewName());
		assertEquals("500", papers.get(1).getPaperId());

		// The whole paper parses with a count of 10, while the same call returns 2 when question
		// 102 lacks limitminute.
		assertEquals(Long.valueOf(10), store.parsePaper(PAPER));
		// Parts sort by sequence, so the material part (sequence 1) comes before the single-choice
		// part.
		assertEquals("材料题", db.getPaperParts("500").get(0).getName());
		// Ids come part by part, then by sequence within a part. So 201 comes before 202 although
		// it is listed after it, and the parent 200 is left out.
		assertEquals(Arrays.asList("201", "202", "101", "102"), db.getQuestionIds("500"));
		assertEquals(Arrays.asList("201", "202"), db.getQuestionIdsByPart("500", "2"));
		assertEquals("材料题", db.getPartName("500", "202"));
		// Parsing paper 500 marks its view row as downloaded under the course and center from the
		// earlier view parse.
		Cursor downloaded = db.database.query("qz_paper", new String[] { "paperID" },
				"siteCourseID=? and centerID=? and hasDownload=?", new String[] { "7", "2", "1" }, null, null, null);
		assertTrue(downloaded.moveToNext());
		assertEquals("500", downloaded.getString(0));
		// 501 was only listed, never parsed, so 500 is the only marked row.
		assertFalse(downloaded.moveToNext());
		downloaded.close();
	}

	@Test
	public void chapterTreeCarriesPointsAndMastery() {
		// The tree returned by the parse and the one read from the database are checked against
		// the same values.
		CourseTree parsed = store.parseChapters(CHAPTERS);
		CourseTree tree = new ExamDatabase(context).getChapterTree("7");
		for (CourseTree t : Arrays.asList(parsed, tree)) {
			// Chapter 13 has no point and is dropped, leaving chapters 11 and 12.
			assertEquals(2, t.getChapters().size());
			assertEquals("第二章", t.getChapters().get(1).getName());
			assertEquals("11", t.getChapters().get(0).getId());
			assertEquals(1, t.getPointGroups().get(0).size());
			// Chapter 12's group holds 92, with its percent of 80, ahead of 93.
			assertEquals("80", t.getPointGroups().get(1).get(0).getPercent());
			assertEquals("乘法", t.getPointGroups().get(1).get(1).getName());
		}

		// Of the level-5 points, 92 with its mastery comes before 91.
		List<Point> five = new ExamDatabase(context).getPointsByLevel("7", 5);
		assertEquals("减法", five.get(0).getPointName());
		assertEquals("80", five.get(0).getProgress());
		assertEquals("加法", five.get(1).getPointName());
		assertEquals(1, db.getPointsByLevel("7", 4).size());

		// Level-5 points come back empty for u2, so this lookup is tied to the current user.
		PreferenceStore.getInstance().setUserId("u2");
		assertEquals(0, db.getPointsByLevel("7", 5).size());
	}

	@Test
	public void everyChapterWithoutPointsIsLeftOutOfTheTree() {
		// Only chapter 22 has a point, so chapters 21 and 23 are dropped from both trees.
		CourseTree parsed = store.parseChapters("""
				{"Chapter":[
				 {"chapterid":"21","chapterName":"第一章","courseID":"8","sequence":"1","status":"1"},
				 {"chapterid":"22","chapterName":"第二章","courseID":"8","sequence":"2","status":"1"},
				 {"chapterid":"23","chapterName":"第三章","courseID":"8","sequence":"3","status":"1"}],
				"Point":[{"pointid":"95","pointName":"除法","chapterid":"22","courseID":"8","sequence":"1","status":"1","pointlevel":"5"}]}
				""");
		CourseTree tree = new ExamDatabase(context).getChapterTree("8");
		for (CourseTree t : Arrays.asList(parsed, tree)) {
			assertEquals(1, t.getChapters().size());
			assertEquals("第二章", t.getChapters().get(0).getName());
			assertEquals("除法", t.getPointGroups().get(0).get(0).getName());
		}
	}

	@Test
	public void historyQuestionKeepsItsPointDownloaded() {
		// The paper is parsed first so question 101 and point 91 already exist.
		store.parsePaper(PAPER);
		// A history list that carries a point keeps that point marked downloaded, along with the
		// user's answer and time spent.
		store.parseQuestionList("""
				{"questionList":[{"questionID":"101","parentID":"0","quesTypeID":1,"quesViewType":"11","content":"c",
				 "answer":"B","analysis":"","limitMinute":"2","score":"2","pointID":"91","pointName":"加法","chapterid":"11",
				 "sequence":"1","pointlevel":"5","pointDescribe":"d","userAnswer":"A","spendTime":"12"}]}
				""");
		Cursor cursor = db.database.rawQuery("select hasDownload from qz_point where pointID = ?", new String[] { "91" });
		assertTrue(cursor.moveToNext());
		assertEquals("1", cursor.getString(0));
		cursor.close();

		// The wrong-question result holds the user's answer A as its analysis and the spendTime 12
		// as its remark.
		QuestionResult wrong = db.getWrongQuestionResult("101");
		assertEquals("A", wrong.getAnalysis());
		assertEquals("12", wrong.getRemark());
	}

	/** A number missing from a question ends the parse; what came before it is kept and the database is free. */
	@Test
	public void aQuestionWithoutItsNumberEndsTheParseAndLeavesNoTransactionOpen() {
		// Only 102 has "limitminute":"1", so removing it makes the parse stop there with a count
		// of 2.
		assertEquals(Long.valueOf(2), store.parsePaper(PAPER.replace("\"limitminute\":\"1\",", "")));
		assertFalse(db.database.inTransaction());
		// Only 102 has "score":"1.0", so this parse stops at 102's empty score.
		store.parseQuestionIds(PAPER.replace("\"score\":\"1.0\"", "\"score\":\"\""));
		assertFalse(db.database.inTransaction());
		// The list's only question has an empty score, so nothing from it is written.
		store.parseQuestionList("""
				{"questionList":[{"questionID":"101","parentID":"0","quesTypeID":1,"quesViewType":"11","content":"c",
				 "answer":"B","analysis":"","limitMinute":"2","score":"","pointID":"91","userAnswer":"A"}]}
				""");
		assertFalse(db.database.inTransaction());
		// 101 keeps its content from the first parse, because the list's content c never replaced
		// it.
		assertEquals("<p>1+1</p>", db.getQuestionDetail("101").getDescription());
	}

	@Test
	public void progressTravelsAsAnswerAndAnswerRecord() throws Exception {
		store.parseQuestionIds(PAPER);
		LinkedHashMap<String, Section> sections = new LinkedHashMap<String, Section>();
		for (String id : Arrays.asList("101", "201")) {
			Section section = db.getQuestionDetail(id);
			// No favorites are parsed in this test, so 101 stays closed and only 201 is opened.
			// Open shows up as marked after the round trip.
			section.setOpen(db.isFavorite(id, "u1") || "201".equals(id));
			sections.put(id, section);
		}
		ExamProgress progress = new ExamProgress();
		progress.setChapterMap(sections);
		progress.setMarkedIds(new ArrayList<String>(sections.keySet()));

		// Serialization writes and reads the whole progress, including its sections and their
		// option items.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(progress);
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		// The same read object is viewed as an Answer, an AnswerRecord and an ExamProgress.
		assertEquals("201", ((Answer) read).getChapterMap().get("201").getQuestionID());
		assertTrue(((Answer) read).getChapterMap().get("201").isMarked());
		assertFalse(((AnswerRecord) read).getQuestions().get(0).isMarked());
		// The record's questions follow the LinkedHashMap insertion order: 101 first, then 201,
		// whose order is its type, 2.
		assertEquals(2, ((AnswerRecord) read).getQuestions().get(1).getOrder());
		ExamProgress restored = (ExamProgress) read;
		// 101's first option, A, survives the round trip.
		assertEquals("A", ((PointSummary) restored.getChapterMap().get("101").getItems().get(0)).getName());
		assertEquals(Arrays.asList("101", "201"), restored.getMarkedIds());
	}
}
