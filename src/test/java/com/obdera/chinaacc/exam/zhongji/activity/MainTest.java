/*
 * Exercises the home activity: the score-band icon chosen from a score, the exam countdown and its
 * stop at zero, and the reload after a user-change notification. Tests read and set MainActivity's
 * package-visible fields directly. They drive its handler by hand, with message 1 re-rendering the
 * score band and message 2 the countdown, so each case runs synchronously instead of waiting on a
 * load or a timer. setUp resets the singletons and makes sure the server the activity and
 * TestSupport talk to is running.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.ExamCountdown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;

/**
 * The home screen: score band, exam countdown and refresh on a user change.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		standin.StandInServer.ensureStarted();
	}

	private static int icon(MainActivity main) {
		// Robolectric's drawable shadow records the resource a drawable was created from, so bands
		// are compared by resource id rather than by drawable objects.
		return shadowOf(main.scoreIcon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void dashboardShowsTheScoreBandAndTicksTheCountdown() throws Exception {
		// three of four answers right: 75
		TestSupport.practisedUser();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both the score and the visible countdown arrive after asynchronous work, so the test
		// polls for both before reading any view.
		TestSupport.idleUntil(() -> main.score == 75 && main.countdownLayout.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.icon02_60_75fraction_prompt, icon(main));
		assertEquals(View.VISIBLE, main.scoreLayout.getVisibility());
		// The expected day count is computed at test time from the same fixed exam time, so the
		// assertion does not depend on which day the test runs.
		long days = Duration.between(LocalDateTime.now(), LocalDateTime.of(2027, 9, 4, 9, 0)).toDays();
		assertEquals(String.valueOf(days), main.dayText.getText().toString());
		String time = main.hourText.getText().toString();
		// Waiting for the hour text to change proves the countdown keeps ticking after its first
		// update rather than being written once.
		TestSupport.idleUntil(() -> !time.equals(main.hourText.getText().toString()));
		main.finish();
	}

	@Test
	public void theScoreBandsMeetAtTheirEdges() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no practised login the score layout starts gone. loggedIn is then forced true so
		// message 1 renders a band for each score below.
		assertFalse(main.loggedIn);
		assertEquals(View.GONE, main.scoreLayout.getVisibility());
		main.loggedIn = true;
		// Each pair is a score and its expected icon, taken on both sides of every boundary: 30
		// and 31, 60 and 61, 75 and 76, 90 and 91 fall in different bands. The score -2 gives the
		// no-score icon and hides the layout.
		int[][] edges = { { -2, R.drawable.home_page_icon02_no_prompt }, { 0, R.drawable.icon02_0_30fraction_prompt },
				{ 30, R.drawable.icon02_0_30fraction_prompt }, { 31, R.drawable.icon02_31_59fraction_prompt },
				{ 60, R.drawable.icon02_31_59fraction_prompt }, { 61, R.drawable.icon02_60_75fraction_prompt },
				{ 75, R.drawable.icon02_60_75fraction_prompt }, { 76, R.drawable.icon02_76_90fraction_prompt },
				{ 90, R.drawable.icon02_76_90fraction_prompt }, { 91, R.drawable.icon02_91_100fraction_prompt } };
		for (int[] edge : edges) {
			main.score = edge[0];
			// Calling handleMessage directly with what=1 runs the band choice at once on the test
			// thread, with no posting to the looper.
			main.handler.handleMessage(Message.obtain(main.handler, 1));
			assertEquals("score " + edge[0], edge[1], icon(main));
			assertEquals(edge[0] == -2 ? View.GONE : View.VISIBLE, main.scoreLayout.getVisibility());
		}
	}

	@Test
	public void thePassedExamDateStopsTheCountdownAtZero() {
		// A date-only string in the past yields "0" days and a zeroed clock, never negative
		// values.
		ExamCountdown.setExamTime("2020-01-01");
		assertArrayEquals(new String[] { "0", "00:00:00" }, ExamCountdown.getCountdown());
		ExamCountdown.setExamTime("2099-01-02 03:04:05");
		// For a future time only the hh:mm:ss shape is checked, since its value depends on when
		// the test runs.
		assertTrue(ExamCountdown.getCountdown()[1].matches("\\d\\d:\\d\\d:\\d\\d"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The layout is made visible first so the assertion below shows that message 2 is what
		// hides it.
		main.countdownLayout.setVisibility(View.VISIBLE);
		ExamCountdown.setExamTime("2020-01-01 09:00:00");
		// With a past exam time, message 2 writes zeros and sets the layout INVISIBLE, not GONE,
		// so it keeps its space in the screen.
		main.handler.handleMessage(Message.obtain(main.handler, 2));
		assertEquals("0", main.dayText.getText().toString());
		assertEquals("00:00:00", main.hourText.getText().toString());
		assertEquals(View.INVISIBLE, main.countdownLayout.getVisibility());
	}

	@Test
	public void aUserChangeRefreshesTheHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.loggedIn);
		// The new user id is stored before the notification, because the reload it triggers reads
		// the id from PreferenceStore.
		PreferenceStore.getInstance().setUserId("u-changed");
		main.getContentResolver().notifyChange(MainActivity.USER_CHANGED_URI, null);
		// The reload is asynchronous, so the test polls until loggedIn turns true and then checks
		// that uid took the stored value.
		TestSupport.idleUntil(() -> main.loggedIn);
		assertEquals("u-changed", main.uid);
	}
}
