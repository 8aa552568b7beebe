/*
 * Collects feedback text and a contact for the kind chosen in FeedbackKindActivity. The submit and
 * close listeners read the two edit fields and call isQQNumber and submitFeedback here.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.frame.analysis.FeedbackUploader;

/**
 * 意见反馈：填写内容和联系方式后提交，成功后关闭
 */
public class FeedbackActivity extends Activity {

	Context context;
	EditText contentEdit;
	EditText contactEdit;
	/** 反馈类型，由FeedbackKindActivity选定 */
	private String kind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		// The kind becomes the title bar text and the bracketed prefix of each submitted message.
		kind = getIntent().getStringExtra("kind");
		((TextView) findViewById(R.id.titlebarTextView)).setText(kind);
		contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		contactEdit = (EditText) findViewById(R.id.et_feedback_contact);
		findViewById(R.id.bt_feedback_submit).setOnClickListener(new FeedbackSubmitListener(this));
		findViewById(R.id.backButton).setOnClickListener(new FeedbackCloseListener(this));
	}

	/** QQ号：5到11位数字，不以0开头 */
	boolean isQQNumber(String contact) {
		// matches needs the whole string to fit: 12345 passes, while 01234 and 1234 fail.
		return contact.matches("[1-9][0-9]{4,10}");
	}

	void submitFeedback(String content, String contact) {
		// Example: kind bug with content abc uploads "[bug]abc" together with the contact.
		new FeedbackUploader(this).uploadFeedback("[" + kind + "]" + content, contact);
	}
}
