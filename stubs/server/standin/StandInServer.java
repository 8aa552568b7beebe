/*
 * Stand-in for the app maker's member / question-bank server (the `memberapi` setting), its sign-in
 * service (/mobile/member/*), and the fixed analysis host https://manage.mobile.analysis.example/analysisApi/...,
 * whose requests reach this server through the JVM properties https.proxyHost and https.proxyPort: the proxy
 * on port 18091 takes the CONNECT, answers the TLS with a certificate for that host made by keytool at start
 * (which the JVM's https connections are set to trust) and hands the request on to the HttpServer on port
 * 18090 (pom property standin.port). That HttpServer answers them all from the
 * data set in stubs/server/data and the state it keeps; the README's "Stand-in server" section lists the
 * paths. The https signature check (checkSign) has no stand-in.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
	static final int PORT = 18090;
	/** The framework signs its analysis uploads with this literal (frame.analysis.*). */
	static final String ANALYSIS_KEY = "YOUR_SIGN_KEY";
	static final String ANALYSIS_HOST = "manage.mobile.analysis.example";
	/** endpoint name to {key setting, fields...}: pkey = md5(fields' values + key). */
	static final Map<String, String[]> SIGN = new HashMap<>();

	static {
		sign("personalkey uid time", "getQuestionType", "getSiteCourseInfo", "getCenterInfo4CTA", "upQuestionHisInfo",
				"getUserQuestionHistoryInfo", "saveFavors", "deleteFavoriteQuestion", "getUserQuestionFavInfo",
				"capabilityAssessment1", "capabilityAssessment2", "getUserScore", "getErrorPoint", "getFavPoint",
				"getErrorQuestionByPoint", "getFavQuestionByPoint", "getChapterPointSync");
		sign("personalkey uid courseid time", "getQuestionByCourseID");
		sign("personalkey time", "getQuestionInfoByChapterIDOrPointID", "getPaperPartInfoByPaperViewID");
		sign("personalkey subjectid time", "getCourseExamTime");
		sign("personalkey majorid time", "getAppVersion");
		sign("personalkey majorID courseID time", "downPaperView", "downChapterByCourse");
		sign("personalkey courseID chapterID time", "downKnowPointByChapter");
		sign("personalkey courseID pointID time", "downQuestionByKnowPoint");
		sign("personalkey username time", "login", "register");
		sign("PERSONAL_KEY1 sid time", "loginDisposApi");
		sign(ANALYSIS_KEY + " time", "uploadFeedback", "uploadToken");
		sign(ANALYSIS_KEY + " uid channelID appKey time", "insertUser");
		sign(ANALYSIS_KEY + " appkey memberLevel deviceid time", "updateAppMemberLevel");
	}

	private static HttpServer server;
	private static final Object LOCK = new Object();
	private static Properties config;
	private static Bank bank;
	private static Members members;
	private static final SignIn SIGN_IN = new SignIn();
	/** What the analysis host received: the path and the parameters of each upload. */
	static final List<Map<String, String>> ANALYSIS = new ArrayList<>();

	private static void sign(String recipe, String... names) {
		for (String n : names)
			SIGN.put(n, recipe.split(" "));
	}

	/**
	 * Starts the server once on port 18090 and returns. If the port already accepts a connection (started
	 * by another class loader, e.g. another Robolectric sandbox, or standalone), it returns at once.
	 */
	public static synchronized void ensureStarted() {
		if (server != null || listening())
			return;
		Throwable[] failed = new Throwable[1];
		// started from a daemon thread, so the server's dispatcher thread is a daemon too
		Thread t = new Thread(() -> {
			try {
				start();
			} catch (Throwable e) {
				failed[0] = e;
			}
		}, "standin-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failed[0] != null && !listening())
			throw new IllegalStateException("stand-in server did not start", failed[0]);
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.err.println("stand-in server on http://localhost:" + PORT);
		Thread.currentThread().join();
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("localhost", PORT), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void start() throws IOException {
		config = new Properties();
		try (Reader r = Files.newBufferedReader(Path.of("src/main/assets/config.properties"), StandardCharsets.UTF_8)) {
			config.load(r);
		}
		bank = new Bank(Path.of("stubs/server/data/bank.json"));
		members = new Members(bank);
		HttpServer s = HttpServer.create(new InetSocketAddress(PORT), 0);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		s.createContext("/", StandInServer::handle);
		s.start();
		server = s;
		startTlsProxy();
	}

	/** The analysis host's https proxy: a certificate for the host, trusted by this JVM, and the CONNECT port. */
	private static void startTlsProxy() throws IOException {
		Path store = Path.of("target/standin-tls.p12");
		Files.deleteIfExists(store);
		Files.createDirectories(store.getParent());
		try {
			int made = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-validity", "3650", "-dname",
					"CN=" + ANALYSIS_HOST, "-ext", "SAN=dns:" + ANALYSIS_HOST, "-storetype", "PKCS12", "-keystore",
					store.toString(), "-storepass", "standin").inheritIO().start().waitFor();
			if (made != 0)
				throw new IOException("keytool exited with " + made);
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(store)) {
				keys.load(in, "standin".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "standin".toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext serverSide = SSLContext.getInstance("TLS");
			serverSide.init(kmf.getKeyManagers(), null, null);
			SSLContext clientSide = SSLContext.getInstance("TLS");
			clientSide.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(clientSide.getSocketFactory());
			ServerSocket proxy = new ServerSocket(PORT + 1);
			daemon(() -> {
				while (true) {
					Socket client = proxy.accept();
					daemon(() -> tunnel(client, serverSide));
				}
			});
		} catch (InterruptedException | GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Answers one CONNECT: ends the TLS here and copies the plain request and reply to and from port 18090. */
	private static void tunnel(Socket client, SSLContext tls) throws IOException {
		InputStream in = client.getInputStream();
		// the CONNECT head is read a byte at a time, so that none of the TLS that follows it is taken
		for (int c, ends = 0; ends < 4 && (c = in.read()) != -1;)
			ends = c == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : 0;
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, ANALYSIS_HOST, 443, true);
		secure.setUseClientMode(false);
		Socket plain = new Socket("localhost", PORT);
		daemon(() -> {
			secure.getInputStream().transferTo(plain.getOutputStream());
			plain.close();
		});
		plain.getInputStream().transferTo(secure.getOutputStream());
		secure.close();
	}

	interface Work {
		void run() throws Exception;
	}

	private static void daemon(Work work) {
		Thread t = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
				// a closed connection ends its copy
			}
		}, "standin-tls");
		t.setDaemon(true);
		t.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().startsWith("/image/")) {
			image(ex, ex.getRequestURI().getPath().substring(1));
			return;
		}
		int status = 200;
		String body;
		try {
			Map<String, String> params = params(ex);
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".shtm", "");
			synchronized (LOCK) {
				boolean signed = verify(name, params);
				JsonObject reply = null;
				if (path.startsWith("/analysisApi/")) {
					// the signature check (checkSign) gets no stand-in: it stays unreachable and is never passed
					if (signed && !name.equals("checkSign")) {
						Map<String, String> kept = new LinkedHashMap<>(params);
						kept.put("path", path);
						// a proxy request names its scheme; one that came through the https proxy's tunnel doesn't
						kept.put("scheme", ex.getRequestURI().isAbsolute() ? ex.getRequestURI().getScheme() : "https");
						ANALYSIS.add(kept);
						reply = SignIn.code("1");
						reply.addProperty("received", ANALYSIS.size());
					}
					status = reply != null ? 200 : signed ? 404 : 403;
				} else if (signed) {
					reply = member(name, params);
					status = reply == null ? 404 : 200;
				} else if (path.startsWith("/mobile/member/")) {
					reply = SignIn.code("-1");
				} else {
					status = 403;
				}
				body = reply == null ? "{}" : reply.toString();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = "{}";
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** A question image that the data set's html names, from stubs/server/data/image (GIF). */
	private static void image(HttpExchange ex, String path) throws IOException {
		Path file = Path.of("stubs/server/data", path);
		byte[] b = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
		ex.getResponseHeaders().set("Content-Type", "image/gif");
		ex.sendResponseHeaders(b.length == 0 ? 404 : 200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** Parameters from the request headers, the query string and a form body, case-insensitive. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		ex.getRequestHeaders().forEach((k, v) -> params.put(k, v.get(0)));
		form(params, ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (type == null || type.contains("urlencoded"))
			form(params, body);
		return params;
	}

	private static void form(Map<String, String> params, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Recomputes pkey from the sent fields (so any time format works); a path without a recipe passes. */
	private static boolean verify(String name, Map<String, String> params) {
		String[] recipe = SIGN.get(name);
		if (recipe == null)
			return true;
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < recipe.length; i++)
			sb.append(params.getOrDefault(recipe[i], ""));
		sb.append(config.getProperty(recipe[0], recipe[0]));
		String want = md5(sb.toString()), got = params.getOrDefault("pkey", "");
		if (!want.equalsIgnoreCase(got))
			System.err.println("standin: pkey mismatch on " + name + ": got '" + got + "', want " + want + " = md5 of " + Arrays.toString(recipe));
		return want.equalsIgnoreCase(got);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	private static JsonObject of(String key, Iterable<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		JsonObject o = new JsonObject();
		o.add(key, a);
		return o;
	}

	private static List<JsonObject> since(List<JsonObject> list, String time) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list)
			if (bank.created(o).compareTo(time) > 0)
				out.add(o);
		return out;
	}

	/** The member / question-bank API; null for a path it does not know. */
	private static JsonObject member(String name, Map<String, String> params) {
		String uid = params.getOrDefault("uid", "");
		String course = params.getOrDefault("sitecourseid", params.getOrDefault("courseid", ""));
		String major = config.getProperty("majorid");
		List<JsonObject> points = bank.inCourse(bank.points.values(), course);
		switch (name) {
		case "login":
			return SIGN_IN.login(params);
		case "register":
			return SIGN_IN.register(params);
		case "loginDisposApi":
			return SIGN_IN.sidLogin(params);
		case "getQuestionType":
			return of("QuestionType", bank.listed("questionTypes"));
		case "getSiteCourseInfo":
			return of("SiteCourse", major.equals(params.get("majorid")) ? bank.listed("courses") : new JsonArray());
		case "getCourseExamTime": {
			JsonObject r = SignIn.code(major.equals(params.get("subjectid")) ? "1" : "0");
			if (major.equals(params.get("subjectid")))
				r.add("subMap", bank.root.get("major"));
			return r;
		}
		case "getCenterInfo4CTA":
			switch (params.getOrDefault("flag", "")) {
			case "1":
				return chaptersAndPoints(bank.inCourse(bank.chapters.values(), course), points, members.pointPercent(uid, course, null));
			case "2":
			case "3": {
				List<JsonObject> views = new ArrayList<>();
				for (JsonObject paper : bank.inCourse(bank.papers.values(), course))
					if (Bank.optString(paper, "center").equals(params.get("flag")))
						views.add(bank.paperView(paper));
				return of("PaperView", views);
			}
			case "4":
				return bank.bundle(members.intelligent(uid, course), "Question");
			default:
				return null;
			}
		case "getQuestionByCourseID":
			return bank.bundle(members.wrong(uid, course), "Question");
		case "getQuestionInfoByChapterIDOrPointID": {
			List<JsonObject> qs = new ArrayList<>();
			for (JsonObject q : bank.questions.values())
				for (String pt : Bank.pointIds(q))
					if (Bank.answerable(q) && !qs.contains(q) && (pt.equals(params.get("pointid"))
							|| Bank.optString(bank.points.get(pt), "chapterid").equals(params.getOrDefault("chapterid", "-"))))
						qs.add(q);
			int from = (int) Math.max(1, Members.number(params.getOrDefault("startIndex", "1")));
			int to = (int) Math.min(qs.size(), Members.number(params.getOrDefault("endIndex", String.valueOf(qs.size()))));
			return bank.bundle(from > to ? List.of() : qs.subList(from - 1, to), "Question");
		}
		case "downQuestionByKnowPoint": {
			List<JsonObject> qs = new ArrayList<>();
			for (JsonObject q : bank.pointQuestions.getOrDefault(params.getOrDefault("pointID", ""), List.of()))
				if (Bank.answerable(q))
					qs.add(q);
			qs = since(qs, params.getOrDefault("updateTime", ""));
			JsonObject r = qs.isEmpty() ? of("questionList", List.of()) : bank.bundle(qs, "questionList");
			r.addProperty("code", "1");
			return r;
		}
		case "getAppVersion":
			return bank.root.getAsJsonObject("app");
		case "getPaperPartInfoByPaperViewID": {
			JsonObject paper = bank.papers.get(params.getOrDefault("paperviewid", ""));
			return paper == null ? null : bank.paperPackage(paper);
		}
		case "downPaperView": {
			JsonObject r = new JsonObject();
			for (String center : new String[] { "2", "3" }) {
				JsonArray a = new JsonArray();
				for (JsonObject paper : since(bank.inCourse(bank.papers.values(), course), params.getOrDefault("updateTime", "")))
					if (Bank.optString(paper, "center").equals(center))
						a.add(bank.paperView(paper));
				r.add(center.equals("2") ? "modelPaperList" : "realPaperList", a);
			}
			return r;
		}
		case "downChapterByCourse": {
			JsonArray a = new JsonArray();
			for (JsonObject c : bank.inCourse(bank.chapters.values(), course))
				a.add(bank.chapterJson(c));
			return of("chapterList", a);
		}
		case "downKnowPointByChapter": {
			JsonArray a = new JsonArray();
			for (JsonObject pt : since(points, params.getOrDefault("updateTime", "")))
				if (Bank.optString(pt, "chapterid").equals(params.get("chapterID")))
					a.add(bank.pointJson(pt));
			return of("knowPointList", a);
		}
		case "upQuestionHisInfo": {
			JsonObject r = new JsonObject();
			JsonObject his;
			try {
				his = JsonParser.parseString(params.getOrDefault("quesitonHis", "")).getAsJsonObject();
			} catch (RuntimeException e) {
				his = null;
			}
			boolean ok = !uid.isEmpty() && his != null && his.has("answers");
			r.addProperty("paperScoreID", ok ? members.submit(uid, course, his, now()).id : "0");
			return r;
		}
		case "getUserQuestionHistoryInfo":
			for (Members.Sheet s : members.sheets)
				if (s.id.equals(params.get("paperscoreid")) && s.uid.equals(uid))
					return members.history(s);
			return SignIn.code("0");
		case "saveFavors":
		case "deleteFavoriteQuestion":
			return favourites(name, uid, params);
		case "getUserQuestionFavInfo": {
			JsonArray a = new JsonArray();
			for (Members.Fav f : members.favs)
				if (f.uid.equals(uid) && (course.isEmpty() || f.course.equals(course))) {
					JsonObject o = new JsonObject();
					o.addProperty("sitecourseid", f.course);
					o.addProperty("userid", f.uid);
					o.addProperty("chapterid", f.chapter);
					o.addProperty("questionid", f.qid);
					o.addProperty("createtime", f.time);
					a.add(o);
				}
			return of("QuestionFav", a);
		}
		case "capabilityAssessment1":
			return members.trend(uid, course);
		case "capabilityAssessment2":
			return members.gauges(uid, course);
		case "getUserScore": {
			List<Members.Answer> answers = members.answers(uid, course);
			if (!members.users(course).contains(uid))
				return SignIn.code("0");
			Set<String> practised = new HashSet<>();
			for (Members.Answer a : answers)
				practised.addAll(Bank.pointIds(a.question));
			JsonObject r = SignIn.code("1");
			r.addProperty("userScore", String.valueOf(Members.percent(answers)));
			r.addProperty("pointCount", String.valueOf(practised.size()));
			return r;
		}
		case "getErrorPoint":
			return members.pointCounts(members.wrong(uid, course), course, "errorPoint", "errorNum");
		case "getFavPoint":
			return members.pointCounts(members.favourites(uid, course), course, "favQuestion", "favNum");
		case "getErrorQuestionByPoint":
			return members.questionList(members.wrong(uid, course), uid, course, params.getOrDefault("pointid", ""));
		case "getFavQuestionByPoint":
			return members.questionList(members.favourites(uid, course), uid, course, params.getOrDefault("pointid", ""));
		case "getChapterPointSync":
			return sync(uid, course, params.getOrDefault("updateTime", ""), points);
		default:
			return null;
		}
	}

	private static JsonObject chaptersAndPoints(List<JsonObject> chapters, List<JsonObject> points, JsonArray percents) {
		JsonArray c = new JsonArray(), pts = new JsonArray();
		chapters.forEach(o -> c.add(bank.chapterJson(o)));
		points.forEach(o -> pts.add(bank.pointJson(o)));
		JsonObject r = new JsonObject();
		r.add("Chapter", c);
		r.add("Point", pts);
		r.add("PointPercent", percents);
		return r;
	}

	/**
	 * The knowledge sync: code 1 (everything) without an updateTime; else code 2 with the chapters and points
	 * added since and the mastery of the points practised since; code 3 when nothing changed.
	 */
	private static JsonObject sync(String uid, String course, String since, List<JsonObject> points) {
		List<JsonObject> chapters = bank.inCourse(bank.chapters.values(), course);
		String code = "1";
		JsonArray percents = members.pointPercent(uid, course, null);
		if (!since.isEmpty()) {
			chapters = since(chapters, since);
			points = since(points, since);
			Set<String> changed = new HashSet<>();
			for (JsonObject pt : points)
				changed.add(Bank.optString(pt, "pointid"));
			for (Members.Answer a : members.answers(uid, course))
				if (a.time.compareTo(since) >= 0)
					changed.addAll(Bank.pointIds(a.question));
			percents = members.pointPercent(uid, course, changed);
			code = changed.isEmpty() && chapters.isEmpty() ? "3" : "2";
		}
		JsonObject r = chaptersAndPoints(chapters, points, percents);
		r.addProperty("code", code);
		r.addProperty("updateTime", now());
		return r;
	}

	private static JsonObject favourites(String name, String uid, Map<String, String> params) {
		if (!uid.isEmpty() && name.equals("saveFavors")) {
			JsonObject favs = JsonParser.parseString(params.getOrDefault("favorites", "{}")).getAsJsonObject();
			for (JsonElement e : favs.getAsJsonArray("favorites")) {
				String qid = Bank.optString(e.getAsJsonObject(), "questionID"), chapter = Bank.optString(e.getAsJsonObject(), "chapterID");
				JsonObject q = bank.questions.get(qid);
				if (q == null || members.favourites(uid, "").contains(q))
					continue;
				Members.Fav f = new Members.Fav();
				f.uid = uid;
				f.qid = qid;
				f.course = bank.courseOf(q);
				f.chapter = chapter.isEmpty() ? Bank.optString(bank.points.get(Bank.pointIds(q).get(0)), "chapterid") : chapter;
				f.time = now();
				members.favs.add(f);
			}
		} else if (!uid.isEmpty()) {
			List<String> ids = Arrays.asList(params.getOrDefault("questionids", "").split(","));
			members.favs.removeIf(f -> f.uid.equals(uid) && ids.contains(f.qid));
		}
		JsonObject r = SignIn.code("1");
		r.addProperty("favCount", members.favourites(uid, "").size());
		return r;
	}
}
