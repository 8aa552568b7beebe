/*
 * Stand-in for the question bank of the app maker's server (the `memberapi` setting): reads the data set
 * stubs/server/data/bank.json (one major, question types, courses, chapters, knowledge points, papers
 * with parts, questions with options, analysis and point links) and builds from it the JSON shapes that
 * ExamJsonStore, DownloadListLoader and the loaders parse.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Bank {
	final JsonObject root;
	final Map<String, JsonObject> chapters = new LinkedHashMap<>(), points = new LinkedHashMap<>(),
			papers = new LinkedHashMap<>(), questions = new LinkedHashMap<>();
	/** point id to its questions, in data order */
	final Map<String, List<JsonObject>> pointQuestions = new LinkedHashMap<>();
	/** material question id to its children */
	final Map<String, List<JsonObject>> children = new LinkedHashMap<>();

	Bank(Path file) throws IOException {
		root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
		index("chapters", "chapterid", chapters);
		index("points", "pointid", points);
		index("papers", "paperviewid", papers);
		index("questions", "questionid", questions);
		for (JsonObject p : points.values())
			p.addProperty("courseID", optString(chapters.get(optString(p, "chapterid")), "courseID"));
		for (JsonObject q : questions.values()) {
			for (String p : pointIds(q))
				pointQuestions.computeIfAbsent(p, k -> new ArrayList<>()).add(q);
			if (!"0".equals(parent(q)))
				children.computeIfAbsent(parent(q), k -> new ArrayList<>()).add(q);
		}
	}

	private void index(String array, String key, Map<String, JsonObject> into) {
		for (JsonElement e : root.getAsJsonArray(array))
			into.put(optString(e.getAsJsonObject(), key), e.getAsJsonObject());
	}

	static String optString(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.1f", d);
	}

	String created(JsonObject o) {
		String t = optString(o, o.has("createtime") ? "createtime" : "createTime");
		return t.isEmpty() ? optString(root, "createTime") : t;
	}

	static String parent(JsonObject q) {
		String p = optString(q, "parentid");
		return p.isEmpty() ? "0" : p;
	}

	static List<String> pointIds(JsonObject q) {
		List<String> ids = new ArrayList<>();
		for (JsonElement e : q.getAsJsonArray("points"))
			ids.add(e.getAsString());
		return ids;
	}

	/** A question's course is the course of its first point. */
	String courseOf(JsonObject q) {
		return optString(points.get(pointIds(q).get(0)), "courseID");
	}

	static boolean answerable(JsonObject q) {
		return !"5".equals(optString(q, "questypeid"));
	}

	/** All questions of a course that take an answer (material questions stand for their children). */
	List<JsonObject> answerables(String course) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject q : questions.values())
			if (answerable(q) && courseOf(q).equals(course))
				list.add(q);
		return list;
	}

	List<JsonObject> inCourse(Collection<JsonObject> all, String course) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : all)
			if (optString(o, "courseID").equals(course))
				list.add(o);
		return list;
	}

	double score(JsonObject q) {
		return q.get("score").getAsDouble();
	}

	/** The paper's top-level question ids in part order, with the part they belong to. */
	List<String[]> paperTop(JsonObject paper) {
		List<String[]> list = new ArrayList<>();
		for (JsonElement part : paper.getAsJsonArray("parts"))
			for (JsonElement id : part.getAsJsonObject().getAsJsonArray("questions"))
				list.add(new String[] { optString(part.getAsJsonObject(), "partid"), id.getAsString() });
		return list;
	}

	/** The questions of a paper that take an answer, material questions replaced by their children. */
	List<JsonObject> paperAnswerables(JsonObject paper) {
		List<JsonObject> list = new ArrayList<>();
		for (String[] top : paperTop(paper)) {
			JsonObject q = questions.get(top[1]);
			if (answerable(q))
				list.add(q);
			else
				list.addAll(children.getOrDefault(top[1], List.of()));
		}
		return list;
	}

	double total(Collection<JsonObject> qs) {
		double t = 0;
		for (JsonObject q : qs)
			t += score(q);
		return t;
	}

	/** Question types or courses, with STATUS and createtime. */
	JsonArray listed(String array) {
		JsonArray a = new JsonArray();
		for (JsonElement e : root.getAsJsonArray(array)) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("STATUS", "1");
			o.addProperty("createtime", created(o));
			a.add(o);
		}
		return a;
	}

	JsonObject chapterJson(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.addProperty("status", "1");
		o.addProperty("createTime", created(c));
		return o;
	}

	/** One point in all the key spellings the parsers read (pointName/pointname, pointdescribe/pointDescribe, status/STATUS). */
	JsonObject pointJson(JsonObject p) {
		JsonObject o = p.deepCopy();
		o.addProperty("pointname", optString(p, "pointName"));
		o.addProperty("pointDescribe", optString(p, "pointdescribe"));
		o.addProperty("status", "1");
		o.addProperty("STATUS", "1");
		o.addProperty("createTime", created(p));
		return o;
	}

	JsonObject paperView(JsonObject paper) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "paperviewid", "paperViewName", "paperyear", "sequence", "contestTimeLimit" })
			o.add(k, paper.get(k));
		o.add("paperID", paper.get("paperviewid"));
		o.addProperty("chapterid", "0");
		o.addProperty("totalscore", fmt(total(paperAnswerables(paper))));
		o.addProperty("status", "1");
		o.addProperty("createTime", created(paper));
		return o;
	}

	/** The type shown (quesviewtype): its own where it differs from the type answered, e.g. 21 (indefinite) over 2 (multiple). */
	static JsonElement viewType(JsonObject q) {
		return q.has("quesviewtype") ? q.get("quesviewtype") : q.get("questypeid");
	}

	JsonObject questionJson(JsonObject q) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "questionid", "questypeid", "content", "answer", "analysis", "limitminute", "score" })
			o.add(k, q.get(k));
		o.addProperty("parentid", parent(q));
		o.add("quesviewtype", viewType(q));
		o.addProperty("splitscore", q.has("splitscore") ? optString(q, "splitscore") : "0");
		o.addProperty("status", "1");
		o.addProperty("createtime", created(q));
		return o;
	}

	/** Options with their 0-based row sequence; judge questions take the values Y and N. */
	JsonArray options(JsonObject q) {
		JsonArray a = new JsonArray();
		JsonArray texts = q.getAsJsonArray("options");
		for (int i = 0; i < texts.size(); i++) {
			JsonObject o = new JsonObject();
			o.add("questionID", q.get("questionid"));
			o.addProperty("sequence", String.valueOf(i));
			o.addProperty("quesValue", "3".equals(optString(q, "questypeid")) ? (i == 0 ? "Y" : "N") : String.valueOf((char) ('A' + i)));
			o.add("quesOption", texts.get(i));
			a.add(o);
		}
		return a;
	}

	/**
	 * The question bundle: the questions under listKey, their material parents under
	 * ParentQuestionOption, and their options, point links and points.
	 */
	JsonObject bundle(Collection<JsonObject> qs, String listKey) {
		JsonArray list = new JsonArray(), parents = new JsonArray(), options = new JsonArray(),
				links = new JsonArray(), pointList = new JsonArray();
		Set<String> seen = new LinkedHashSet<>();
		List<JsonObject> withParents = new ArrayList<>();
		for (JsonObject q : qs) {
			list.add(questionJson(q));
			withParents.add(q);
			JsonObject parent = questions.get(parent(q));
			if (parent != null && seen.add(parent(q))) {
				parents.add(questionJson(parent));
				withParents.add(parent);
			}
		}
		for (JsonObject q : withParents) {
			options.addAll(options(q));
			for (String p : pointIds(q)) {
				JsonObject link = new JsonObject();
				link.addProperty("pointid", p);
				link.add("questionid", q.get("questionid"));
				link.addProperty("sequence", String.valueOf(pointQuestions.get(p).indexOf(q) + 1));
				link.add("questype", q.get("questypeid"));
				link.add("questtype", q.get("questypeid"));
				links.add(link);
				if (seen.add("p" + p))
					pointList.add(pointJson(points.get(p)));
			}
		}
		JsonObject o = new JsonObject();
		o.add(listKey, list);
		o.add("ParentQuestionOption", parents);
		o.add("QuestionOption", options);
		o.add("PointQuestion", links);
		o.add("Point", pointList);
		return o;
	}

	/** The paper package: parts, paper-question links (children of material questions too) and the bundle. */
	JsonObject paperPackage(JsonObject paper) {
		String id = optString(paper, "paperviewid");
		JsonArray parts = new JsonArray(), links = new JsonArray();
		int seq = 0;
		for (JsonElement e : paper.getAsJsonArray("parts")) {
			JsonObject part = e.getAsJsonObject(), o = new JsonObject();
			for (String k : new String[] { "partid", "partname", "quesviewtype", "quesTypeDesc" })
				o.add(k, part.get(k));
			o.addProperty("paperid", id);
			o.addProperty("sequence", String.valueOf(++seq));
			o.addProperty("createtime", created(paper));
			parts.add(o);
		}
		int n = 0;
		for (String[] top : paperTop(paper)) {
			JsonObject q = questions.get(top[1]);
			links.add(paperQuestion(q, id, top[0], ++n));
			int c = 0;
			for (JsonObject child : children.getOrDefault(top[1], List.of()))
				links.add(paperQuestion(child, id, top[0], ++c));
		}
		JsonObject o = new JsonObject();
		o.add("paperPart", parts);
		o.add("paperQuestion", links);
		for (Map.Entry<String, JsonElement> e : bundle(paperAnswerables(paper), "Question").entrySet())
			o.add(e.getKey(), e.getValue());
		return o;
	}

	private JsonObject paperQuestion(JsonObject q, String paperId, String partId, int seq) {
		JsonObject o = new JsonObject();
		o.add("questionid", q.get("questionid"));
		o.addProperty("paperid", paperId);
		o.addProperty("partid", partId);
		o.addProperty("sequence", String.valueOf(seq));
		o.addProperty("parentid", parent(q));
		o.add("limitminute", q.get("limitminute"));
		o.add("score", q.get("score"));
		o.addProperty("createtime", created(q));
		o.addProperty("splitscore", q.has("splitscore") ? optString(q, "splitscore") : "0");
		return o;
	}

	/** One item of the history lists (camelCase keys, the question seen under one of its points). */
	JsonObject historyItem(JsonObject q, String pointId, JsonElement userAnswer, long spend) {
		JsonObject o = new JsonObject(), p = points.get(pointId);
		o.add("questionID", q.get("questionid"));
		o.addProperty("parentID", parent(q));
		o.add("quesTypeID", q.get("questypeid"));
		o.add("quesViewType", viewType(q));
		for (String k : new String[] { "content", "answer", "analysis", "score" })
			o.add(k, q.get(k));
		o.add("limitMinute", q.get("limitminute"));
		o.addProperty("splitScore", q.has("splitscore") ? optString(q, "splitscore") : "0");
		o.addProperty("createtime", created(q));
		o.addProperty("pointID", pointId);
		o.add("pointName", p.get("pointName"));
		o.add("chapterid", p.get("chapterid"));
		o.add("sequence", p.get("sequence"));
		o.addProperty("createTime", created(p));
		o.add("pointlevel", p.get("pointlevel"));
		o.add("pointDescribe", p.get("pointdescribe"));
		o.add("userAnswer", userAnswer);
		o.addProperty("spendTime", spend);
		return o;
	}
}
