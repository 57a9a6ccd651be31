package com.zenvitor.weight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenvitor.Dto.Public;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the app on external storage: the folder camera shots go to, down-scaled
 * copies for upload, and saving a Bitmap as a JPEG.
 */
public class PictureDuct {

	/**
	 * 图片存放目录 <external storage>/Zenvitor_image, created if missing; no trailing "/".
	 */
	public String getStoragePath() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + Public.photochace);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Decodes filePath at 1/n of its width and height and saves that under the file's own name in
	 * the storage folder (a shot already there is replaced, so a later crop saved under that name
	 * is what gets uploaded). Returns the copy's path, or filePath itself when it cannot be decoded.
	 */
	public String getSmallBitmap(String filePath, int n) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = n;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return filePath;
		}
		try {
			return savePicture(bitmap, getStoragePath(), new File(filePath).getName());
		} catch (IOException e) {
			e.printStackTrace();
			return filePath;
		}
	}

	/**
	 * Decodes filePath halved as often as its long side stays at least minSide pixels.
	 */
	public Bitmap getScaledBitmap(String filePath, int minSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int max = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (max / (options.inSampleSize * 2) >= minSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 保存图片: writes bitmap as a JPEG to dir/fileName (replacing it) and returns that path.
	 */
	public String savePicture(Bitmap bitmap, String dir, String fileName) throws IOException {
		File file = new File(dir, fileName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.flush();
		out.close();
		return file.getAbsolutePath();
	}
}
