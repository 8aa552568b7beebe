/*
 * Downloads one url into localPath through a temporary .part file, so an interrupted download does
 * not leave a partial file under the final name.
 */
package com.obdera.lib.file;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次下载：把url保存到本地路径，本地已有的文件不再下载
 */
class DownloadTask implements Runnable {

	private final String url;
	private final String localPath;

	DownloadTask(String url, String localPath) {
		this.url = url;
		this.localPath = localPath;
	}

	@Override
	public void run() {
		File target = new File(localPath);
		// An existing non-empty file counts as done; an empty one is downloaded again.
		if (target.exists() && target.length() > 0) {
			return;
		}
		// Example: localPath /x/a.png is written as /x/a.png.part and renamed once the stream
		// ends.
		File part = new File(localPath + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(FileUtil.createFile(part.getPath()))) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
			part.renameTo(target);
		} catch (Exception e) {
			part.delete();
			Log.w("FileDownloader", url + ": " + e);
		}
	}
}
