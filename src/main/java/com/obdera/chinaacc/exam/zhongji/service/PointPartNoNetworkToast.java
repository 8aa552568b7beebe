/*
 * Shows the same go-online toast when the network drops between knowledge-point downloads, ending
 * that batch early.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.widget.Toast;

class PointPartNoNetworkToast implements Runnable {
	final PointDownloadService service;

	PointPartNoNetworkToast(PointDownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service.getApplicationContext(), "请联网下载..",
				Toast.LENGTH_LONG).show();
	}
}
