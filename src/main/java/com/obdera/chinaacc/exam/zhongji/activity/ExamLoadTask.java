/*
 * Loads an exam screen's questions in the background and fills ExamActivity's shared fields.
 * onPreExecute shows a loading dialog. doInBackground picks a question-id source by examType:
 * saved exam progress from a serialized file or database record, or a signed HTTP request with a
 * local fallback for some modes. It then loads each question's detail into questionMap and sends
 * handler message 800. onPostExecute builds the views and either attaches the pager adapter or,
 * with no questions, shows a dialog whose button finishes the activity.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamRecord;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ExamLoadTask extends BackgroundLoader
{
	final ExamActivity activity;

	ExamLoadTask(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPreExecute()
	{
		activity.loadingDialog = LoadingDialog.create(activity.context);
		// The dialog is shown only if creation returned one and it is not already visible.
		if (activity.loadingDialog != null)
		{
			activity.loadingDialog.setMessage("别着急，题目马上就出来了...");
			activity.loadingDialog.setCanceledOnTouchOutside(false);
			if (!activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.show();
			}
		}

	}

	@Override
	public void onPostExecute()
	{
		activity.initViews();
		activity.loadingDialog.dismiss();
		// recordExpired is set in doInBackground when a progress file existed but could not be
		// read.
		if (activity.recordExpired)
		{
			ToastUtil.showMessage(activity.activityContext, "由于版本升级，上个版本的考试记录不可使用，深感抱歉");
		}
		// A null or empty id list means no source produced questions, for example a remote
		// intelligent paper while offline, so the user can only close the screen.
		if (activity.questionIds != null && activity.questionIds.size() > 0)
		{
			activity.viewPager.setAdapter(activity.pagerAdapter);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
			builder.setMessage("没有试题");
			builder.setNegativeButton("关闭", new ExitDialogListener(this));
			builder.show();
		}
	}

	@Override
	public void doInBackground()
	{
		// get system time
		String nowTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());

		// read intent extras
		Bundle args = activity.getIntent().getExtras();
		// Intent extras are required, since args is dereferenced without a check.
		activity.siteCourse = (SiteCourse) args.getSerializable("siteCourse");
		activity.flagCenter = activity.getIntent().getStringExtra("flagCenter");

		// examType selects the question source; an unrecognised type leaves questionIds as it was.
		if ("exam".equals(activity.examType))
		{
			String paperId = activity.paper.getPaperId();
			// Must run before progressFile is checked below.
			activity.initProgressFile(paperId, nowTimeStr);

			// restore progress serialized to a local file
			if (activity.progressFile.exists())
			{
				ExamProgress progress = null;
				// try-with-resources closes both streams; every read failure is only logged and
				// leaves progress null.
				try (FileInputStream fis = new FileInputStream(activity.progressFile);// 读取序列化对象
						ObjectInputStream ois = new ObjectInputStream(fis))
				{
					progress = (ExamProgress) ois.readObject();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (StreamCorruptedException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// A readable file sets hasSavedRecord and restores answers, remaining time,
					// total time and last pager position. An unreadable one sets recordExpired,
					// which onPostExecute reports with a toast.
					if (progress != null)
					{
						activity.hasSavedRecord = true;
						activity.answerMap = progress.getAnswers();
						activity.examTime = progress.getExamTime();
						activity.totalTime = progress.getTotalTime();
						activity.lastPosition = progress.getPosition();
					}
					else
					{
						activity.recordExpired = true;
					}
				}
				// After one attempt, readable or not, the file is deleted and the matching
				// unfinished record removed, so this saved progress is not read again on a later
				// load.
				activity.progressFile.delete();
				LocalDbWriter.deleteNotFinishPaper(activity.examDatabase, activity.courseId,
						activity.paper.getPaperId(), activity.uid);
			}

			// restore progress persisted in the database
			CourseDatabase db = new CourseDatabase(activity.context);
			// A database record, if present, is applied after the file, so its position and times
			// override those read from the file.
			ExamRecord oldRecord = db.getNotFinishPaper(PreferenceStore
					.getInstance().getSiteCourseId(), PreferenceStore
					.getInstance().getUserId(), paperId);
			if (oldRecord != null)
			{
				activity.hasSavedRecord = true;
				// questionIds must already be non-null in exam mode for this loop; each id fills
				// its saved answers into answerMap.
				for (String qId : activity.questionIds)
				{
					db.loadOptionAnswers(qId,
							activity.answerMap, activity.siteCourse.getSiteCourseId(),
							activity.uid, paperId);
				}
				// The record reuses generic columns: remark holds the last position, state the
				// total time and duration the remaining time. Each must parse as a number, or
				// parseInt or parseLong throws.
				activity.lastPosition = Integer.parseInt(oldRecord.getRemark());
				activity.totalTime = Long.parseLong(oldRecord.getState());
				activity.examTime = Long.parseLong(oldRecord.getDuration());
			}
		}
		else if ("remedy".equals(activity.examType))
		{
			// Remedy mode requests ids with a timestamp and a signed pkey and has no offline
			// fallback.
			List<BasicNameValuePair> pairs = HttpUtil.getInstance()
					.buildParams(
							new String[]
							{ "uid", "courseid", "time", "pkey" },
							new String[]
							{ activity.uid, activity.siteCourse.getCourseId(),
									nowTimeStr,
									SignUtil.signWithUserIdAndCourse(nowTimeStr) });
			String jsonresult = HttpUtil
					.getInstance()
					.httpGet(
							ConfigManager.getInstance().getProperties().getProperty("memberapi")
									+ "/mobile/qzbank/getQuestionByCourseID.shtm",
							pairs);
			// A null or empty response leaves questionIds unchanged.
			if (jsonresult != null && !"".equals(jsonresult))
			{
				activity.questionIds = (ArrayList<String>) ExamJsonStore.getInstance(
						activity.context).parseQuestionIds(jsonresult);
			}
		}
		else if ("intelligent".equals(activity.examType))
		{
			String paperId = activity.paper.getPaperId();

			// the paper is stored locally, so its question ids come from the database
			if (activity.isPaperLocal(paperId))
			{
				CourseDatabase db = new CourseDatabase(activity.context);

				activity.questionIds = db.getQuestionIds(activity.paper.getExamId());
				Logger.d("dev", "本地获取题目");
			}
			else
			{
				// A remote paper needs a connection; offline, the toast is posted through
				// runOnUiThread and questionIds stays unchanged.
				if (NetworkUtil.isConnected(activity.context))
				{

					// flag is sent as the fixed value 4, and majorid comes from configuration.
					List<BasicNameValuePair> pairs = HttpUtil
							.getInstance()
							.buildParams(
									new String[]
									{ "uid", "courseid", "flag", "time",
											"pkey", "majorid" },
									new String[]
									{
											activity.uid,
											activity.siteCourse.getCourseId(),
											"4",
											nowTimeStr,
											SignUtil.signWithUserId(nowTimeStr),
											ConfigManager.getInstance().getProperties()
													.getProperty("majorid") });
					String jsonresult = HttpUtil
							.getInstance()
							.httpGet(
									ConfigManager.getInstance().getProperties().getProperty(
											"memberapi")
											+ "/mobile/qzbank/getCenterInfo4CTA.shtm",
									pairs);
					if (jsonresult != null && !"".equals(jsonresult))
					{
						activity.questionIds = (ArrayList<String>) ExamJsonStore
								.getInstance(activity.context).parseQuestionIds(
										jsonresult);
					}
				}
				else
				{
					activity.runOnUiThread(new ExamLoadNoNetworkToast(activity));

				}
			}
		}
		else if ("knowledge".equals(activity.examType))
		{
			// Knowledge mode reads the point from extras. Offline it takes ids from
			// getPointQuestionIds; online it requests entries 1 to 10 for the point.
			activity.point = (Point) args.getSerializable("point");
			if (!NetworkUtil.isConnected(activity.context))
			{
				activity.questionIds = activity.getPointQuestionIds(activity.point.getPointID());
			}
			else
			{
				List<BasicNameValuePair> pairs = HttpUtil
						.getInstance()
						.buildParams(
								new String[]
								{ "uid", "courseid", "pointid", "startIndex",
										"endIndex", "time", "pkey" },
								new String[]
								{
										activity.uid,
										activity.courseId,
										activity.point.getPointID(),
										"1",
										"10",
										nowTimeStr,
										SignUtil.signWithPersonalKey(nowTimeStr) });
				String jsonresult = HttpUtil
						.getInstance()
						.httpGet(
								ConfigManager.getInstance().getProperties().getProperty("memberapi")
										+ "/mobile/qzbank/getQuestionInfoByChapterIDOrPointID.shtm",
								pairs);
				if (jsonresult != null && !"".equals(jsonresult))
				{
					activity.questionIds = (ArrayList<String>) ExamJsonStore
							.getInstance(activity.context).parseQuestionIds(
									jsonresult);
				}
			}
		}
		else if ("chapter".equals(activity.examType))
		{
			// Chapter mode mirrors knowledge mode but keys on the chapterid extra and uses the
			// site course's course id instead of activity.courseId.
			String chapterId = activity.getIntent()
					.getStringExtra("chapterid");
			if (!NetworkUtil.isConnected(activity.context))
			{

				activity.questionIds = activity.getChapterQuestionIds(chapterId);
			}
			else
			{
				List<BasicNameValuePair> pairs = HttpUtil
						.getInstance()
						.buildParams(
								new String[]
								{ "uid", "courseid", "chapterid", "startIndex",
										"endIndex", "time", "pkey" },
								new String[]
								{
										activity.uid,
										activity.siteCourse.getCourseId(),
										chapterId,
										"1",
										"10",
										nowTimeStr,
										SignUtil.signWithPersonalKey(nowTimeStr) });
				String jsonresult = HttpUtil
						.getInstance()
						.httpGet(
								ConfigManager.getInstance().getProperties().getProperty("memberapi")
										+ "/mobile/qzbank/getQuestionInfoByChapterIDOrPointID.shtm",
								pairs);
				if (jsonresult != null && !"".equals(jsonresult))
				{
					activity.questionIds = (ArrayList<String>) ExamJsonStore
							.getInstance(activity.context).parseQuestionIds(
									jsonresult);
				}
			}
		}
		activity.courseDatabase = new CourseDatabase(activity.context);
		// Favorite ids are loaded for every type so the favorite button can be set per question.
		activity.favoriteIds = activity.courseDatabase.getFavoriteIds(activity.uid);
		// Each id's detail is read from the local database and its lastModified reset to 0, since
		// ExamTimerThread adds one per tick as time spent. Example: 3 ids give questionCount 3 and
		// three questionMap entries.
		if (activity.questionIds != null && activity.questionIds.size() > 0)
		{
			activity.questionCount = activity.questionIds.size();
			activity.answeredCount = 0;
			for (int i = 0; i < activity.questionIds.size(); i++)
			{
				String questionId = activity.questionIds.get(i);
				Section question = activity.courseDatabase.getQuestionDetail(questionId);
				question.setLastModified(0);
				activity.questionMap.put(question.getId(), question);
			}
		}
		// Message 800 is sent even when no questions were found, once questionMap is complete.
		activity.handler.sendEmptyMessage(800);
	}
}
