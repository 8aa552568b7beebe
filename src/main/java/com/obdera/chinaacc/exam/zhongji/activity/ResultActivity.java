/*
 * Shows one finished paper's result: the score figures come from the ExamSnapshot extra, the paper
 * name from the local qz_paper table, and the per-question list from a signed request to the
 * server, with a loading dialog shown while it runs. Wrong answers are the questions scored 0 in
 * the snapshot; they, the ordered question ids and the chosen options are kept in fields for
 * ResultAdapterResponseListener. The card button forwards the same extras to a card screen in
 * result mode.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成绩：得分、用时、平均分、预测分和逐题对错；逐题列表在服务器确认这份答卷后显示
 */
public class ResultActivity extends BaseActivity {

	LoadingDialog loadingDialog;
	ListView resultList;
	String paperId;
	String paperName = "";
	/** 题目id，按试卷顺序 */
	ArrayList<String> questions;
	/** 答错的题目id */
	List<String> errorIds = new ArrayList<String>();
	/** 题目id到所选选项 */
	Map<String, List<Integer>> answers;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		ExamSnapshot examResult = (ExamSnapshot) getIntent().getSerializableExtra("examResultBean");
		paperId = getIntent().getStringExtra("paperid");
		questions = (ArrayList<String>) getIntent().getSerializableExtra("questionids");
		answers = ((ExamProgress) getIntent().getSerializableExtra("optionMap")).getAnswerMap();
		// A question scored 0 counts as wrong and any other score as not wrong; questions missing
		// from the score map are never added here.
		for (Map.Entry<String, Integer> entry : examResult.getScoreMap().entrySet()) {
			if (entry.getValue() == 0) {
				errorIds.add(entry.getKey());
			}
		}
		// If no qz_paper row has this paper id, the title stays the empty paperName; the cursor is
		// closed either way.
		Cursor cursor = ExamDatabaseHelper.getDatabase(context).rawQuery(
				"select paperViewName from qz_paper where paperID = ?", new String[] { paperId });
		if (cursor.moveToNext()) {
			paperName = cursor.getString(0);
		}
		cursor.close();
		// The figures shown below are read from PaperInfo as named: getPaperName as the score,
		// getCenterId as the average, getCreateTime as the forecast, and getPaperYear as the time
		// unless the flag extra equals "inteligent".
		PaperInfo info = examResult.getPaperInfo();
		// 智能练习的用时由练习界面带来，其他为服务器记下的用时
		String spendTime = "inteligent".equals(getIntent().getStringExtra("flag")) ? String.valueOf(getIntent()
				.getIntExtra("timer", 0)) : info.getPaperYear();
		((TextView) findViewById(R.id.tv_result_title)).setText(paperName);
		((TextView) findViewById(R.id.tv_result_score)).setText("得分：" + info.getPaperName());
		((TextView) findViewById(R.id.tv_result_time)).setText("用时：" + spendTime + "秒");
		((TextView) findViewById(R.id.tv_result_average)).setText("平均分：" + info.getCenterId());
		((TextView) findViewById(R.id.tv_result_forecast)).setText("预测分：" + info.getCreateTime());
		resultList = (ListView) findViewById(R.id.lv_result);
		findViewById(R.id.tv_result_back).setOnClickListener(this);
		findViewById(R.id.bt_result_card).setOnClickListener(this);

		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setMessage("请稍后...");
		loadingDialog.show();
		// One timestamp is used both as the time parameter and inside pkey.
		String time = SignUtil.currentTimestamp();
		PostStringRequest request = new PostStringRequest(ConfigManager.getInstance()
				.getConfig().getProperty("memberapi") + "/mobile/qzbank/getUserQuestionHistoryInfo.shtm",
				new ResultAdapterResponseListener(this), null);
		try {
			Map<String, String> params = request.getParams();
			params.put("uid", uid);
			params.put("sitecourseid", courseId);
			// 补救练习没有flagCenter，Volley不收null
			String flag = getIntent().getStringExtra("flagCenter");
			params.put("flag", flag == null ? "" : flag);
			params.put("time", time);
			params.put("pkey", SignUtil.signWithUserId(time));
			params.put("majorid", ConfigManager.getInstance().getConfig().getProperty("majorid"));
			params.put("paperviewid", paperId);
			params.put("paperscoreid", getIntent().getStringExtra("paperScoreID"));
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// The per-question list is filled by ResultAdapterResponseListener when the server
		// replies.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 答题卡按钮：以查看模式打开答题卡，点题目逐题看解析；没有试卷（智能练习、练习）时所有题目一组
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_result_card) {
			// TextUtils.isEmpty treats both null and an empty paper id as no paper, so intelligent
			// practice, which sends "", opens IntelligentCardActivity.
			Intent intent = new Intent(this, TextUtils.isEmpty(paperId) ? IntelligentCardActivity.class
					: ExamCardActivity.class);
			// "result" mode plus the original optionMap and examResultBean extras let the card
			// show each answer against its score.
			intent.putExtra("mode", "result");
			intent.putExtra("optionMap", getIntent().getSerializableExtra("optionMap"));
			intent.putExtra("examResultBean", getIntent().getSerializableExtra("examResultBean"));
			intent.putExtra("paperid", paperId);
			intent.putExtra("flagCenter", getIntent().getStringExtra("flagCenter"));
			startActivity(intent);
		} else {
			// The back text is the only other view wired to this listener, so any other click
			// closes the screen.
			finish();
		}
	}
}
