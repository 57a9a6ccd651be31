/*
 * Lets a logged-in user edit their profile (user name, child name, child date, location and
 * avatar), then posts the changes to the "user/edit" endpoint. onCreate registers an "address"
 * receiver, builds the views in init, fills them from the shared Public.login_dto in getData, and
 * fetches the current avatar with getUserIcon. An avatar change runs the camera or gallery
 * (request 0 or 1), then the system crop screen (request 105), whose result is saved under
 * Public.fileName and sent straight away. The confirm button sends the form as it stands. A
 * successful reply replaces Public.login_dto and closes the screen.
 */
package com.example.appuninstalldemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.Location;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.utils.PictureGetUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.PictureDuct;
import com.zenvitor.weight.RoundedImageView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EditorActivity extends BaseActivity {

	private TextView tv_location , editor_birthday;
	private EditText tv_date, child_name, user_name;
	private Button btn_ok;
	private RoundedImageView user_iv_icon;

	private PopupWindow pops;

	public static int send_code = 12345;

	private Bitmap bitmap;

	public PictureGetUtil getUtil;

	ImageLoader imageLoader;

	BitmapUtils bitmapUtils;
	private static final String TAG = "GpsActivity";

	private GpsStatus gpsstatus;
	private LocationManager lm;

	Activity activity;

	Calendar calendar;

	/**
	 * The child date in milliseconds (the stored value is in seconds) and the current time at
	 * creation; comparing them picks the field label in init and limits the date picker in
	 * onClick.
	 */
	long date , today; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		calendar = Calendar.getInstance();
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

		IntentFilter filter = new IntentFilter();
		filter.addAction("address");
		// The receiver stays registered until onDestroy and writes the extra of any "address"
		// broadcast into the location field.
		receiver = new brocast();
		registerReceiver(receiver, filter);   

		// init must run first because it assigns activity and the views that getData and
		// getUserIcon use.
		init();
		getData();
		getUserIcon();
	}

	public void init() {
		activity = this;
		setMenuText(true, "编辑", false, null);
		tv_date = (EditText) findViewById(R.id.tv_date);
		tv_location = (TextView) findViewById(R.id.tv_location);
		editor_birthday = (TextView) findViewById(R.id.editor_birthday);
		// The stored value is a seconds string. Multiplying by 1000L works in long so the product
		// cannot overflow int, while Integer.valueOf throws on non-numeric text or values past int
		// range.
		date = Integer.valueOf(Public.login_dto.getData().getChild().getChild_birthday())*1000L;
		today = calendar.getTimeInMillis();
		// A future date gets one label and a past or current date the other; the same test later
		// sets the picker's minimum date.
		if (date>today) {
			editor_birthday.setText("预产期");
		} else {
			editor_birthday.setText("宝宝生日");
		}

		child_name = (EditText) findViewById(R.id.child_name);
		user_name = (EditText) findViewById(R.id.user_name);
		// The cursor stays hidden until the field is tapped.
		user_name.setCursorVisible(false);
		user_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				user_name.setCursorVisible(true);
			}
		});
		btn_ok = (Button) findViewById(R.id.btn_ok);
		View popviews = View.inflate(activity, R.layout.calendar_popwindow,
				null);
		// The popup offers camera (pop_one), gallery (pop_two) and cancel (pop_three), and its
		// clicks route to this activity's onClick.
		pops = new PopupWindow(popviews, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		popviews.findViewById(R.id.pop_one).setOnClickListener(this);
		popviews.findViewById(R.id.pop_two).setOnClickListener(this);
		popviews.findViewById(R.id.pop_three).setOnClickListener(this);

		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		pops.setBackgroundDrawable(new BitmapDrawable());
		pops.setOutsideTouchable(true);
		pops.setFocusable(true);
		// The date and location fields cannot take focus, so a tap opens the picker or starts a
		// location lookup instead of the keyboard.
		tv_date.setFocusable(false);
		tv_location.setFocusable(false);
		tv_date.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		user_iv_icon = (RoundedImageView) findViewById(R.id.user_iv_icon);
		// Tapping the avatar shows the popup at the bottom of the screen, or hides it if it is
		// already showing.
		user_iv_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pops.isShowing()) {
					pops.dismiss();
				} else {
					pops.showAtLocation(v, Gravity.BOTTOM,
							0, 0);
				}
			}
		});

	}

	public void getData() {
		// Without a login, the fields are not filled and the user is sent to AddBabyActivity
		// instead.
		if (Public.IsLogin) {
			bitmapUtils = BaseToll.SetXutilBitmap(activity);

			user_name.setText(Public.login_dto.getData().getUsername());

			// An empty stored location starts a lookup. The field is set to the empty value now
			// and is filled later by the address receiver if a broadcast arrives.
			if(Public.login_dto.getData().getLocation().equals("")){
				new Location(activity).getAddress();
			}
			tv_location.setText(Public.login_dto.getData().getLocation());
			child_name.setText(Public.login_dto.getData().getChild()
					.getChild_name());
			tv_date.setText(Strdate(Public.login_dto.getData().getChild()
					.getChild_birthday()));
			// The bundled icon shows until the loader fills in the stored image from the server
			// base URL; getUserIcon may replace it again.
			user_iv_icon.setImageResource(R.drawable.app_icon);
			imageLoader.loadImage(
					BaseUrl.BaseUrl+Public.login_dto.getData().getImage()
					, user_iv_icon, true);


		} else {
			ToIntent(AddBabyActivity.class, null, true);
		}

	}

	private void senddata() {
		ArrayList<BasicNameValuePair> list = new ArrayList<>();
		// One timestamp value feeds both the timestamp field and the signature, so the two match.
		String time = BaseToll.MilliTime_Ten();
		// The image field is derived from Public.login_dto's image, which onActivityResult sets to
		// the new local picture path before the crop flow calls here.
		String baseImage = BaseToll.BaseImageByUrl(Public.login_dto.getData()
				.getImage());
		list.add(new BasicNameValuePair("timestamp", time));
		list.add(new BasicNameValuePair("uid", Public.login_dto.getData().getUid()));
		list.add(new BasicNameValuePair("image", baseImage));
		list.add(new BasicNameValuePair("username", user_name
				.getText().toString()));
		list.add(new BasicNameValuePair("child_name", child_name.getText()
				.toString()));
		list.add(new BasicNameValuePair("child_birthday", getTimetwo(tv_date
				.getText().toString())));
		list.add(new BasicNameValuePair("location", tv_location.getText()
				.toString()));
		// The signature is the MD5 of all field values concatenated in parameter order, including
		// the converted birthday seconds. Changing a field or its order without changing this
		// string breaks the match.
		list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time
				+ Public.login_dto.getData().getUid() + baseImage
				+ user_name.getText().toString()
				+ child_name.getText().toString()
				+ getTimetwo(tv_date.getText().toString())
				+ tv_location.getText().toString())));
		list = HttpUtil.postresult(list);
		LoadDialog dialog = new LoadDialog(EditorActivity.this,
				 true, "user/edit");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				System.out.println("--editresult--" + result);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						Request_Login dto = GetGson().fromJson(json.toString(),
								Request_Login.class);
						// On success the reply becomes the new Public.login_dto. A reply without a
						// child sends the user to AddBabyActivity; otherwise the child is cached
						// and the raw reply is saved under login_dto.
						if (BaseToll.CheckJson(dto.getErrcode())) {
							Public.login_dto = dto;
							if (dto.getData().getChild() == null) {
								ToIntent(AddBabyActivity.class, null, true);
							} else {
								Public.data_child = dto.getData().getChild();
								BaseToll.SavaLocalBaby(activity);
								BaseToll.SavePreCount(activity, "login_dto",
										result);
							}
							ShowToast("修改成功");

							// Tells other screens to refresh their header, then closes this one.
							sendBroadcast(new Intent("refrashcenterhead"));
							finish();

						} else {
							ShowToast(dto.getErrmsg());
						}
					} catch (Exception e) {
						ShowToast("数据异常");
						e.printStackTrace();
					}

				} else {
					ShowToast("请检查网络 ");
				}

			}
		}, list, null, null);
	}

	public static String Strdate(String mill) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Seconds times 1000L gives milliseconds, which are formatted as yyyy-MM-dd in the
		// device's default time zone.
		String sd = sdf.format(new Date(Integer.valueOf(mill)*1000L)); // 时间戳转换日期
		return sd;
	}

	// 日期转换为十位秒级时间戳
	public static String getTimetwo(String user_time) {
		// Returns null when parsing fails. Taking the first 10 characters gives whole seconds only
		// while the millisecond value has 13 digits, e.g. 1500000000000 becomes "1500000000".
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			// Default lenient parsing also accepts the unpadded months and days that the date
			// picker writes.
			d = sdf.parse(user_time);
			long l = d.getTime();
			re_time = String.valueOf(l).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
			DatePickerDialog d = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// monthOfYear is zero-based, so 0 is shown as 1; no part is zero-padded.
					tv_date.setText(year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth);
				}

			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
			calendar.get(Calendar.DAY_OF_MONTH));
			// For a future date the picker cannot go before today; otherwise any day can be
			// chosen.
			if (date>today) {
				d.getDatePicker().setMinDate(today);
			}
			d.show();

			break;
		case R.id.tv_location:
			ShowToast("定位中...");
			// The address found arrives later through the "address" receiver.
			new Location(activity).getAddress();
			break;
		case R.id.btn_ok:
			// senddata returns before the request finishes, so the save_pic flag is written
			// whatever the outcome.
			senddata();
			SharedPreferences preferences = activity.getSharedPreferences("save_pic",MODE_PRIVATE);
			preferences.edit().putString("save_pic", "OK").commit();
			break;
		case R.id.pop_one:
			String path = new PictureDuct().getStoragePath(); 
			// Public.fileName is shared with onActivityResult, which rebuilds the same file path
			// to crop it.
			Public.fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			File file = new File(path, Public.fileName);
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to this file; request code 0 is handled in
			// onActivityResult.
			intent.putExtra("output", uri);
			startActivityForResult(intent, 0);
			pops.dismiss();
			break;
		case R.id.pop_two:
			Intent openAlbumIntent = new Intent(
					Intent.ACTION_GET_CONTENT);
			// The gallery pick is later saved under this name; it uses request code 1.
			Public.fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbumIntent, 1);
			pops.dismiss();
			break;
		case R.id.pop_three:
			pops.dismiss();
			break;

		}
		// Every click, including those handled above, is then passed on to the base class.
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Only the gallery bitmap is kept in this field; recycling it frees its pixels once the
		// screen is gone.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Places the cursor after the existing child name.
		child_name.setSelection(child_name.getText().length());
	}

	private void getUserIcon() {
		String mobile, signstr, time_cur, md5_sign;
		ArrayList<BasicNameValuePair> list = new ArrayList<>();
		mobile = Public.login_dto.getData().getMobile();
		time_cur = BaseToll.MilliTime_Ten();
		// The signature is the MD5 of the timestamp plus the mobile number, matching the two
		// fields sent.
		signstr = time_cur + mobile;
		md5_sign = BaseToll.Sing_Md5(signstr);
		list.add(new BasicNameValuePair("timestamp", time_cur));
		list.add(new BasicNameValuePair("username", mobile));
		list.add(new BasicNameValuePair("sign", md5_sign));
		list = HttpUtil.postresult(list);
		LoadDialog dialog = new LoadDialog(activity,
				 true, "user/info");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						String errcode = json.getString("errcode");
						// Only errcode "0" reloads the avatar. Other codes and parse errors leave
						// the current image in place, and parse errors are only logged.
						if (errcode.equals("0")) {
							String user_image = json.getJSONObject("data").getString("image");
							imageLoader.loadImage(
									BaseUrl.BaseUrl+user_image
									, user_iv_icon, true);
						}
					} catch (Exception e) {
						Log.i("-----", ""+e);
					}
				} else {
					ShowToast("请检查网络 ");
				}

			}
		}, list, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("----"+requestCode+"-result--"+resultCode);
		String path = new PictureDuct().getStoragePath();  
		// The camera branch needs RESULT_OK; the gallery and crop branches instead need non-null
		// data.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Stores the path returned by getSmallBitmap for the captured file as the profile
			// image that senddata will send.
			String bitmapPath = new PictureDuct().getSmallBitmap(
					(path + "/" + Public.fileName), 6);
			Public.login_dto.getData().setImage(bitmapPath);
			//设置拍摄后的存储路径，开启裁剪程序进行裁剪
			File file = new File(path, Public.fileName);
			Uri uri = Uri.fromFile(file);
			startPhotoZoom(uri);
			// 相册的返回码
		} else if (requestCode == 1 && data != null) {
			ContentResolver resolver = activity.getContentResolver();
			Uri originalUri = data.getData();
			try {
				// The picked image is decoded, saved under Public.fileName in the storage folder
				// and shrunk, and the crop then starts from that saved file.
				bitmap = MediaStore.Images.Media.getBitmap(resolver,
						originalUri);
				String savePath = new PictureDuct().savePicture(bitmap, new PictureDuct().getStoragePath(), Public.fileName);
				String smallBitmap = new PictureDuct().getSmallBitmap(savePath, 6);
				Public.login_dto.getData().setImage(smallBitmap);
				//设置拍摄后的存储路径，开启裁剪程序进行裁剪
				File file = new File(path, Public.fileName);
				Uri uri = Uri.fromFile(file);
				startPhotoZoom(uri);
		
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if(requestCode == 105 && data != null){
			// Because startPhotoZoom asks for return-data, the cropped bitmap comes back in the
			// "data" extra. It overwrites the saved file and the profile is sent right away.
			Bitmap bmap = data.getParcelableExtra("data");
			user_iv_icon.setImageBitmap(bmap);
			try {
				new PictureDuct().savePicture(bmap, new PictureDuct().getStoragePath(), Public.fileName);
				senddata();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX,aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Returns the cropped bitmap inside the result intent; request 105 is handled in
		// onActivityResult.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 105);
	}

	private brocast receiver;

	class brocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the address action is handled; its extra is shown both in the field and as a
			// toast.
			if (intent.getAction().equals("address")) {

				tv_location.setText(intent.getStringExtra("address"));
				ShowToast(intent.getStringExtra("address"));
			}
		}
	}
}
