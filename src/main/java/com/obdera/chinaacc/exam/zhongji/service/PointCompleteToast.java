/*
 * Posted after a knowledge-point batch completes, it shows a long toast counting the batch's point
 * ids, including ids whose response came back empty.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.widget.Toast;

class PointCompleteToast implements Runnable {
	final PointDownloadService service;

	PointCompleteToast(PointDownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		int pointCount = service.pointIds.size();
		Toast.makeText(service.getApplicationContext(),
				"知识点下载完成，" + "共下载了" + pointCount + "个知识点相关试题",
				Toast.LENGTH_LONG).show();
	}
}
