/*
 * Static helpers that read a local file into Base64 text and read a bitmap from the app's assets.
 * Neither keeps state.
 */
package com.zenvitor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件与 Base64 文本之间的转换（上传的图片、视频、语音以 Base64 放在表单字段里）
 */
public class ImageBase64 {

	/**
	 * 把本地文件读成 Base64 文本；文件不存在时抛出异常
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized once from the length at open. The cast to int limits this to files
		// under 2 GB.
		byte[] buffer = new byte[(int) file.length()];
		int read = 0;
		// One read may return fewer bytes than asked, so the loop repeats until the buffer is full
		// or the stream ends.
		while (read < buffer.length) {
			int n = inputFile.read(buffer, read, buffer.length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		inputFile.close();
		// Only the bytes actually read are encoded. Base64.DEFAULT also breaks the output into
		// lines.
		return Base64.encodeToString(buffer, 0, read, Base64.DEFAULT);
	}

	/**
	 * 从 assets 读取图片；读取失败返回 null
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		Bitmap image = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
}
