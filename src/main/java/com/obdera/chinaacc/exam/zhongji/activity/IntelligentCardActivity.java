/*
 * Shows the answer card for an intelligent practice paper and, in exam mode, lets the user submit
 * from it. onCreate reads the mode and paper id from the intent, shows the submit button only for
 * mode "exam", and starts IntelligentCardLoadTask. Tapping submit opens a confirm dialog, and
 * submit uploads the answers through ExamCardActivity.upload with a listener that then fetches the
 * score history.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamCardAdapter;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能练习的答题卡：所有题目一组，标出已答的题；"mode"为exam时点题目回到该题，也可在此交卷；
 * 其他（查看没有试卷的成绩时）点题目逐题看解析
 */
public class IntelligentCardActivity extends Activity implements View.OnClickListener {

	Context context;
	LoadingDialog loadingDialog;
	String mode;
	String userId;
	String paperId;
	String paperScoreId;
	SQLiteDatabase database;
	ExamSnapshot examResult;
	ExamCardAdapter adapter;
	ListView cardGrid;
	/** 智能练习不分部分 */
	ArrayList<ExamSchedule> schedules = new ArrayList<ExamSchedule>();
	Map<String, List<String>> partQuestionIds = new HashMap<String, List<String>>();
	Map<String, List<Integer>> answerMap;
	Map<String, Section> chapterMap;
	ArrayList<String> questionIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_card);
		context = this;
		database = ExamDatabaseHelper.getDatabase(this);
		userId = PreferenceStore.getInstance().getUserId();
		mode = getIntent().getStringExtra("mode");
		paperId = getIntent().getStringExtra("paperid");
		cardGrid = (ListView) findViewById(R.id.lv_exam_card);
		findViewById(R.id.tv_card_back).setOnClickListener(this);
		View submitButton = findViewById(R.id.tv_card_submit);
		submitButton.setOnClickListener(this);
		// Any mode other than "exam", including a missing extra, hides the submit button, because
		// equals is called on the literal.
		submitButton.setVisibility("exam".equals(mode) ? View.VISIBLE : View.GONE);
		new IntelligentCardLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_card_submit) {
			new AlertDialog.Builder(this).setMessage("确定交卷吗？")
					.setPositiveButton("交卷", new IntelligentCardConfirmListener(this))
					.setNegativeButton("取消", new IntelligentCardCancelListener(this)).show();
		} else {
			// Every other view with this listener, which here is only the back button, closes the
			// card.
			finish();
		}
	}

	/**
	 * 交卷：上传答案（没有试卷编号），IntelligentCardHistoryRequestListener取回成绩，
	 * IntelligentCardSubmitListener进入成绩页
	 */
	void submit() {
		// This is the ExamProgress that IntelligentExamActivity passed under "optionMap". Its
		// usedSeconds holds that activity's remainingSeconds, so the limit minus it is the elapsed
		// time: a 1800 limit with 600 left sends "1200".
		ExamProgress progress = (ExamProgress) getIntent().getSerializableExtra("optionMap");
		// The same time value goes to the upload and to the history listener, so both steps use
		// one timestamp.
		String time = SignUtil.currentTimestamp();
		// 已用时间为限时减剩余时间
		loadingDialog = ExamCardActivity.upload(this, time, new IntelligentCardHistoryRequestListener(this,
				PreferenceStore.getInstance().getSiteCourseId(), time), new AnswerStore(context).buildAnswerJson("",
				String.valueOf(progress.getTotalSeconds() - progress.getUsedSeconds()), answerMap, chapterMap));
	}
}
