/*
 * Downloads a "|||"-separated list of image paths one after another, saves each as a JPEG in
 * FileSDPath named by the current time, and then opens AddTaskActivity with the saved names. The
 * constructor shows a loading dialog and creates the handler, so it must run on a UI thread. run
 * starts a chain of worker threads, each running getpic for one picture and then starting the
 * next; the last one sends message 1.
 */
package com.zenvitor.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.AddTaskActivity;
import com.example.appuninstalldemo.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureDownload extends Thread {

	private List<String> listpicName;

	private String[] piclits;
	private String Url;
	private int picNumber = 0;
	private String FileSDPath, Name;
	private Bitmap bitmap;
	private Activity mcontext;
	private android.app.AlertDialog alertDialog;
	private ArrayList<String> listName;
	private String fileName;
	private String type;// 类型
	private String text;// 输入的文字
	private String id;
	private String content;// 输入的内容
	public PictureDownload(String fileName, String FileSDPath, Activity context,String type,String text,String id,String content) {

		this.FileSDPath = FileSDPath;
		this.mcontext = context;
		this.fileName = fileName;
		this.type=type;
		this.text=text;
		this.content=content;
		this.id=id;
		listpicName = new ArrayList<String>();
		listName = new ArrayList<String>();
		alertDialog = new android.app.AlertDialog.Builder(mcontext).create();
		alertDialog.show();
		View view_loading = View.inflate(mcontext, R.layout.view_tips_loading, null);
		alertDialog.getWindow().setContentView(view_loading);
	}

	@Override
	public void run() {

		downloadpic(fileName);
		super.run();
	}

	public void downloadpic(String Url) {

		// The pattern matches a literal "|||", so "a.jpg|||b.jpg" gives two entries.
		piclits = Url.split("\\|\\|\\|");
		for (int i = 0; i < piclits.length; i++) {
			listpicName.add(piclits[i]);
		}

		this.Url = BaseUrl.BaseUrl + listpicName.get(picNumber);
		Name = System.currentTimeMillis() + ".jpg";
		System.out.println("---" + Name);
		listName.add(Name);
		new Thread(getpic).start();

	}

	private Runnable getpic = new Runnable() {

		@Override
		public void run() {
			try {
				// A null result, from a failed request or from data that is not an image, still
				// saves a placeholder: the audio drawable for type "voice", otherwise the default
				// picture.
				bitmap = decodeFromUrl(Url);

				System.out.println(Url + "---" + Name + "---" + FileSDPath
						+ "---" + bitmap);
				if (bitmap != null) {
					saveFile(bitmap, Name, FileSDPath);

				} else {
					if(type.equals("voice")){
						bitmap=BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.audio);
						saveFile(bitmap, Name, FileSDPath);
					}else{
					bitmap = BitmapFactory.decodeResource(
							mcontext.getResources(), R.drawable.pic_default);
					saveFile(bitmap, Name, FileSDPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed save lands here, and the chain still moves on to the next picture
				// below.
				handler.sendEmptyMessage(0);
			}
			// The next worker starts only after this one is done with picNumber, Url, Name and
			// listName, so no two threads use them at once.
			picNumber++;
			if (picNumber >= piclits.length) {
				handler.sendEmptyMessage(1);
			} else {
				Url = BaseUrl.BaseUrl + listpicName.get(picNumber);
				Name = System.currentTimeMillis() + ".jpg";
				listName.add(Name);
				new Thread(getpic).start();

			}

		}

	};

	/**
	 * Message 0 reports a failed save and 2 a failed download. Message 1, sent once after the last
	 * picture, closes the dialog and opens AddTaskActivity with type, list, text, id and content.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mcontext, "图片保存失败", 1000).show();

				break;
			case 1:
				alertDialog.dismiss();
				Toast.makeText(mcontext, "图片下载完成", 1000).show();
				Intent intent = new Intent(mcontext, AddTaskActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putStringArrayList("list", listName);
				bundle.putString("text", text);
				bundle.putString("id", id);
				bundle.putString("content", content);
				intent.putExtras(bundle);
				mcontext.startActivity(intent);
				break;
			case 2:
				Toast.makeText(mcontext, "图片下载失败", 1000).show();
				break;
			}
		};

	};

	public Bitmap decodeFromUrl(String url) {
		Bitmap bm = null;

		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			// The connection attempt and each read are limited to 5 seconds.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();

		} catch (Exception e) {
			// The caller still gets null and saves a placeholder after this toast is queued.
			handler.sendEmptyMessage(2);

		}

		return bm;
	}

	/**
	 * Creates FilePath if needed and writes bm as a JPEG, replacing any file of that name; an
	 * IOException reaches the catch in getpic.
	 */
	public void saveFile(Bitmap bm, String FileName, String FilePath)
			throws IOException {
		File myCaptureFile;

		File file = new File(FilePath);
		if (!file.exists())
			file.mkdirs();
		myCaptureFile = new File(FilePath, FileName);

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			// 将bm压缩为jpeg文件，质量为80
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			// 将BufferedOutputStream中的数据全部写入到文件中
			bos.flush();
		} finally {
			// 将BufferedOutputStream关闭
			bos.close();
		}
	}

}
