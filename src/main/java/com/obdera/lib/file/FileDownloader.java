/*
 * Runs each DownloadTask on one shared background thread in call order, so a repeat request for a
 * path already downloaded returns at once.
 */
package com.obdera.lib.file;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载：在后台线程把url保存到本地路径，本地已有的文件不再下载
 */
public class FileDownloader {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void download(String url, String localPath) {
		executor.execute(new DownloadTask(url, localPath));
	}
}
