/*
 * Posted after a real-paper batch completes, it shows a long toast counting the batch's paper ids,
 * including ids whose response came back empty.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.widget.Toast;

class RealPaperCompleteToast implements Runnable {
	final RealPaperDownloadService service;

	RealPaperCompleteToast(RealPaperDownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		int paperCount = service.paperIds.size();
		Toast.makeText(service.getApplicationContext(),
				"试卷下载完成，共下载了" + paperCount + "套试卷", Toast.LENGTH_LONG)
				.show();
	}
}
