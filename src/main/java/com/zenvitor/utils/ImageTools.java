/*
 * Static helpers for files on external storage. One clears the plain files of a folder, and one
 * rewrites a fixed text file.
 */
package com.zenvitor.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡上的图片缓存和文本文件
 */
public class ImageTools {

	/**
	 * 删除目录下的所有文件（不删除子目录）；目录不存在时什么也不做
	 */
	public static void deleteAllphoto(String dir) {
		// listFiles returns null when the path is not a directory or cannot be read. That case
		// ends the method quietly.
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only plain files are removed. Subfolders and their contents stay.
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 把文本写到 SD卡 Zenvitor/post_content.txt，覆盖上一次的内容
	 */
	public static void SaveTxtToSdCard(String text) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/Zenvitor");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			// Opening without append empties the file first.
			FileOutputStream out = new FileOutputStream(new File(dir, "post_content.txt"));
			// The text is written as UTF-8 bytes whatever the platform default is.
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
