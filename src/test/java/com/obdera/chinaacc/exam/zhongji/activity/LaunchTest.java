/*
 * Checks which screen the splash activity starts next, depending on the stored preferences. On a
 * first launch it opens the guide. With the guide seen but no course chosen it opens the subject
 * list. With a course saved in the database and chosen it opens main with that course. After an
 * upgrade it opens the subject list again, having cleared the course choice. Each test resets the
 * singletons, seeds preferences or the course table, then calls launch, which builds the splash,
 * advances the main looper three seconds and takes the intent that TestSupport captured as started
 * next.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test because the tests write through PreferenceStore and AppPreference
		// instances. The first test sets nothing and expects the guide, so it relies on starting
		// with no earlier guide or course state.
		TestSupport.resetSingletons();
	}

	private Intent launch() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The intent is read only after three seconds of main-looper time have passed, so any
		// start the splash posts with a delay inside that span has already run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return TestSupport.nextStarted();
	}

	@Test
	public void firstLaunchOpensTheGuide() {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void noChosenCourseOpensTheSubjectList() {
		PreferenceStore.getInstance().setGuide("1");
		assertEquals(SubjectActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void chosenCourseOpensMainWithIt() {
		PreferenceStore.getInstance().setGuide("1");
		// The course is saved to the database as well as chosen by id in preferences, because the
		// test expects the full SiteCourse, name included, back in the siteCourse extra.
		SiteCourse course = new SiteCourse();
		course.setSiteCourseId("11");
		course.setCourseId("11");
		course.setSiteCourseName("中级会计实务");
		ArrayList<SiteCourse> courses = new ArrayList<SiteCourse>();
		courses.add(course);
		new ExamDatabase(RuntimeEnvironment.getApplication()).saveSiteCourses(courses);
		PreferenceStore.getInstance().setSiteCourseId("11");

		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("中级会计实务", ((SiteCourse) next.getSerializableExtra("siteCourse")).getSiteCourseName());
	}

	@Test
	public void anUpgradeClearsTheCourseChoiceButNotTheGuide() {
		PreferenceStore.getInstance().setGuide("1");
		PreferenceStore.getInstance().setSiteCourseId("11");
		// The stored versionCode is set to 99 so that it differs from the running version, and
		// this test expects the launch to treat that as an upgrade.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("versionCode", 99).commit();

		assertEquals(SubjectActivity.class.getName(), launch().getComponent().getClassName());
		// After the upgrade the course id is the empty string while the guide flag stays "1", so
		// the user chooses a course again but skips the guide.
		assertEquals("", PreferenceStore.getInstance().getSiteCourseId());
		assertEquals("1", PreferenceStore.getInstance().getGuide());
		// the current version is kept, so the next launch clears nothing
		assertFalse(AppPreference.getInstance().needClearData());
		// Writing 99 once more makes needClearData true again, which shows that the check compares
		// the stored versionCode and that the launch had overwritten it with the current one.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("versionCode", 99).commit();
		assertTrue(AppPreference.getInstance().needClearData());
	}
}
