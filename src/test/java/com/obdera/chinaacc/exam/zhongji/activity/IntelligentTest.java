/*
 * Exercises intelligent practice from Main's entry through timing, answering, saving, resuming,
 * the answer card and submitting. The static helpers are shared. open builds the practice from the
 * intent Main started, then waits for its adapter and for either the start popup or the resume
 * dialog. start taps start, and runOut waits for the submit popup, closing any over-time hint on
 * the way. answer taps option rows and advances the main looper. Progress saved to progressFile
 * links one open to the next, and the network tests swap memberapi for an unreachable address,
 * restoring it in finally.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static com.obdera.chinaacc.exam.zhongji.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Intelligent practice, opened from Main's entry, against the stand-in server's flag-4 paper. For a
 * new user of course 101 it is ten questions, 1080 s of suggested time. Robolectric's clock makes the
 * timer thread run at once: a started practice counts its whole time down in one go.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentTest {

	/**
	 * The ten question ids the server returns for a new user of course 101, in page order; several
	 * tests compare questionIds against this list.
	 */
	static final List<String> PICKED = Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1009", "1011",
			"1012", "1013");

	String uid;

	@Before
	public void setUp() throws Exception {
		// Each test logs in afresh, and the returned uid is used for the favourite checks.
		uid = TestSupport.login();
		// as after the report was opened once: a submit has to ask it to fetch again
		PreferenceStore.getInstance().setFeedbackEnabled(false);
	}

	/**
	 * Main (with the course, as Splash starts it) and its entry as the user taps it; waits until the
	 * questions and the start popup are shown.
	 */
	static IntelligentExamActivity open() throws InterruptedException {
		MainActivity main = ExamTest.main();
		main.findViewById(R.id.tv_intelligent).performClick();
		IntelligentExamActivity exam = Robolectric.buildActivity(IntelligentExamActivity.class,
				TestSupport.nextStarted()).setup().get();
		// The adapter is set once the paper has loaded, and the popups only come after that.
		TestSupport.idleUntil(() -> exam.adapter != null);
		// Advancing the clock by 500 ms lets delayed posts run before the poll for the popup
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// the start popup comes from a thread of its own
		TestSupport.idleUntil(() -> exam.startExamPopup != null || exam.resumeDialog.isShowing());
		return exam;
	}

	/** Starts the practice; its time runs out at once, which leaves only submitting. */
	static void start(IntelligentExamActivity exam) throws InterruptedException {
		exam.startExamPopup.getContentView().findViewById(R.id.bt_start).performClick();
		runOut(exam);
	}

	/** Lets the running timer end; an over-time hint pauses the count until it is closed. */
	static void runOut(IntelligentExamActivity exam) throws InterruptedException {
		// True when the submit popup exists or the hint is showing. && binds tighter than ||, so
		// the hint must be non-null before isShowing is read.
		TestSupport.idleUntil(() -> exam.submitPopup != null || exam.examTimePopup != null
				&& exam.examTimePopup.isShowing());
		// No submit popup yet means the hint has stopped the count, so closing it lets the timer
		// finish.
		if (exam.submitPopup == null) {
			exam.examTimePopup.getContentView().findViewById(R.id.bt_time_ok).performClick();
			TestSupport.idleUntil(() -> exam.submitPopup != null);
		}
	}

	/** Taps option rows of a page, as ExamTest.answer does; a single choice pages on 300 ms later. */
	static void answer(IntelligentExamActivity exam, int page, int... options) {
		// Each page is a ListView whose adapter is wrapped with a header, so option rows come from
		// the wrapped adapter, with index 0 as the first option.
		ListView list = (ListView) exam.questionViews.get(page);
		for (int option : options) {
			((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(option, null, list)
					.findViewById(R.id.rl_optionbg).performClick();
			// idle runs the click's immediate posts, and idleFor 300 ms runs the delayed page
			// change a single choice schedules, so the pager has moved before the next option or
			// assertion.
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	@Test
	public void aPaperPutTogetherByTheServerIsTimedAnsweredAndPaged() throws Exception {
		IntelligentExamActivity exam = open();
		assertEquals(PICKED, exam.questionIds);
		View popup = exam.startExamPopup.getContentView();
		assertEquals("10", text(popup, R.id.tv_question_sum));
		// The suggested 1080 s is shown in minutes: 1080 / 60 = 18.
		assertEquals("18", text(popup, R.id.tv_exam_time));
		assertEquals("单项选择题", exam.tipText.getText().toString());
		assertEquals("1/10", text(exam.getWindow().getDecorView(), R.id.tv_exam_number));

		popup.findViewById(R.id.bt_start).performClick();
		assertFalse(exam.startExamPopup.isShowing());
		// twice its suggested minute on the first question: a hint pauses the count until it is closed
		TestSupport.idleUntil(() -> exam.examTimePopup != null);
		assertTrue(text(exam.examTimePopup.getContentView(), R.id.tv_time_tip).contains("1 '0''"));
		// timing is false while the hint is open and true again once bt_time_ok is tapped.
		assertFalse(exam.timing);
		exam.examTimePopup.getContentView().findViewById(R.id.bt_time_ok).performClick();
		assertTrue(exam.timing);
		// at the end of the time only submitting is left
		TestSupport.idleUntil(() -> exam.submitPopup != null);
		// When remainingSeconds reaches 0, running turns false, the clock text reads 0 '0'', and
		// only the submit popup is left.
		assertEquals(0, exam.remainingSeconds);
		assertEquals("0 '0''", exam.remainingText.getText().toString());
		assertFalse(exam.running);
		assertTrue(exam.submitPopup.isShowing());

		// a single choice pages on, a multiple choice stays
		answer(exam, 0, 3);
		// Option 3 on page 0 pages on to index 1, shown as 2/10.
		assertEquals(1, exam.viewPager.getCurrentItem());
		assertEquals("2/10", text(exam.getWindow().getDecorView(), R.id.tv_exam_number));
		exam.viewPager.setCurrentItem(2);
		answer(exam, 2, 0, 1);
		assertEquals(2, exam.viewPager.getCurrentItem());
		assertEquals("多项选择题", exam.tipText.getText().toString());
		// Both chosen options of the multiple choice 1003 are kept, as indexes 0 and 1.
		assertEquals(Arrays.asList(0, 1), exam.answerMap.get("1003"));
	}

	@Test
	public void withNoNetworkThePracticeSaysSoAndCloses() throws Exception {
		MainActivity main = ExamTest.main();
		// Going offline only after Main is up lets Main load its course, so only the practice's
		// own fetch fails.
		TestSupport.offline();
		main.findViewById(R.id.tv_intelligent).performClick();
		IntelligentExamActivity exam = Robolectric.buildActivity(IntelligentExamActivity.class,
				TestSupport.nextStarted()).setup().get();
		TestSupport.idleUntil(exam::isFinishing);
		assertEquals("网络连接中断，请连接网络后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaperThatCouldNotBeFetchedIsFetchedAgainNextTime() throws Exception {
		MainActivity main = ExamTest.main();
		Properties config = ConfigManager.getInstance().getConfig();
		String api = config.getProperty("memberapi");
		// Port 1 on localhost refuses the paper fetch; finally restores the address so that open()
		// below reaches the server.
		config.setProperty("memberapi", "http://localhost:1");
		try {
			main.findViewById(R.id.tv_intelligent).performClick();
			IntelligentExamActivity empty = Robolectric.buildActivity(IntelligentExamActivity.class,
					TestSupport.nextStarted()).setup().get();
			// An adapter is still set after the failed fetch, leaving an empty practice.
			TestSupport.idleUntil(() -> empty.adapter != null);
		} finally {
			config.setProperty("memberapi", api);
		}
		// After the negative button of the latest alert, a fresh open must fetch the same ten
		// questions again rather than reuse the failed result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(PICKED, open().questionIds);
	}

	@Test
	public void savingAndLeavingOffersToGoOnWithTheAnswersAndTheTimeOrToRestart() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		// as if the user had used 380 s of the 1080
		exam.totalSeconds = 1080;
		exam.remainingSeconds = 700;
		answer(exam, 0, 3);
		answer(exam, 2, 0, 1);
		// Pause stops the timing and Go on restarts it; Back stops it again before the exit dialog
		// opens.
		exam.findViewById(R.id.tv_exam_pause).performClick();
		assertFalse(exam.timing);
		exam.goOnDialog.findViewById(R.id.bt_goon).performClick();
		assertTrue(exam.timing);
		exam.findViewById(R.id.tv_exam_back).performClick();
		assertFalse(exam.timing);
		exam.exitDialog.findViewById(R.id.bt_save_exit).performClick();
		assertTrue(exam.isFinishing());

		// Finding the saved progress, the second open shows the resume dialog and never creates
		// the start popup.
		IntelligentExamActivity again = open();
		assertTrue(again.resumeDialog.isShowing());
		assertNull(again.startExamPopup);
		assertEquals(PICKED, again.questionIds);
		assertEquals(Arrays.asList(3), again.answerMap.get("1001"));
		assertEquals(Arrays.asList(0, 1), again.answerMap.get("1003"));
		// Remaining and total times come back as saved: 700 of 1080.
		assertEquals(700, again.remainingSeconds);
		assertEquals(1080, again.totalSeconds);
		again.resumeDialog.findViewById(R.id.bt_continue).performClick();
		// Continue returns to the page reached, index 1, because the single choice paged on.
		assertEquals(1, again.viewPager.getCurrentItem());
		runOut(again);
		again.onBackPressed();
		again.exitDialog.findViewById(R.id.bt_save_exit).performClick();

		IntelligentExamActivity restart = open();
		// Restart empties the answers, goes back to the first page and deletes the saved progress
		// file.
		restart.resumeDialog.findViewById(R.id.bt_reconsideration).performClick();
		assertTrue(restart.answerMap.isEmpty());
		assertEquals(0, restart.viewPager.getCurrentItem());
		assertFalse(restart.progressFile.exists());
		// the full time again, counted on the first question from zero
		runOut(restart);
		assertEquals(1081, restart.chapterMap.get("1001").getLastModified());
	}

	@Test
	public void leavingWithoutSavingDropsTheSavedProgress() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		answer(exam, 0, 3);
		exam.onBackPressed();
		// Save and exit keeps the progress for the next open.
		exam.exitDialog.findViewById(R.id.bt_save_exit).performClick();

		IntelligentExamActivity again = open();
		assertTrue(again.resumeDialog.isShowing());
		again.onBackPressed();
		// Cancel leaves without saving and deletes the progress saved before, so the third open
		// starts with no resume dialog and no answers.
		again.exitDialog.findViewById(R.id.bt_cancel).performClick();
		assertTrue(again.isFinishing());
		assertFalse(again.progressFile.exists());

		IntelligentExamActivity fresh = open();
		assertFalse(fresh.resumeDialog.isShowing());
		assertTrue(fresh.answerMap.isEmpty());
	}

	@Test
	public void aQuestionIsFavouredAndUnfavoured() throws Exception {
		IntelligentExamActivity exam = open();
		CourseDatabase courses = new CourseDatabase(exam);
		View favorite = exam.findViewById(R.id.bt_exam_favorite);
		favorite.performClick();
		// The background switches to the selected drawable at once, while the database and server
		// updates follow asynchronously.
		assertEquals(R.drawable.shoucang_btn_selector01, shadowOf(favorite.getBackground()).getCreatedFromResId());
		TestSupport.idleUntil(() -> courses.isFavorite("1001", uid));
		assertTrue(TestSupport.call("/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101",
				"majorid", "1").contains("\"questionid\":\"1001\""));
		favorite.performClick();
		assertEquals(R.drawable.shoucang_btn_selector00, shadowOf(favorite.getBackground()).getCreatedFromResId());
		TestSupport.idleUntil(() -> !courses.isFavorite("1001", uid));
		assertFalse(TestSupport.call("/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101",
				"majorid", "1").contains("\"questionid\":\"1001\""));
	}

	/** The card the practice opens, loaded. */
	static IntelligentCardActivity card(IntelligentExamActivity exam) throws InterruptedException {
		// The card entry sits in the menu, so the menu is opened first; the card is started for
		// result, so its intent comes from the for-result queue.
		exam.findViewById(R.id.ll_exam_menu).performClick();
		exam.findViewById(R.id.tv_exam_card).performClick();
		IntelligentCardActivity card = Robolectric.buildActivity(IntelligentCardActivity.class,
				shadowOf(exam).getNextStartedActivityForResult().intent).setup().get();
		TestSupport.idleUntil(() -> card.adapter != null);
		return card;
	}

	@Test
	public void theAnswerCardShowsWhatIsAnsweredAndJumpsToAQuestion() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		answer(exam, 0, 3);
		IntelligentCardActivity card = card(exam);
		// One group, holding all ten questions of the paper.
		assertEquals(1, card.adapter.getCount());
		GridView grid = (GridView) card.adapter.getView(0, null, card.cardGrid).findViewById(R.id.gv_question_list);
		assertEquals(10, grid.getAdapter().getCount());
		// Only question 0 has been answered; it shows the blue background and the unanswered
		// question 1 shows the orange one.
		assertEquals(R.drawable.topic_of_blue_bg, shadowOf(((ImageView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.iv_question)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.topic_of_orange_bg, shadowOf(((ImageView) grid.getAdapter().getView(1, null, grid)
				.findViewById(R.id.iv_question)).getDrawable()).getCreatedFromResId());

		// Tapping index 4 finishes the card with result code 2000; handing that result back to the
		// practice moves its pager to index 4.
		card.adapter.onItemClick(grid, null, 4, 4);
		assertTrue(card.isFinishing());
		assertEquals(2000, shadowOf(card).getResultCode());
		shadowOf(exam).receiveResult(card.getIntent(), 2000, shadowOf(card).getResultIntent());
		assertEquals(4, exam.viewPager.getCurrentItem());
	}

	/**
	 * The result screen's intent after a submit of 1001 right and 1002 wrong: graded, with the time
	 * used, all of it (the start button takes the total before the timer counts it down), and the
	 * report asked to fetch again.
	 */
	static void assertResult(Intent result, IntelligentExamActivity exam) {
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("inteligent", result.getStringExtra("flag"));
		// The timer extra equals totalSeconds, and totalSeconds is checked positive so that a
		// match of 0 with 0 cannot pass.
		assertEquals(exam.totalSeconds, result.getIntExtra("timer", 0));
		assertTrue(exam.totalSeconds > 0);
		ExamSnapshot snapshot = (ExamSnapshot) result.getSerializableExtra("examResultBean");
		// The score map holds 1 for the right 1001 and 0 for the wrong 1002, and only these two
		// answered questions.
		assertEquals(Integer.valueOf(1), snapshot.getScoreMap().get("1001"));
		assertEquals(Integer.valueOf(0), snapshot.getScoreMap().get("1002"));
		assertEquals(2, snapshot.getScoreMap().size());
		// The submit turns feedback back on, undoing what setUp switched off.
		assertTrue(PreferenceStore.getInstance().isFeedbackEnabled());
	}

	@Test
	public void submittingScoresThePracticeAndShowsTheResultWithTheTimeUsed() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		answer(exam, 0, 3);
		// Option 0 on page 1 gives the wrong answer to 1002 that assertResult expects.
		answer(exam, 1, 0);
		exam.findViewById(R.id.ll_exam_menu).performClick();
		exam.findViewById(R.id.tv_exam_submit).performClick();
		ExamTest.confirm();
		TestSupport.idleUntil(exam::isFinishing);
		// A successful submit deletes the saved progress before the result opens.
		assertFalse(exam.progressFile.exists());
		Intent result = TestSupport.nextStarted();
		assertResult(result, exam);
		ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		TestSupport.idleUntil(() -> shown.resultList.getAdapter() != null);
		// The result screen shows the time used in seconds, equal to totalSeconds.
		assertEquals("用时：" + exam.totalSeconds + "秒", text(shown.getWindow().getDecorView(), R.id.tv_result_time));
		// with no paper, the result's card shows all the questions in one group for review
		shown.findViewById(R.id.bt_result_card).performClick();
		Intent toCard = TestSupport.nextStarted();
		assertEquals(IntelligentCardActivity.class.getName(), toCard.getComponent().getClassName());
		IntelligentCardActivity card = Robolectric.buildActivity(IntelligentCardActivity.class, toCard).setup().get();
		TestSupport.idleUntil(() -> card.adapter != null);
		assertEquals(10, ((GridView) card.adapter.getView(0, null, card.cardGrid).findViewById(R.id.gv_question_list))
				.getAdapter().getCount());
	}

	@Test
	public void aSubmitThatFailsKeepsThePracticeAndItsProgress() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		answer(exam, 0, 3);
		Properties config = ConfigManager.getInstance().getConfig();
		String api = config.getProperty("memberapi");
		config.setProperty("memberapi", "http://localhost:1");
		try {
			exam.findViewById(R.id.ll_exam_menu).performClick();
			exam.findViewById(R.id.tv_exam_submit).performClick();
			ExamTest.confirm();
			// Waiting for the loading dialog to close marks the end of the failed request before
			// the address is restored.
			TestSupport.idleUntil(() -> !exam.loadingDialog.isShowing());
		} finally {
			config.setProperty("memberapi", api);
		}
		// On failure the practice stays open, starts nothing, shows a toast and keeps its progress
		// file.
		assertFalse(exam.isFinishing());
		assertNull(TestSupport.nextStarted());
		assertEquals("网络异常，获取成绩失败", ShadowToast.getTextOfLatestToast());
		assertTrue(exam.progressFile.exists());
	}

	@Test
	public void aBlankReplyToTheCardsSubmitKeepsTheCardAndSaysSo() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		answer(exam, 0, 3);
		IntelligentCardActivity card = card(exam);
		// The test creates and shows the loading dialog itself, so it can see the listener close
		// it.
		card.loadingDialog = LoadingDialog.create(card);
		card.loadingDialog.show();
		// Takes the card's own start off the queue, so the later null check only sees a start the
		// listener might make.
		assertEquals(IntelligentCardActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// A blank reply passed through the submit listener chain must close the dialog, keep the
		// card open and show a toast.
		new IntelligentCardSubmitListener(new IntelligentCardHistoryRequestListener(card, "101", "")).onResponse("");
		assertFalse(card.loadingDialog.isShowing());
		assertFalse(card.isFinishing());
		assertNull(TestSupport.nextStarted());
		assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submittingFromTheAnswerCardOpensTheResult() throws Exception {
		IntelligentExamActivity exam = open();
		start(exam);
		answer(exam, 0, 3);
		answer(exam, 1, 0);
		IntelligentCardActivity card = card(exam);
		card.findViewById(R.id.tv_card_submit).performClick();
		ExamTest.confirm();
		TestSupport.idleUntil(card::isFinishing);
		// Submitting from the card finishes the practice as well; the result screen is started
		// from the card, not from the practice.
		assertTrue(exam.isFinishing());
		assertFalse(exam.progressFile.exists());
		assertResult(shadowOf(card).getNextStartedActivity(), exam);
	}
}
