/*
 * Stand-in for the member records of the app maker's server (the `memberapi` setting): keeps favourites
 * and submitted answer sheets in memory, grades each sheet against the data set's answers, and computes
 * from them the history, averages over all users, mastery per point, wrong questions and the report.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class Members {
	static final class Answer {
		JsonObject question;
		String given, time;
		boolean right;
		long spend;
	}

	static final class Sheet {
		String id, uid, course, paper, time;
		long spend;
		double score, total;
		List<Answer> answers = new ArrayList<>();
	}

	static final class Fav {
		String uid, course, qid, chapter, time;
	}

	private final Bank bank;
	final List<Sheet> sheets = new ArrayList<>();
	final List<Fav> favs = new ArrayList<>();

	Members(Bank bank) {
		this.bank = bank;
	}

	/** Grades a submitted sheet {"paperViewID","spendTime","answers":[{questionID,userAnswer,spendTime}]}. */
	Sheet submit(String uid, String course, JsonObject his, String now) {
		Map<String, JsonObject> given = new LinkedHashMap<>();
		for (JsonElement e : his.getAsJsonArray("answers"))
			given.put(Bank.optString(e.getAsJsonObject(), "questionID"), e.getAsJsonObject());
		Sheet s = new Sheet();
		s.id = String.valueOf(sheets.size() + 1);
		s.uid = uid;
		s.course = course;
		s.paper = Bank.optString(his, "paperViewID");
		s.time = now;
		s.spend = number(Bank.optString(his, "spendTime"));
		JsonObject paper = bank.papers.get(s.paper);
		List<JsonObject> qs = new ArrayList<>();
		if (paper != null)
			qs = bank.paperAnswerables(paper);
		else
			for (String id : given.keySet())
				if (bank.questions.containsKey(id) && Bank.answerable(bank.questions.get(id)))
					qs.add(bank.questions.get(id));
		for (JsonObject q : qs) {
			JsonObject g = given.get(Bank.optString(q, "questionid"));
			Answer a = new Answer();
			a.question = q;
			a.given = Bank.optString(g, "userAnswer");
			a.spend = number(Bank.optString(g, "spendTime"));
			a.right = !a.given.isEmpty() && a.given.equals(Bank.optString(q, "answer"));
			a.time = now;
			s.answers.add(a);
			s.score += a.right ? bank.score(q) : 0;
		}
		s.total = bank.total(qs);
		sheets.add(s);
		return s;
	}

	static long number(String s) {
		try {
			return Math.round(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The reply of getUserQuestionHistoryInfo for one sheet. */
	JsonObject history(Sheet s) {
		List<Sheet> same = new ArrayList<>();
		for (Sheet o : sheets)
			if (o.course.equals(s.course) && o.paper.equals(s.paper))
				same.add(o);
		double score = 0, spend = 0;
		for (Sheet o : same) {
			score += o.score;
			spend += o.spend;
		}
		JsonObject r = new JsonObject(), ps = new JsonObject();
		r.addProperty("usersAvgScore", Bank.fmt(Math.round(score / same.size() * 10) / 10.0));
		r.addProperty("paperVierTime", String.valueOf(s.spend));
		r.addProperty("paperVierTimeAll", String.valueOf(Math.round(spend / same.size())));
		r.addProperty("ycScore", String.valueOf(percent(answers(s.uid, s.course))));
		r.addProperty("ycScoreAll", String.valueOf(percent(answers(null, s.course))));
		ps.addProperty("paperscoreid", s.id);
		ps.addProperty("autoscore", Bank.fmt(s.score));
		ps.addProperty("paper_createtime", s.time);
		ps.addProperty("lastscore", Bank.fmt(s.score));
		ps.addProperty("paperscore", Bank.fmt(s.total));
		ps.addProperty("paperviewid", s.paper);
		ps.addProperty("sitecourseid", s.course);
		ps.addProperty("spendtime", String.valueOf(s.spend));
		ps.addProperty("userid", s.uid);
		r.add("paperscore", ps);
		JsonArray his = new JsonArray();
		for (Answer a : s.answers) {
			JsonObject o = new JsonObject();
			o.add("questionid", a.question.get("questionid"));
			o.addProperty("userscore", Bank.fmt(a.right ? bank.score(a.question) : 0));
			o.addProperty("istrue", a.right ? 1 : 0);
			o.addProperty("useranswer", a.given);
			o.addProperty("spendtime", a.spend);
			o.addProperty("question_createtime", bank.created(a.question));
			his.add(o);
		}
		r.add("QuestionHis", his);
		return r;
	}

	/** Answered questions of a course, in submission order; uid null means all users. */
	List<Answer> answers(String uid, String course) {
		List<Answer> list = new ArrayList<>();
		for (Sheet s : sheets)
			if (uid == null || s.uid.equals(uid))
				for (Answer a : s.answers)
					if (!a.given.isEmpty() && bank.courseOf(a.question).equals(course))
						list.add(a);
		return list;
	}

	static int percent(List<Answer> answers) {
		int right = 0;
		for (Answer a : answers)
			right += a.right ? 1 : 0;
		return answers.isEmpty() ? 0 : Math.round(100f * right / answers.size());
	}

	static List<Answer> filter(List<Answer> list, Predicate<Answer> p) {
		List<Answer> out = new ArrayList<>();
		for (Answer a : list)
			if (p.test(a))
				out.add(a);
		return out;
	}

	/** Users who submitted a sheet in the course. */
	Set<String> users(String course) {
		Set<String> set = new LinkedHashSet<>();
		for (Sheet s : sheets)
			if (s.course.equals(course))
				set.add(s.uid);
		return set;
	}

	/** Percent of right answers to the questions of one point. */
	int mastery(List<Answer> answers, String pointId) {
		return percent(filter(answers, a -> Bank.pointIds(a.question).contains(pointId)));
	}

	JsonArray pointPercent(String uid, String course, Set<String> only) {
		List<Answer> answers = answers(uid, course);
		JsonArray a = new JsonArray();
		for (JsonObject p : bank.inCourse(bank.points.values(), course))
			if (only == null || only.contains(Bank.optString(p, "pointid"))) {
				JsonObject o = new JsonObject();
				o.add("pointid", p.get("pointid"));
				o.addProperty("point_percent", String.valueOf(mastery(answers, Bank.optString(p, "pointid"))));
				a.add(o);
			}
		return a;
	}

	/** Average mastery over the course's points. */
	int skill(String uid, String course) {
		List<JsonObject> pts = bank.inCourse(bank.points.values(), course);
		List<Answer> answers = answers(uid, course);
		int sum = 0;
		for (JsonObject p : pts)
			sum += mastery(answers, Bank.optString(p, "pointid"));
		return pts.isEmpty() ? 0 : Math.round((float) sum / pts.size());
	}

	/** Each question's latest answer by the user. */
	Map<String, Answer> latest(String uid, String course) {
		Map<String, Answer> m = new LinkedHashMap<>();
		for (Answer a : answers(uid, course))
			m.put(Bank.optString(a.question, "questionid"), a);
		return m;
	}

	/** Questions whose latest answer by the user is wrong. */
	List<JsonObject> wrong(String uid, String course) {
		List<JsonObject> list = new ArrayList<>();
		for (Answer a : latest(uid, course).values())
			if (!a.right)
				list.add(a.question);
		return list;
	}

	List<JsonObject> favourites(String uid, String course) {
		List<JsonObject> list = new ArrayList<>();
		for (Fav f : favs)
			if (f.uid.equals(uid) && (course.isEmpty() || f.course.equals(course)))
				list.add(bank.questions.get(f.qid));
		return list;
	}

	/** The intelligent paper: up to ten questions of the course, those of the user's weakest points and least practised first. */
	List<JsonObject> intelligent(String uid, String course) {
		List<Answer> answers = answers(uid, course);
		Map<JsonObject, Double> weight = new LinkedHashMap<>();
		for (JsonObject q : bank.answerables(course)) {
			double m = 0;
			for (String p : Bank.pointIds(q))
				m += mastery(answers, p);
			String id = Bank.optString(q, "questionid");
			weight.put(q, m / Bank.pointIds(q).size() + filter(answers, a -> Bank.optString(a.question, "questionid").equals(id)).size());
		}
		List<JsonObject> list = new ArrayList<>(weight.keySet());
		list.sort(Comparator.comparingDouble(weight::get));
		return list.subList(0, Math.min(10, list.size()));
	}

	/** errorPoint / favQuestion counts per point of the course. */
	JsonObject pointCounts(List<JsonObject> qs, String course, String listKey, String countKey) {
		JsonArray a = new JsonArray();
		for (JsonObject p : bank.inCourse(bank.points.values(), course)) {
			int n = 0;
			for (JsonObject q : qs)
				n += Bank.pointIds(q).contains(Bank.optString(p, "pointid")) ? 1 : 0;
			if (n > 0) {
				JsonObject o = new JsonObject();
				o.add("pointID", p.get("pointid"));
				o.add("pointName", p.get("pointName"));
				o.addProperty(countKey, String.valueOf(n));
				a.add(o);
			}
		}
		JsonObject r = new JsonObject();
		r.add(listKey, a);
		return r;
	}

	/** questionList / questionOption of one point's questions, with the user's latest answer (null if none). */
	JsonObject questionList(List<JsonObject> qs, String uid, String course, String pointId) {
		Map<String, Answer> latest = latest(uid, course);
		JsonArray list = new JsonArray(), options = new JsonArray();
		for (JsonObject q : qs)
			if (Bank.pointIds(q).contains(pointId)) {
				Answer a = latest.get(Bank.optString(q, "questionid"));
				list.add(bank.historyItem(q, pointId, a == null ? JsonNull.INSTANCE : new JsonPrimitive(a.given), a == null ? 0 : a.spend));
				options.addAll(bank.options(q));
			}
		JsonObject r = new JsonObject();
		r.add("questionList", list);
		r.add("questionOption", options);
		return r;
	}

	/** capabilityAssessment1: percent right per day, the user's and all users'. */
	JsonObject trend(String uid, String course) {
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.add("userscore", byDay(answers(uid, course)));
		r.add("otherscore", byDay(answers(null, course)));
		return r;
	}

	private static JsonArray byDay(List<Answer> answers) {
		Map<String, List<Answer>> days = new TreeMap<>();
		for (Answer a : answers)
			days.computeIfAbsent(a.time.substring(0, 10), k -> new ArrayList<>()).add(a);
		JsonArray arr = new JsonArray();
		days.forEach((day, list) -> {
			JsonObject o = new JsonObject();
			o.addProperty("data", day);
			o.addProperty("score", percent(list));
			arr.add(o);
		});
		return arr;
	}

	/** capabilityAssessment2: the four gauges, the user's value against the average over all users. */
	JsonObject gauges(String uid, String course) {
		long limit = 0, minutes = 0;
		for (JsonObject q : bank.answerables(course)) {
			minutes += q.get("limitminute").getAsLong();
			limit = Math.max(limit, q.get("limitminute").getAsLong() * 60);
		}
		Set<String> users = users(course);
		long allTime = 0;
		int allSkill = 0;
		for (String u : users) {
			allTime += practice(u, course);
			allSkill += skill(u, course);
		}
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.addProperty("timeLength", minutes);
		r.addProperty("practiceTime", practice(uid, course));
		r.addProperty("practiceTimeAll", users.isEmpty() ? 0 : allTime / users.size());
		r.addProperty("skill", skill(uid, course));
		r.addProperty("skillAll", users.isEmpty() ? 0 : Math.round((float) allSkill / users.size()));
		r.addProperty("properQuestionPercent1", percent(answers(uid, course)));
		r.addProperty("properQuestionPercent1All", percent(answers(null, course)));
		r.addProperty("limitM", limit);
		r.addProperty("spendSeconds", perQuestion(answers(uid, course)));
		r.addProperty("spendSecondsAll", perQuestion(answers(null, course)));
		return r;
	}

	private long practice(String uid, String course) {
		long t = 0;
		for (Sheet s : sheets)
			if (s.uid.equals(uid) && s.course.equals(course))
				t += s.spend;
		return t;
	}

	private static long perQuestion(List<Answer> answers) {
		long t = 0;
		for (Answer a : answers)
			t += a.spend;
		return answers.isEmpty() ? 0 : Math.round((double) t / answers.size());
	}
}
