package com.obdera.chinaacc.exam.zhongji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.StringUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: each test gets a new Application from Robolectric, so the app's singletons,
 * which hold the previous one's preferences and database, are dropped first.
 */
public final class TestSupport {

	private TestSupport() {
	}

	private static final AtomicInteger SERIAL = new AtomicInteger();

	/** A mobile number no earlier test has registered: the stand-in keeps its accounts per JVM. */
	public static String newMobile() {
		return String.format("139%04d%04d", System.currentTimeMillis() / 1000 % 10000, SERIAL.incrementAndGet());
	}

	/**
	 * Posts a form, signed as the app signs it (pkey = md5(first value + time + personalkey)), to the
	 * stand-in server, started here if need be; returns the reply.
	 */
	public static String call(String path, String... keysAndValues) throws Exception {
		standin.StandInServer.ensureStarted();
		String time = com.obdera.lib.util.DateUtil.formatDateTime(new java.util.Date());
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		params.put("time", time);
		params.put("pkey", Md5Utils.md5(keysAndValues[1] + time
				+ ConfigManager.getInstance().getConfig().getProperty("personalkey")));
		String body = StringUtils.buildUrl("", params).substring(1);
		HttpURLConnection connection = (HttpURLConnection) new URL(
				ConfigManager.getInstance().getConfig().getProperty("memberapi") + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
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

	/** What the analysis host's stand-in kept of the uploads to this path (e.g. "/analysisApi/uploadToken.shtm"). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> analysisUploads(String path) {
		try {
			Field lock = standin.StandInServer.class.getDeclaredField("LOCK");
			Field analysis = standin.StandInServer.class.getDeclaredField("ANALYSIS");
			lock.setAccessible(true);
			analysis.setAccessible(true);
			synchronized (lock.get(null)) {
				return ((List<Map<String, String>>) analysis.get(null)).stream().filter(p -> path.equals(p.get("path")))
						.toList();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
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

	/**
	 * Logs in a new user of course 101 who answered four questions today, three of them right (75%),
	 * 10 s each in a 60 s sheet.
	 */
	public static void practisedUser() throws Exception {
		String uid = login();
		call("/mobile/qzbank/upQuestionHisInfo.shtm", "uid", uid, "siteCourseID", "101", "flat", "4",
				"majorid", "1", "quesitonHis", "{\"paperViewID\":\"\",\"spendTime\":\"60\",\"answers\":["
						+ "{\"questionID\":\"1001\",\"userAnswer\":\"D\",\"spendTime\":10},"
						+ "{\"questionID\":\"1002\",\"userAnswer\":\"C\",\"spendTime\":10},"
						+ "{\"questionID\":\"1005\",\"userAnswer\":\"B\",\"spendTime\":10},"
						+ "{\"questionID\":\"1006\",\"userAnswer\":\"A\",\"spendTime\":10}]}");
	}

	/** A new user, logged in, with course 101 chosen. */
	public static String login() throws Exception {
		resetSingletons();
		String uid = new org.json.JSONObject(call("/mobile/member/register.shtm", "username", newMobile(),
				"password", "pw", "email", "", "courseid", "101")).getString("uid");
		PreferenceStore.getInstance().setUserId(uid);
		PreferenceStore.getInstance().setSiteCourseId("101");
		return uid;
	}

	/** The network gone, as the app's checks see it. */
	public static void offline() {
		shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	public static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}
}
