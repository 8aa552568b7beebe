/*
 * Shows a long toast asking the user to go online, posted when a real-paper run starts with no
 * network.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.widget.Toast;

class RealPaperNoNetworkToast implements Runnable {
	final RealPaperDownloadService service;

	RealPaperNoNetworkToast(RealPaperDownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service.getApplicationContext(), "请联网下载..",
				Toast.LENGTH_LONG).show();
	}
}
