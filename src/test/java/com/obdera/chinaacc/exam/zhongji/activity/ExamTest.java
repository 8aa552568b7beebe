/*
 * Exercises ExamActivity and ExamCardActivity for course 101, mostly on paper 501 as built by
 * paperIntent, with a new user logged in by setUp for every test. open waits until the pager
 * adapter exists and then idles for another 500 ms so that the start popup or the resume dialog
 * has appeared. The helpers answer questions by clicking the option rows of a page's ListView,
 * confirm the latest alert dialog, and count rows in the app's SQLite database to check what was
 * saved or removed. Tests read and set package-visible fields of ExamActivity such as examTime,
 * timing, timerRunning and answerMap directly, and call cleanUp once a started timer has been seen
 * running.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.frame.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

/**
 * The exam player and its answer card against the stand-in server, started with the extras that the
 * paper lists (SimulationActivity) and Knowledge hand. Robolectric's clock makes the timer thread run
 * at once, so a started timer counts its whole time down in one go.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	/**
	 * Id of the user that setUp registers, used in the favourite queries and in the history
	 * uploaded by the remedy test.
	 */
	String uid;

	@Before
	public void setUp() throws Exception {
		// Creates a fresh account with course 101 saved in PreferenceStore, so saved papers and
		// favourites from other tests cannot show up here.
		uid = TestSupport.login();
	}

	static SiteCourse course() {
		// Both ids are 101 to match the site course that login stores.
		SiteCourse course = new SiteCourse();
		course.setSiteCourseId("101");
		course.setCourseId("101");
		return course;
	}

	/** Main as Splash starts it for course 101. */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("siteCourse", course())).setup().get();
	}

	/** The intent SimulationActivity builds for paper 501 (30 minutes, 8 questions in 4 parts). */
	static Intent paperIntent() {
		// A limit of "30" minutes is shown as 30 on the start popup and gives a countdown that
		// starts from 1800 seconds (30 × 60).
		Paper paper = new Paper();
		paper.setPaperViewID("501");
		paper.setPaperID("501");
		paper.setLimitMinute("30");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
		intent.putExtra("center", "exam");
		intent.putExtra("siteCourse", course());
		intent.putExtra("paper", paper);
		intent.putExtra("flagCenter", "2");
		return intent;
	}

	/** Opens the exam and waits until its questions are shown (and the start popup, for a paper). */
	static ExamActivity open(Intent intent) throws InterruptedException {
		ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		// The questions arrive from the server, so the test waits for the pager adapter; the extra
		// 500 ms lets delayed posts, such as showing the start popup, run.
		TestSupport.idleUntil(() -> exam.pagerAdapter != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return exam;
	}

	/** Taps option rows of a page; on a judge question 0 is "right" and 1 "wrong". */
	static void answer(ExamActivity exam, int page, int... options) {
		// The page's list has a header, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter is used so that option indexes are not shifted by that header row.
		ListView list = (ListView) exam.questionViews.get(page);
		// A judge question (order 3) has a single row with both choices on it, so row 0 is fetched
		// and the option only decides between the right and the wrong button; for example
		// answer(exam, 5, 1) on judge question 1004 clicks rl_error.
		boolean judge = exam.questionMap.get(exam.questionIds.get(page)).getOrder() == 3;
		for (int option : options) {
			View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(judge ? 0 : option,
					null, list);
			row.findViewById(!judge ? R.id.rl_optionbg : option == 0 ? R.id.rl_right : R.id.rl_error).performClick();
			// Runs the click's immediate posts first, then advances the clock 300 ms so that a
			// page turn scheduled by the answer has happened before the next tap.
			shadowOf(Looper.getMainLooper()).idle();
			// an answer that advances turns the page 300 ms later
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	static void confirm() {
		// Clicks the positive button of the most recent AlertDialog; with no dialog shown this
		// throws a NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Answers 1001 right, 1002 wrong, 1003 (ABD) right, 1004 (N) right, 1011 right; leaves 1005, 1006 and 1012. */
	static void answerSome(ExamActivity exam) {
		// Pages 0, 1, 4, 5 and 6 hold 1001, 1002, 1003, 1004 and 1011, so pages 2, 3 and 7 are
		// left blank.
		answer(exam, 0, 3);
		answer(exam, 1, 0);
		answer(exam, 4, 0, 1, 3);
		answer(exam, 5, 1);
		answer(exam, 6, 1);
	}

	/** Answers some questions, submits from the tool menu and returns the intent of the result screen. */
	static Intent submitted() throws Exception {
		ExamActivity exam = open(paperIntent());
		answerSome(exam);
		exam.findViewById(R.id.tv_exam_submit).performClick();
		confirm();
		TestSupport.idleUntil(exam::isFinishing);
		return TestSupport.nextStarted();
	}

	private static int count(String sql, String... args) {
		// Counts the rows a raw query returns and closes the cursor, so that polling inside
		// idleUntil does not keep cursors open.
		Cursor cursor = ExamDatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).rawQuery(sql, args);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void aTimedExamStartsCountsDownAndAdvancesOnAnAnswer() throws Exception {
		ExamActivity exam = open(paperIntent());
		View start = exam.startExamPopup.getContentView();
		assertTrue(exam.startExamPopup.isShowing());
		// Paper 501 has 8 questions and the 30-minute limit, and the first page opens on the
		// single-choice part.
		assertEquals("8", ((TextView) start.findViewById(R.id.tv_question_sum)).getText().toString());
		assertEquals("30", ((TextView) start.findViewById(R.id.tv_exam_time)).getText().toString());
		assertEquals("一、单项选择题", exam.tipText.getText().toString());
		assertEquals("1/8", ((TextView) exam.findViewById(R.id.tv_exam_number)).getText().toString());

		start.findViewById(R.id.bt_start).performClick();
		assertFalse(exam.startExamPopup.isShowing());
		// After start the countdown has begun once examTime is below 1800 and the time text
		// carries the minute mark.
		TestSupport.idleUntil(() -> exam.examTime < 1800 && exam.timeText.getText().toString().endsWith("'"));
		exam.cleanUp();

		// a single choice advances, a multiple choice stays, a judge advances
		answer(exam, 0, 3);
		assertEquals(1, exam.viewPager.getCurrentItem());
		assertEquals("2/8", ((TextView) exam.findViewById(R.id.tv_exam_number)).getText().toString());
		exam.viewPager.setCurrentItem(4);
		// On the multiple choice, tapping option 1 a second time takes it back, leaving [0, 3],
		// and the page does not turn.
		answer(exam, 4, 0, 1, 3, 1);
		assertEquals(Arrays.asList(0, 3), exam.answerMap.get("1003"));
		assertEquals(4, exam.viewPager.getCurrentItem());
		assertEquals("二、多项选择题", exam.tipText.getText().toString());
		exam.viewPager.setCurrentItem(5);
		answer(exam, 5, 1);
		// The judge answer "wrong" is stored as 9, and the page then advances to 6.
		assertEquals(Arrays.asList(9), exam.answerMap.get("1004"));
		assertEquals(6, exam.viewPager.getCurrentItem());
		// a material question's child shows the material above its own stem
		assertEquals("四、综合题", exam.tipText.getText().toString());
		String stem = ((TextView) exam.questionViews.get(6).findViewById(R.id.tv_question_content)).getText().toString();
		assertTrue(stem.startsWith("甲公司") && stem.contains("该设备的入账价值"));
		// tapping the chosen single option again takes the answer back
		answer(exam, 0, 3);
		assertNull(exam.answerMap.get("1001"));
	}

	@Test
	public void overTimeOnAQuestionWarnsAndTheEndOfTheTimeLeavesOnlySubmitting() throws Exception {
		ExamActivity exam = open(paperIntent());
		// the first question's limit is 1 minute: the hint comes at twice that plus one second
		exam.questionMap.get("1001").setLastModified(120);
		// The countdown is set up by hand with 3 seconds left, so startTimer runs only a few ticks
		// before the time is over.
		exam.examTime = 3;
		exam.timing = true;
		exam.timerRunning = true;
		exam.startTimer("exam");
		// The submit popup is what appears once the time has run out, so waiting for it covers the
		// whole countdown.
		TestSupport.idleUntil(() -> exam.submitPopup != null);
		// it counts on through the tick that ends the time
		assertEquals(124, exam.questionMap.get("1001").getLastModified());
		// The warning names the question's 1-minute limit.
		assertTrue(((TextView) exam.timePopup.getContentView().findViewById(R.id.tv_time_tip)).getText().toString()
				.contains("1 '"));
		assertEquals(0, exam.examTime);
		assertFalse(exam.timing);
		assertFalse(exam.timerRunning);
		assertTrue(exam.submitPopup.isShowing());
		// Closing the warning sets timing back to true.
		exam.timePopup.getContentView().findViewById(R.id.bt_time_ok).performClick();
		assertTrue(exam.timing);
	}

	@Test
	public void aQuestionIsFavouredAndUnfavoured() throws Exception {
		ExamActivity exam = open(paperIntent());
		View favorite = exam.findViewById(R.id.bt_exam_favorite);
		favorite.performClick();
		// The button's background switches to the selected drawable at once, before any reply
		// comes back.
		assertEquals(R.drawable.shoucang_btn_selector01, shadowOf(favorite.getBackground()).getCreatedFromResId());
		// The favourite is written to the local table and also sent to the server, which then
		// lists question 1001 for this user.
		TestSupport.idleUntil(() -> count("select * from qz_member_fav_ques where questionID = '1001' and userid = ?", uid) == 1);
		assertTrue(TestSupport.call("/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101",
				"majorid", "1").contains("\"questionid\":\"1001\""));
		favorite.performClick();
		assertEquals(R.drawable.shoucang_btn_selector00, shadowOf(favorite.getBackground()).getCreatedFromResId());
		// Removal is checked for every user, so no row for 1001 may remain in the local table.
		TestSupport.idleUntil(() -> count("select * from qz_member_fav_ques where questionID = '1001'") == 0);
		assertFalse(TestSupport.call("/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101",
				"majorid", "1").contains("\"questionid\":\"1001\""));
	}

	@Test
	public void theKnowledgePointOfAQuestionOpensInAPopup() throws Exception {
		ExamActivity exam = open(paperIntent());
		// Page 4 holds question 1003, whose knowledge point is shown under the stem and opens a
		// popup when tapped.
		TextView point = (TextView) exam.questionViews.get(4).findViewById(R.id.tv_point_second);
		assertEquals("考点：存货的期末计量", point.getText().toString());
		point.performClick();
		View popup = exam.pointPopup.getContentView();
		assertTrue(exam.pointPopup.isShowing());
		assertEquals("存货的期末计量", ((TextView) popup.findViewById(R.id.tv_point_name)).getText().toString());
		popup.findViewById(R.id.iv_exit).performClick();
		assertFalse(exam.pointPopup.isShowing());
	}

	@Test
	public void theAnswerCardShowsThePartsAndJumpsToAQuestion() throws Exception {
		ExamActivity exam = open(paperIntent());
		answer(exam, 0, 3);
		exam.findViewById(R.id.tv_exam_card).performClick();
		Intent toCard = shadowOf(exam).getNextStartedActivityForResult().intent;
		ExamCardActivity card = Robolectric.buildActivity(ExamCardActivity.class, toCard).setup().get();
		TestSupport.idleUntil(() -> card.adapter != null);
		// One card entry per part, four in all for this paper.
		assertEquals(4, card.adapter.getCount());
		View part = card.adapter.getView(0, null, card.cardGrid);
		assertEquals("一、单项选择题", ((TextView) part.findViewById(R.id.tv_partName)).getText().toString());
		android.widget.GridView grid = (android.widget.GridView) part.findViewById(R.id.gv_question_list);
		// In the first part, question 0 was answered and shows blue, while question 1 was not and
		// shows orange.
		assertEquals(R.drawable.topic_of_orange_bg, shadowOf(((android.widget.ImageView) grid.getAdapter()
				.getView(1, null, grid).findViewById(R.id.iv_question)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.topic_of_blue_bg, shadowOf(((android.widget.ImageView) grid.getAdapter()
				.getView(0, null, grid).findViewById(R.id.iv_question)).getDrawable()).getCreatedFromResId());

		View parent = card.adapter.getView(3, null, card.cardGrid);
		android.widget.GridView material = (android.widget.GridView) parent.findViewById(R.id.gv_question_list);
		// Part 3 is the material part; clicking its second child must send the exam to page 7, and
		// Robolectric only delivers the card's result when receiveResult is called.
		card.adapter.onItemClick(material, null, 1, 1);
		assertTrue(card.isFinishing());
		assertEquals(2000, shadowOf(card).getResultCode());
		shadowOf(exam).receiveResult(toCard, 2000, shadowOf(card).getResultIntent());
		assertEquals(7, exam.viewPager.getCurrentItem());
	}

	@Test
	public void pauseGoOnAndTheToolMenu() throws Exception {
		ExamActivity exam = open(paperIntent());
		exam.startExamPopup.getContentView().findViewById(R.id.bt_start).performClick();
		exam.timerRunning = false;
		exam.findViewById(R.id.ll_exam_menu).performClick();
		assertTrue(exam.isMenuShowing);
		exam.findViewById(R.id.tv_exam_pause).performClick();
		assertFalse(exam.isMenuShowing);
		assertFalse(exam.timing);
		assertTrue(exam.pauseDialog.isShowing());
		exam.pauseDialog.findViewById(R.id.bt_goon).performClick();
		assertTrue(exam.timing);
		assertFalse(exam.pauseDialog.isShowing());
		// a tap on the shade closes the menu
		exam.findViewById(R.id.ll_exam_menu).performClick();
		// While the menu is open its left button carries the selected colour.
		assertEquals(R.color.exam_menu_selected, shadowOf(exam.menuButtonLeft.getBackground()).getCreatedFromResId());
		exam.findViewById(R.id.v_exam_shade).performClick();
		assertFalse(exam.isMenuShowing);
	}

	@Test
	public void savingAndExitingOffersToGoOnOrToRestart() throws Exception {
		ExamActivity exam = open(paperIntent());
		answer(exam, 0, 3);
		// Back stops the timing and shows the exit dialog, without closing the screen yet.
		exam.onBackPressed();
		assertFalse(exam.timing);
		exam.exitDialog.findViewById(R.id.bt_save_exit).performClick();
		assertTrue(exam.isFinishing());
		// Saving and exiting leaves exactly one unfinished record for paper 501, with flag -1.
		assertEquals(1, count("select * from qz_member_not_finish where paperviewid = '501' and flag = -1"));

		ExamActivity again = open(paperIntent());
		// With a saved record, the resume dialog is shown instead of the start popup, and the
		// saved answer is already loaded.
		assertTrue(again.resumeDialog.isShowing());
		assertNull(again.startExamPopup);
		assertEquals(Arrays.asList(3), again.answerMap.get("1001"));
		again.resumeDialog.findViewById(R.id.bt_continue).performClick();
		again.cleanUp();
		// Going on resumes at page 1, where the earlier answer on page 0 had left the exam.
		assertEquals(1, again.viewPager.getCurrentItem());
		again.onBackPressed();
		again.exitDialog.findViewById(R.id.bt_save_exit).performClick();
		// Saving the same paper again still leaves one record, so a second save replaces the row
		// and does not add another.
		assertEquals(1, count("select * from qz_member_not_finish where paperviewid = '501'"));

		ExamActivity restart = open(paperIntent());
		// Restarting restarts the timer, clears the answers, goes back to page 0 and deletes the
		// saved record.
		restart.resumeDialog.findViewById(R.id.bt_reconsideration).performClick();
		assertTrue(restart.timerRunning);
		restart.cleanUp();
		assertTrue(restart.answerMap.isEmpty());
		assertEquals(0, restart.viewPager.getCurrentItem());
		assertEquals(0, count("select * from qz_member_not_finish where paperviewid = '501'"));
	}

	@Test
	public void aFaultyPaperIsReportedAndTheAppGoesBackToMain() throws Exception {
		ExamActivity exam = open(paperIntent());
		exam.findViewById(R.id.tv_exam_report).performClick();
		// The report dialog is a plain Dialog, so it is found with ShadowDialog and not
		// ShadowAlertDialog.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_report).performClick();
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(exam.isFinishing());
		// the analysis host's stand-in accepted the signed upload
		String thanks = exam.getString(R.string.feedback_success);
		TestSupport.idleUntil(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
		// the kind goes in the content, as the feedback screen sends it, and no e-mail is given
		String content = "[试卷错误]" + exam.paper + exam.siteCourse;
		assertTrue(TestSupport.analysisUploads("/analysisApi/uploadFeedback.shtm").stream()
				.anyMatch(p -> content.equals(p.get("content")) && !p.containsKey("email")));
	}

	@Test
	public void submittingGradesTheAnswersSavesTheScoreAndRemovesTheUnfinishedRecord() throws Exception {
		// The paper is saved first, so this test can check that submitting deletes the unfinished
		// record.
		ExamActivity saved = open(paperIntent());
		answerSome(saved);
		saved.onBackPressed();
		saved.exitDialog.findViewById(R.id.bt_save_exit).performClick();

		ExamActivity exam = open(paperIntent());
		exam.resumeDialog.findViewById(R.id.bt_continue).performClick();
		exam.cleanUp();
		exam.findViewById(R.id.tv_exam_submit).performClick();
		confirm();
		TestSupport.idleUntil(exam::isFinishing);
		Intent result = TestSupport.nextStarted();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		// the server grades: unanswered questions have no score, a partial multiple choice would be wrong
		ExamSnapshot snapshot = (ExamSnapshot) result.getSerializableExtra("examResultBean");
		// Scores come from the server's grading: 1 for a right answer, 0 for a wrong one and no
		// entry for a blank question.
		assertEquals(Integer.valueOf(1), snapshot.getScoreMap().get("1001"));
		assertEquals(Integer.valueOf(0), snapshot.getScoreMap().get("1002"));
		assertEquals(Integer.valueOf(1), snapshot.getScoreMap().get("1003"));
		assertEquals(Integer.valueOf(1), snapshot.getScoreMap().get("1004"));
		assertNull(snapshot.getScoreMap().get("1005"));
		assertEquals("6", snapshot.getPaperInfo().getPaperName());
		// The result intent carries the id of the score row that the submit saved locally.
		assertEquals(1, count("select * from qz_member_paper_score where paperScoreID = ?", result.getStringExtra("paperScoreID")));
		assertEquals(0, count("select * from qz_member_not_finish where paperviewid = '501'"));
	}

	@Test
	public void aSubmitThatFailsKeepsTheSavedRecordWhenLeavingWithoutSaving() throws Exception {
		ExamActivity saved = open(paperIntent());
		answer(saved, 0, 3);
		saved.onBackPressed();
		saved.exitDialog.findViewById(R.id.bt_save_exit).performClick();

		ExamActivity exam = open(paperIntent());
		exam.resumeDialog.findViewById(R.id.bt_continue).performClick();
		exam.cleanUp();
		Properties config = ConfigManager.getInstance().getConfig();
		String api = config.getProperty("memberapi");
		// Port 1 refuses the connection, so the submit request fails and the loading dialog closes
		// on the error.
		config.setProperty("memberapi", "http://localhost:1");
		try {
			exam.findViewById(R.id.tv_exam_submit).performClick();
			confirm();
			TestSupport.idleUntil(() -> !exam.loadingDialog.isShowing());
		} finally {
			config.setProperty("memberapi", api);
		}
		assertEquals("网络异常，获取成绩失败", ShadowToast.getTextOfLatestToast());
		assertFalse(exam.isFinishing());
		// Leaving without saving must not remove the record saved earlier, so the next open still
		// offers to resume it.
		exam.onBackPressed();
		exam.exitDialog.findViewById(R.id.bt_cancel).performClick();

		ExamActivity again = open(paperIntent());
		assertTrue(again.resumeDialog.isShowing());
		assertEquals(Arrays.asList(3), again.answerMap.get("1001"));
	}

	@Test
	public void submittingFromTheAnswerCardOpensTheResult() throws Exception {
		ExamActivity exam = open(paperIntent());
		answer(exam, 0, 3);
		exam.findViewById(R.id.tv_exam_card).performClick();
		ExamCardActivity card = Robolectric.buildActivity(ExamCardActivity.class,
				shadowOf(exam).getNextStartedActivityForResult().intent).setup().get();
		TestSupport.idleUntil(() -> card.adapter != null);
		card.findViewById(R.id.tv_card_submit).performClick();
		confirm();
		// Submitting from the card finishes both the card and the exam, and it is the card that
		// starts the result screen.
		TestSupport.idleUntil(card::isFinishing);
		assertTrue(exam.isFinishing());
		Intent result = shadowOf(card).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(Integer.valueOf(1),
				((ExamSnapshot) result.getSerializableExtra("examResultBean")).getScoreMap().get("1001"));
	}

	@Test
	public void remedyPractisesTheQuestionsLastAnsweredWrong() throws Exception {
		// 1001 is answered A here while option 3 is its right one, and the remedy list holding
		// only 1001 shows that the C given for 1002 counted as right.
		TestSupport.call("/mobile/qzbank/upQuestionHisInfo.shtm", "uid", uid, "siteCourseID", "101", "flat", "2",
				"majorid", "1", "quesitonHis", "{\"paperViewID\":\"\",\"spendTime\":\"20\",\"answers\":["
						+ "{\"questionID\":\"1001\",\"userAnswer\":\"A\",\"spendTime\":10},"
						+ "{\"questionID\":\"1002\",\"userAnswer\":\"C\",\"spendTime\":10}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
		intent.putExtra("center", "remedy");
		intent.putExtra("siteCourse", course());
		ExamActivity exam = open(intent);
		// a practice starts at once and counts up
		TestSupport.idleUntil(() -> exam.examTime > 0);
		exam.cleanUp();
		assertEquals(Arrays.asList("1001"), exam.questionIds);
		assertEquals("单项选择题", exam.tipText.getText().toString());
		assertEquals("1/1", ((TextView) exam.findViewById(R.id.tv_exam_number)).getText().toString());
		// submitted as a practice, it is graded and shown as a result like an exam
		answer(exam, 0, 3);
		// The time spent is read before submitting, since the result must carry that same value in
		// its paper year field.
		long spent = exam.examTime;
		exam.findViewById(R.id.tv_practice_submit).performClick();
		confirm();
		TestSupport.idleUntil(exam::isFinishing);
		Intent result = TestSupport.nextStarted();
		assertEquals(Integer.valueOf(1),
				((ExamSnapshot) result.getSerializableExtra("examResultBean")).getScoreMap().get("1001"));
		assertEquals(String.valueOf(spent),
				((ExamSnapshot) result.getSerializableExtra("examResultBean")).getPaperInfo().getPaperYear());
		ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		// The result screen fills its list from the snapshot in the intent, so the test waits
		// until the adapter has been set.
		TestSupport.idleUntil(() -> shown.resultList.getAdapter() != null);
	}
}
