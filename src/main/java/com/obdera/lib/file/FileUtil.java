/*
 * Makes sure a file and its parent directories exist. A failed creation is only printed, and the
 * File is returned anyway.
 */
package com.obdera.lib.file;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/** 建立文件及其上级目录，已存在时不变 */
	public static File createFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
