/*
 * Fetches the list of model papers, real papers or knowledge points for a course from the server.
 * Each entry is written to the local exam database, and its id is appended to a list the caller
 * owns, which the download services later use. loadPaperIds is the only public entry point. Types
 * 0 and 1 make one POST and pass the reply to savePapers; type 2 first POSTs for the course's
 * chapters, then POSTs once per chapter for its points. The parallel arrays below are indexed by
 * that same type number, so their order must stay in step with it.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.service.ModelPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.PointDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.RealPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadListLoader {
	private final String[] paperFlag = { "qz_paper", "qz_paper", "qz_point" };
	/**
	 * Paper type stored for type 0 is "2" and for type 1 is "3". The type 2 entry is never read,
	 * because only types 0 and 1 reach savePapers.
	 */
	private final String[] courseTypeFlag = { "2", "3", "" };
	/**
	 * Paths appended to the memberapi property. Types 0 and 1 share one path, and
	 * requestPapersByCourse sends them identical parameters, so only jsonFlag[type] decides which
	 * array of the reply is read.
	 */
	private final String[] urlForDownloadAction = { "/mobile/qzbank/downPaperView.shtm",
			"/mobile/qzbank/downPaperView.shtm", "/mobile/qzbank/downChapterByCourse.shtm" };
	/**
	 * Key of the paper array in the reply, indexed by type. Point replies are read through fixed
	 * keys in parseChapterIds and parsePointList instead.
	 */
	private final String[] jsonFlag = { "modelPaperList", "realPaperList", "" };
	Context context;
	/**
	 * Opened once in the constructor and shared by savePapers and parsePointList for every write.
	 */
	SQLiteDatabase database;

	public DownloadListLoader(Context ctx) {
		context = ctx;
		database = ExamDatabaseHelper.getDatabase(context);
	}

	/**
	 * 
	 * @param type
	 *            0 模考卷, 1 实战卷, 2 知识点
	 * @param courseId
	 *            班级的Id
	 * @param list
	 *            待下载的Id的缓存
	 * @return 缓存中是否有Id
	 */
	public boolean loadPaperIds(int type, String courseId, List<String> list) {
		// 如果各个下载服务已经在下载或者暂停或正在开始下载, 则不载入待下载试卷
		if (ModelPaperDownloadService.downloading || RealPaperDownloadService.downloading
				|| PointDownloadService.downloading) {
			// While any service is running, the list is left untouched, and the result only
			// reflects ids cached by an earlier load.
			return list.size() == 0 ? false : true;
		}
		String majorId = ConfigManager.getInstance().getProperties().getProperty("majorid");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Sent as the time parameter and also hashed into each request key, so the key and the
		// timestamp must come from this one value.
		String currentTime = format.format(new Date());
		// Stored last update time for this course and type, sent as updateTime. This class reads
		// it but never writes a new one.
		String time = PreferenceStore.getInstance().getPaperUpdateTime(courseId, type);
		String personkey = ConfigManager.getInstance().getProperties().getProperty("personalkey");

		// 如果是模拟卷(类型值为0)或实战卷(类型值为1)
		if (type == 0 || type == 1) {
			// 从网络获取模拟卷/实战卷
			String result = requestPapersByCourse(type, courseId, majorId, currentTime, time, personkey);

			// A null or "error" reply makes savePapers return early, so the list keeps only the
			// ids it already had.
			savePapers(type, courseId, list, result);
			// 如果是知识点(类型值为2)
		} else if (type == 2) {

			// For type 2 this hits the chapter-by-course path with a major-based key and reads no
			// jsonFlag entry.
			String result = requestPapers(type, courseId, majorId, currentTime, time, personkey);
			// A null or empty chapter reply skips the point requests, so the result then depends
			// only on ids already in the list.
			if (result != null && !"".equals(result)) {
				List<String> chapterList = new ArrayList<String>();
				parseChapterIds(result, chapterList);

				fetchPointsForChapters(courseId, list, currentTime, time, personkey, chapterList);
			}

		}
		// True whenever the list holds at least one id, including ids left from earlier calls, not
		// only new ones.
		return list.size() == 0 ? false : true;
	}

	/**
	 * Requests points chapter by chapter in list order, checking DownloadState before each chapter
	 * so a stop request ends the loop between requests. Each key is courseId + chapterId +
	 * currentTime + personkey passed through Md5Utils.getMD5. Any exception, such as a
	 * JSONException from one bad reply, ends the whole loop. Points saved for earlier chapters
	 * stay in the database and in the list.
	 */
	private void fetchPointsForChapters(String courseId, List<String> list, String currentTime, String time,
			String personkey, List<String> chapterList) {
		try {
			int index = 0;
			// An empty chapter list makes no request at all.
			while (index != chapterList.size() && !DownloadState.getInstance().isFinished()) {
				// 取得章的ID
				String chapterId = chapterList.get(index);

				String key = courseId + chapterId + currentTime + personkey;
				key = Md5Utils.getMD5(key);
				String response = requestPointsByChapter(courseId, currentTime, time, personkey, chapterId, key);
				parsePointList(courseId, list, response);
				index++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws JSONException when the reply is not a JSON object, which the caller catches. Each
	 * point is saved with download state 0 before its id is added to the list.
	 */
	private void parsePointList(String courseId, List<String> list, String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		if (jsonObject.has("knowPointList")) {
			JSONArray jsonArray = jsonObject.optJSONArray("knowPointList");
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject pointJson = jsonArray.optJSONObject(index);
				// Checked per point, so a stop request from SettingMainActivity.onPause can halt
				// partway through a chapter's array.
				if (DownloadState.getInstance().isFinished()) {
					break;
				}
				// Entries that are not JSON objects come back as null and are passed over.
				if (pointJson == null) {

				} else {
					// optString yields an empty string for a missing key rather than failing, so
					// incomplete points are still stored.
					String pointID = pointJson.optString("pointid");
					String pointName = pointJson.optString("pointName");
					String createTime = pointJson.optString("createTime");
					String pointDescribe = pointJson.optString("pointdescribe");
					String sequence = pointJson.optString("sequence");
					String status = pointJson.optString("STATUS");
					String chapterId = pointJson.optString("chapterid");
					String pointlevel = pointJson.optString("pointlevel");
					Point point = new Point();
					point.setPointId(pointID);
					point.setCourseId(courseId);
					point.setPointName(pointName);
					point.setCreateTime(createTime);
					point.setPointDescribe(pointDescribe);
					point.setSequence(sequence);
					point.setStatus(status);
					point.setChapterId(chapterId);
					point.setPointLevel(pointlevel);
					point.setDownloadState(0);
					LocalDbWriter.savePoint(database, point);

					// The contains check keeps ids unique across chapters and across repeated
					// loads into the same list.
					if (!list.contains(pointID)) {
						list.add(pointID);
					}
				}
			}
		}
	}

	/**
	 * Collects chapterid from each object in chapterList, in reply order, with no duplicate
	 * removal. A reply that fails to parse is logged, and the list keeps whatever was added before
	 * the failure.
	 */
	private void parseChapterIds(String response, List<String> list) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("chapterList")) {
				JSONArray chapterJSON = jsonObject.optJSONArray("chapterList");
				for (int index = 0; index < chapterJSON.length(); index++) {
					JSONObject chapter = chapterJSON.optJSONObject(index);
					if (chapter == null) {
						continue;
					}
					String chapterId = chapter.optString("chapterid");
					list.add(chapterId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes all papers inside one database transaction. Ids are added to the caller's list only
	 * after the transaction ends; they are keyed by paperviewid, not paperID, and only when not
	 * already present.
	 */
	private void savePapers(int type, String courseId, List<String> list, String response) {
		if (response == null || "error".equals(response)) {
			return;
		}
		// 创建一个容纳papaer对象的集合
		List<Paper> paperList = new ArrayList<Paper>();
		// 打开事务关闭默认的同步提交
		database.beginTransaction();
		try {
			// If parsing throws, the catch below only logs. The steps after it still mark the
			// transaction successful, so rows saved before the error are committed.
			JSONObject jsonObject = new JSONObject(response);
			// 如果jsonObject里面包含了试卷列表
			if (jsonObject.has(jsonFlag[type])) {
				JSONArray jsonArray = jsonObject.optJSONArray(jsonFlag[type]);
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject paperJson = jsonArray.optJSONObject(index);

					if (DownloadState.getInstance().isFinished()) {
						break;
					}
					if (paperJson == null) {
						continue;
					}
					Paper paper = new Paper();
					paper.setCourseId(courseId);
					paper.setPaperType(courseTypeFlag[type]);

					String chapterId = paperJson.optString("chapterid");

					paper.setChapterId(chapterId);
					paper.setTotalScore(paperJson.optString("totalscore"));
					paper.setPaperYear(paperJson.optString("paperyear"));
					paper.setPaperViewId(paperJson.optString("paperviewid"));
					paper.setPaperId(paperJson.optString("paperID"));
					paper.setPaperViewName(paperJson.optString("paperViewName"));
					// optInt gives 0 when sequence is missing or not numeric.
					paper.setSequence(paperJson.optInt("sequence"));
					paper.setStatus(paperJson.optString("status"));
					paper.setCreateTime(paperJson.optString("createTime"));
					paper.setContestTimeLimit(paperJson.optString("contestTimeLimit"));
					// 添加到了一个集合中返回到上层
					paperList.add(paper);
					LocalDbWriter.savePaper(database, paper, courseTypeFlag[type], courseId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// endTransaction commits only because setTransactionSuccessful was called first. Without
		// it, every row written above would be rolled back.
		database.setTransactionSuccessful();
		database.endTransaction();
		// Only papers reached before a stop request or a parse error are listed, matching the rows
		// written.
		for (Paper p : paperList) {
			String paperviewid = p.getPaperViewId();
			if (!list.contains(paperviewid)) {
				list.add(paperviewid);
			}
		}

	}

	/**
	 * The key arrives precomputed from fetchPointsForChapters. Apart from chapterID and courseID,
	 * the parameters match those of requestPapers.
	 */
	private String requestPointsByChapter(String courseId, String currentTime, String time, String personkey,
			String chapterId, String key) {
		String url = ConfigManager.getInstance().getProperties().getProperty("memberapi")
				+ "/mobile/qzbank/downKnowPointByChapter.shtm";
		List<BasicNameValuePair> params = HttpUtil.getInstance().buildParams(
				new String[] { "pkey", "personkey", "chapterID", "courseID", "time", "updateTime" },
				new String[] { key, personkey, chapterId, courseId, currentTime, time });
		return HttpUtil.getInstance().httpPost(url, params);
	}

	private String requestPapers(int type, String courseId, String majorId, String currentTime, String time,
			String personkey) {
		// Key is majorId + courseId + currentTime + personkey hashed with Md5Utils.getMD5. The
		// server receives the same fields alongside it.
		String md5key = majorId + courseId + currentTime + personkey;
		md5key = Md5Utils.getMD5(md5key);
		List<BasicNameValuePair> params = HttpUtil.getInstance().buildParams(
				new String[] { "pkey", "personkey", "majorID", "courseID", "time", "updateTime" },
				new String[] { md5key, personkey, majorId, courseId, currentTime, time });
		String url = ConfigManager.getInstance().getProperties().getProperty("memberapi") + urlForDownloadAction[type];
		return HttpUtil.getInstance().httpPost(url, params);
	}

	private String requestPapersByCourse(int type, String courseId, String majorId, String currentTime, String time,
			String personkey) {
		// Uses the same key formula as requestPapers, but personkey is not sent as a separate
		// parameter here.
		String keyToken = majorId + courseId + currentTime + personkey;
		keyToken = Md5Utils.getMD5(keyToken);
		String url = ConfigManager.getInstance().getProperties().getProperty("memberapi")
				+ urlForDownloadAction[type];
		// 向服务器提交一个post请求
		List<BasicNameValuePair> params = HttpUtil.getInstance().buildParams(
				new String[] { "courseID", "majorID", "updateTime", "time", "pkey" },
				new String[] { courseId, majorId, time, currentTime, keyToken });
		return HttpUtil.getInstance().httpPost(url, params);
	}

}
