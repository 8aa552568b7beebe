package com.obdera.chinaacc.exam.zhongji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: each test gets a new Application from Robolectric, so the app's singletons,
 * which hold the previous one's preferences and database, are dropped first.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void resetSingletons() throws ReflectiveOperationException {
		set(PreferenceStore.class, "instance", null);
		set(com.obdera.frame.preference.AppPreference.class, "instance", null);
		set(ExamDatabaseHelper.class, "instance", null);
		set(ExamDatabaseHelper.class, "database", null);
	}

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds: Volley delivers its replies there. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The activity that the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
