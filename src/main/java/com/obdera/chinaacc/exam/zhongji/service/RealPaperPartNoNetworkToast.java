/*
 * Shows the same go-online toast when the network drops between real-paper downloads, ending that
 * batch early.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.widget.Toast;

class RealPaperPartNoNetworkToast implements Runnable {
	final RealPaperDownloadService service;

	RealPaperPartNoNetworkToast(RealPaperDownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service.getApplicationContext(), "请联网下载..",
				Toast.LENGTH_LONG).show();
	}
}
