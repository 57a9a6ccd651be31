/*
 * Static helpers shared by the app's activities for dialogs, navigation, view sizing, bitmap
 * loading, input checks, request signing and local persistence. Login state lives in the static
 * fields of Public and is mirrored into the private preferences file named by Public.shareUrlname:
 * SaveMine/GetMine store and restore the login JSON, SavaLocalBaby/GetLocalBaby the child fields,
 * and SaveAccount/GetAccount the credentials. Both logout dialogs reset those Public fields, wipe
 * that file through clearData, then open LoginActivity and finish the caller. A second file,
 * Public.shareIsFisrtLogin, holds only the first-login flag, so clearData leaves it in place.
 */
package com.zenvitor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvitor.Dto.Dto_SendFile;
import com.zenvitor.Dto.List_Car_Dto;
import com.zenvitor.Dto.PhoneScreen;
import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.Dto.Request_sign;
import com.zenvitor.Dto_data.Data_Login_Child;
import com.zenvitor.weight.AlertDialog;
import com.example.appuninstalldemo.LoginActivity;
import com.example.appuninstalldemo.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import io.simi.norm.LEVEL;
import io.simi.widget.WarningDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseToll {

	/**
	 * One Toast shared by every showToast call; it keeps the context passed on the first call.
	 */
	private static Toast mToast;

	/**
	 * 创建对话框 常用对话框
	 *
	 * @param activity
	 * @param Text
	 */
	public static void CreatIosDialog(final Activity activity, String Text) {
		// Only a negative button is set, labelled as the confirm action, and its listener is
		// empty.
		new AlertDialog(activity).builder()
				.setMsg(Text)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}


	/**
	 * 注销 公共方法
	 *
	 * @param activity
	 */
	public static void CreatIosDialogRegist(final Activity activity, String Text) {
		new AlertDialog(activity).builder().setTitle("注销").setMsg(Text)
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout order: blank the stored login JSON, reset the in-memory login
						// state in Public, wipe the whole preferences file, then go to the login
						// screen.
						SavePreCount(activity, "login_dto", "");
						Public.IsLogin = false;
						Public.login_dto = null;
						Public.data_child = null;
						// Removes every key in the Public.shareUrlname file, including saved
						// credentials and child fields, but not the first-login flag.
						clearData(activity);
						// true finishes the current activity, so pressing back cannot return to
						// the logged-in screen.
						GetIntent(activity, LoginActivity.class, null, true);
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}


	//退出提示对话框 用于主界面
	public static void ExitDialogRegist(final Activity activity) {
		android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.basetoll_exit_regist, null);
		final android.app.AlertDialog dialog = b.create();
		// Zero spacing drops the dialog's default padding around the custom layout.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		view.findViewById(R.id.basetoll_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Submit runs the same logout sequence as CreatIosDialogRegist.
		view.findViewById(R.id.basetoll_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SavePreCount(activity, "login_dto", "");
				Public.IsLogin = false;
				Public.login_dto = null;
				Public.data_child = null;
				clearData(activity);
				GetIntent(activity, LoginActivity.class, null, true);
			}
		});

	}


	//金币奖励
	public static void SecondPointDialog(Activity activity, Request_sign dto){
		android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.second_point, null);
		final android.app.AlertDialog dialog = b.create();

		view.findViewById(R.id.second_point_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		ImageView imageView = (ImageView) view.findViewById(R.id.second_point_img);

		// Checks run from "1" to "5" and the first digit found wins, so a remark containing both
		// "1" and "5" shows point_one; a remark with none of them falls back to point_five.
		if (dto.getData().getPoints_remark().contains("1")) {
			imageView.setImageResource(R.drawable.point_one);
		} else if (dto.getData().getPoints_remark().contains("2")) {
			imageView.setImageResource(R.drawable.point_tow);
		} else if (dto.getData().getPoints_remark().contains("3")) {
			imageView.setImageResource(R.drawable.point_three);
		} else if (dto.getData().getPoints_remark().contains("4")) {
			imageView.setImageResource(R.drawable.point_four);
		} else if (dto.getData().getPoints_remark().contains("5")) {
			imageView.setImageResource(R.drawable.point_five);
		} else {
			imageView.setImageResource(R.drawable.point_five);
		}

	}

	/**
	 * Extras are attached only when bun is non-null; the caller is finished only after the new
	 * activity has been started.
	 */
	public static void GetIntent(Activity activity, Class<?> clas, Bundle bun, Boolean finish) {
		Intent intent = new Intent(activity, clas);
		if (bun != null) {
			intent.putExtras(bun);
		}
		activity.startActivity(intent);
		if (finish) {
			activity.finish();
		}
	}

	/**
	 * 获取手机屏幕宽，高
	 *
	 * @return
	 */
	public static PhoneScreen GetPhonePX(Activity activity) {
		// Width and height are the default display's size in pixels, as reported by
		// DisplayMetrics.
		PhoneScreen phome = new PhoneScreen();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		phome.setSc_width(mDisplayMetrics.widthPixels);
		phome.setSc_height(mDisplayMetrics.heightPixels);
		return phome;
	}

	/**
	 * 隐藏软键盘 activity中调用
	 *
	 * @param activity
	 */
	public static void hideInput(Activity activity) {
		// If no view has focus, getCurrentFocus returns null, and the resulting exception is
		// caught, so the call then does nothing.
		try {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception localException) {

		}
	}

	/**
	 * 初始化XUtil图片加载组件
	 *
	 * @return
	 */
	public static BitmapUtils SetXutilBitmap(Activity activity) {
		// The loading placeholder is the app icon and the failure image is ic_launcher.
		BitmapUtils bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(activity.getResources().getDrawable(
				R.drawable.app_icon));// 添加一个正在加载中的显示图片
		bitmapUtils.configDefaultLoadFailedImage(activity.getResources().getDrawable(R.drawable.ic_launcher));// 设置加载失败的显示图

		return bitmapUtils;
	}

	/**
	 * 返回颜色
	 *
	 * @param code
	 * @return
	 */

	public static int GetColor(int code, Activity activity) {
		return activity.getResources().getColor(code);
	}

	/**
	 * 返回一个图片文件
	 *
	 * @param code
	 * @param activity
	 * @return
	 */
	public static Drawable GetDrawble(int code, Activity activity) {
		return activity.getResources().getDrawable(code);
	}

	/**
	 * 封装一个List视图中每个ITEM的高度为屏幕宽度的1/4
	 *
	 * @param view
	 * @param linlayout
	 */
	public static void List_item_ImageHeight(View view, LinearLayout linlayout, Activity activity) {
		PhoneScreen phoneScreen = BaseToll.GetPhonePX(activity);
		ViewGroup.LayoutParams linearParams = linlayout.getLayoutParams(); // 取控件当前的布局参数
		// Integer division: a 1080-pixel-wide screen gives a height of 270.
		linearParams.height = phoneScreen.getSc_width() / 4;
		linlayout.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
	}

	/**
	 * 得到list数据
	 *
	 */
	public static List_Car_Dto GetList_Dto(Activity activity) {
		List_Car_Dto dto = new List_Car_Dto();
		try {
			// The asset is read whole into a buffer sized by available(), then decoded as UTF-8
			// JSON.
			InputStream in = activity.getResources().getAssets().open("first");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			String result = EncodingUtils.getString(buffer, "UTF-8");
			Gson gson = new Gson();
			dto = gson.fromJson(result, List_Car_Dto.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any read or parse exception the empty List_Car_Dto created above is returned.
		return dto;
	}


	/**
	 * 判断一个字符串为空或空字符或为"null"
	 *
	 * @param paramString
	 * @return
	 */
	public static boolean isNullOrEmpty(String paramString) {
		// The literal text "null" also counts as empty.
		return (paramString == null) || (paramString.length() == 0) || "null".equals(paramString);
	}

	public static void SetIntent(Activity activity, Class<?> clas, boolean bole) {

	}

	public static void showToast(Activity ctx, String text) {

		// Reusing the Toast means a new message replaces the one showing instead of queueing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();

	}

	/**
	 * 获取当前时间戳 秒（10位）
	 *
	 * @return
	 */
	public static String MilliTime_Ten() {
		long time = System.currentTimeMillis();
		// Keeps the first ten digits of the millisecond clock, which equals whole seconds while
		// that value has 13 digits; for example 1234567890123 becomes "1234567890".
		return String.valueOf(time).substring(0, 10);
	}

	/**
	 * 传入一个参数生成MD5签名
	 *
	 * @param strObj
	 * @return
	 */
	public static String Sing_Md5(String strObj) {
		// The input is wrapped between Public.ANDROID and Public.Sign_key before hashing, so both
		// sides must use the same prefix and key.
		return MD5Util.MD5(Public.ANDROID + strObj + Public.Sign_key);
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// matches() must cover the whole string, so only exactly 11 digits starting with 1
		// followed by 3, 5, 7 or 8 pass.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}


	/**
	 * 判断两次密码是否一样
	 *
	 * @param first
	 * @param second
	 * @return
	 */
	public static Boolean CheckSamePass(String first, String second) {
		Boolean result = false;
		// "".equals(null) is false, so null values get past the empty checks and are then rejected
		// by the null checks; the result is true only for two equal non-empty strings.
		if (!"".equals(first) && !"".equals(second) && first != null && second != null) {
			if (first.equals(second)) {
				result = true;
			}
		}


		return result;
	}

	/**
	 * @param obj
	 * @return
	 * @Description: 校验接口返回的json
	 */
	public static Boolean CheckJson(String obj) {
		try {
			// True only for the exact string "0"; a null argument throws inside the try and yields
			// false.
			if (obj.equals("0") || obj == "0") {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static void CreateSimiDialog(Activity activity, String title, String content) {
		new WarningDialog(activity, LEVEL.INFO, title, content, "确认").show();
	}

	/****
	 * 将控件的高度设为屏幕高度的1/num
	 * @param num
	 */
	public static void SetList_itemHeight(int num, View layout, Activity activity) {
		ViewGroup.LayoutParams linearParams = layout.getLayoutParams(); // 取控件当前的布局参数
		PhoneScreen phone = GetPhonePX(activity);
		// Integer division of the screen height: num 4 on a 1920-pixel screen gives 480; num 0
		// throws ArithmeticException.
		linearParams.height = phone.getSc_height() / num;
		layout.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
	}

	public static void SetList_itemHeight_int(int height, View layout, Activity activity) {
		ViewGroup.LayoutParams linearParams = layout.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = height;
		layout.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static float dp2pxReturnFloat(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 lets a later cast to int round to nearest: density 1.5 and 3 dp give 4.5 + 0.5
		// = 5.0.
		return dpValue * scale + 0.5f;
	}

	public static int getOSVersionCode() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * DPI切图优化
	 *
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {

		BitmapFactory.Options opt = new BitmapFactory.Options();

		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
		// areas are lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;

		opt.inInputShareable = true;

		//获取资源图片

		InputStream is = context.getResources().openRawResource(resId);

		// decodeStream returns null if the resource cannot be decoded; the stream is closed either
		// way.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * DPI切图优化 设置背景图
	 *
	 * @param context
	 * @param view
	 * @param resID
	 */
	public static void SetBackgroundBest(Context context, View view, int resID) {
		// The background inherits RGB_565 from readBitMap, so it is opaque.
		Bitmap bitmap = readBitMap(context, resID);
		Drawable dr = new BitmapDrawable(bitmap);

		view.setBackgroundDrawable(dr);
	}

	/**
	 * 保存第一次登陆的用户
	 *
	 * @param activity
	 */
	public static void SaveAccountNum(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(Public.shareIsFisrtLogin,
				Context.MODE_PRIVATE);
		// Any non-empty value marks that a login has happened; GetAccountNum only tests for
		// emptiness.
		settings.edit().putString(Public.Save_num, "1").commit();
	}

	/**
	 * 读取用户是否已登陆过
	 *
	 * @param activity
	 * @return
	 */
	public static Boolean GetAccountNum(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(Public.shareIsFisrtLogin,
				Context.MODE_PRIVATE);
		// The default is "", so getString never returns null here and only the empty check
		// decides.
		if ("".equals(settings.getString(Public.Save_num, ""))
				|| settings.getString(Public.Save_num, "") == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 保存登录用户账号信息
	 *
	 * @param activity
	 * @param name
	 * @param password
	 */
	public static void SaveAccount(Activity activity, String name, String password) {
		SharedPreferences settings = activity.getSharedPreferences(Public.shareUrlname,
				Context.MODE_PRIVATE);
		settings.edit().putString(Public.Save_name, name)
				.putString(Public.Save_password, password).commit();
	}

	/**
	 * 读取用户帐号密码
	 *
	 * @param activity
	 */
	public static void GetAccount(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(Public.shareUrlname,
				Context.MODE_PRIVATE);
		// Missing keys become "", not null.
		Public.user_phone = settings.getString(Public.Save_name, "");
		Public.user_pass = settings.getString(Public.Save_password, "");

	}


	public static void SavePreCount(Activity activity, String key, String text) {
		SharedPreferences settings = activity.getSharedPreferences(Public.shareUrlname,
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so a GetPreCount that follows sees the value.
		settings.edit().putString(key, text).commit();
	}


	public static String GetPreCount(Activity activity, String key) {
		SharedPreferences settings = activity.getSharedPreferences(Public.shareUrlname,
				Context.MODE_PRIVATE);
		// Returns null when the key is absent, which callers use to tell "never saved" from a
		// saved "".
		return settings.getString(key, null);
	}

	/**
	 * 判断网络是否存在
	 */
	public static boolean NetworkIsConnect(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// True only when an active network exists and is both connected and available.
			if (info != null && info.isConnected()) {
				if (info.isAvailable()) {
					return true;
				}
			}
		}
		return false;
	}

	public static Bitmap getVideoThumbnail(String videoPath, int width,
										   int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// Scales and centre-crops the frame to width x height; OPTIONS_RECYCLE_INPUT recycles the
		// full-size frame.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 保存本地图片
	 *
	 * @param fileName
	 * @param bm
	 */
	public static String saveBitmap(Activity activity,String fileName, Bitmap bm) {
		// Files go into a folder named after the package at the root of external storage, created
		// when missing.
		File f = new File(Environment.getExternalStorageDirectory()  + "/" + activity.getPackageName());
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(f, fileName);
		// An existing file of the same name is deleted so the new image replaces it.
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			System.out.println(bm + "-----" + out);
			// PNG is lossless, so the quality value 70 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 70, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed and the exception was only printed.
		return f.getAbsolutePath();
	}



	/***
	 * 生成dto代理
	 *
	 * @param url
	 * @param type
	 * @return
	 */

	public static Dto_SendFile CreateFileDto(String url, String type) {
		Dto_SendFile dto_SendFile = new Dto_SendFile();
		dto_SendFile.setType(type);
		dto_SendFile.setUrl(url);
		return dto_SendFile;
	}

	/**
	 * 根据Url返回img的Base64
	 * @param url
	 * @return
	 */
	public static String BaseImageByUrl(String url) {
		String url_back = "";
		try {
			// Any exception from the encoder is printed and the result stays "".
			url_back = ImageBase64.encodeBase64File(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url_back;
	}

	/***
	 * 返回assets中默认头像图片的base64
	 *
	 * @param name
	 * @return
	 */
	public static String Base64Image(Activity activity, String name) {
		String s = "";
		try {
			// The default icon is loaded from assets as a Bitmap, written to external storage by
			// saveBitmap, and that file is then Base64-encoded; any failure returns "".
			String path=saveBitmap(activity, "default_icon.png", ImageBase64.getImageFromAssetsFile(activity, "default_icon.png"));
			s = ImageBase64.encodeBase64File(path);
			
		} catch (Exception e) {
			e.printStackTrace();
		}



		return s;

	}
	/**
	 * 存储一个宝贝的信息到本地
	 * @param activity
	 */
	public static void SavaLocalBaby(Activity activity) {
		// Requires Public.data_child to be set; the six keys written here are the ones
		// GetLocalBaby reads back.
		Data_Login_Child dto = Public.data_child;
		SavePreCount(activity, "child_name", dto.getChild_name());
		SavePreCount(activity, "child_sex", dto.getChild_sex());
		SavePreCount(activity, "child_id", dto.getChild_id());
		SavePreCount(activity, "child_birth", dto.getChild_birthday());
		SavePreCount(activity, "child_role", dto.getRole());
		SavePreCount(activity, "child_image", dto.getChild_image());
	}

	/**
	 * 取出本地的宝宝
	 * @param activity
	 */
	public static void GetLocalBaby(Activity activity) {
		// The presence of child_name alone decides whether a child is restored; other missing keys
		// come back as null fields.
		if (GetPreCount(activity, "child_name") == null) {
			Public.data_child = null;
		} else {
			Data_Login_Child dto = new Data_Login_Child();
			dto.setChild_name(GetPreCount(activity, "child_name"));
			dto.setChild_birthday(GetPreCount(activity, "child_birth"));
			dto.setChild_sex(GetPreCount(activity, "child_sex"));
			dto.setRole(GetPreCount(activity, "child_role"));
			dto.setChild_id(GetPreCount(activity, "child_id"));
			dto.setChild_image(GetPreCount(activity, "child_image"));
			Public.data_child = dto;
			
		}
	}
	
	/**
	 * 取出本地的用户
	 * @param activity
	 */
	public static void GetMine(Activity activity) {
		// A blank or absent login_dto means logged out; otherwise the JSON written by SaveMine is
		// parsed back into Request_Login.
		if ("".equals(GetPreCount(activity, "login_dto")) || GetPreCount(activity, "login_dto") == null) {
			Public.login_dto = null;
			Public.IsLogin = false;
		} else {
			Public.login_dto = new Gson().fromJson(GetPreCount(activity, "login_dto"), Request_Login.class);
			Public.IsLogin = true;
			
		}
	}
	
	/**
	 * 保存用户
	 * @param activity
	 */
	public static void SaveMine(Activity activity) {
		SavePreCount(activity, "login_dto", new Gson().toJson(Public.login_dto));
	}


	/**
	 * 将10位秒级时间戳转换成日期
	 * @param time
	 * @return
	 */
	public static String getStringDateShort(String time) {
		// Seconds are multiplied by 1000 for Date; non-numeric input throws NumberFormatException,
		// and the output uses the default time zone.
		Date currentTime = new Date(Long.parseLong(time) * 1000);// 毫秒
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);

	}
	/***
	 * 将字符串转换成日期
	 * @param strDate
	 * @return
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition form returns null on failure instead of throwing, and ignores any text
		// after the parsed date.
		return formatter.parse(strDate, pos);
	}

	/**
	 * 校验data中的JSONArray是否为空
	 * @param result
	 * @return
	 */
	public static  Boolean CheckData(JSONObject result){
		try {
			// getJSONArray throws when "data" is missing or not an array, and that path returns
			// false; true only for a non-empty array.
			JSONArray array = result.getJSONArray("data");
			if (!"".equals(array) && array!=null && array.length()>0) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	};


	public static void clearData(Activity activity)
	{
		SharedPreferences settings = activity.getSharedPreferences(Public.shareUrlname,  Context.MODE_PRIVATE);
		// Clears only the Public.shareUrlname file; the Public.shareIsFisrtLogin file is
		// untouched.
		settings.edit().clear().commit();

	}


}
