/*
 * Loads the current child's birthday images from child/birthdayimagelist and sends the reply to
 * two places: the top banner, and a grid with one cell per entry. Tapping a cell stores that
 * cell's image_back view in image_select and starts PictureGetUtil with the static click flag
 * raised. The chosen picture comes back through onActivityResult and is drawn into image_select. A
 * file decoded from the storage path for request code 0 and a content Uri for request code 1 are
 * the two routes in. image_select therefore has to be set by a tap before any result arrives.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_birthdayimagelist;
import com.zenvitor.adapter.Birthday_Gridview_Adapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.utils.PictureGetUtil;
import com.zenvitor.weight.AdBannerView_birth;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.PictureDuct;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 生日纪念：上面轮播宝宝每个生日的照片，下面每岁一格，点一格可拍照或从相册选一张放上
 */
public class BirthdaySouvenirActivity extends BaseActivity {

	/** 为true时PictureGetUtil一创建就弹出选图 **/
	public static boolean click = false;

	Activity activity;
	RelativeLayout layout_banner;
	AdBannerView_birth adBannerView;
	GridView gridview;
	Request_birthdayimagelist dto;
	/** 正在选图的那一格 **/
	ImageView image_select;
	/**
	 * Created when the activity is constructed and shared by the banner and the grid adapter,
	 * which both receive it in GetData.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_souvenir);
		setMenuText(true, "生日纪念", false, null);
		init();
		GetData();
	}

	private void init() {
		activity = this;
		layout_banner = (RelativeLayout) findViewById(R.id.layout_banner);
		adBannerView = (AdBannerView_birth) findViewById(R.id.adBannerView2);
		gridview = (GridView) findViewById(R.id.gridview);
		// Makes the banner half the screen width minus 5; a width of 720 gives a height of 355.
		BaseToll.SetList_itemHeight_int(BaseToll.GetPhonePX(activity)
				.getSc_width() / 2 - 5, layout_banner, activity);
		// Uses the activity itself as the listener; the onItemClick override below receives the
		// taps.
		gridview.setOnItemClickListener(this);
	}

	private void GetData() {
		ArrayList<BasicNameValuePair> lpamears = new ArrayList<>();
		String time_cur = BaseToll.MilliTime_Ten();
		lpamears.add(new BasicNameValuePair("timestamp", time_cur));
		lpamears.add(new BasicNameValuePair("child_id", Public.login_dto
				.getData().getChild_id()));
		// The sign is the MD5 of the timestamp followed by child_id, built from the same two
		// values sent above, so the two must stay in step.
		lpamears.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.login_dto.getData().getChild_id())));
		lpamears = HttpUtil.postresult(lpamears);
		LoadDialog dialog = new LoadDialog(activity, true,
				"child/birthdayimagelist");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						dto = GetGson().fromJson(json.toString(),
								Request_birthdayimagelist.class);
						// A failed errcode check shows the server's errmsg instead of filling the
						// banner and grid.
						if (BaseToll.CheckJson(dto.getErrcode())) {
							adBannerView.init(handler, dto,
									BaseToll.SetXutilBitmap(activity));
							// 每条数据一格，格子的文字与数据的岁数一致
							ArrayList<String> list = new ArrayList<String>();
							for (int i = 0; i < dto.getData().size(); i++) {
								list.add(dto.getData().get(i).getBirthday_age()
										+ "岁");
							}
							gridview.setAdapter(new Birthday_Gridview_Adapter(
									list, dto, activity, BaseToll
											.SetXutilBitmap(activity), handler));
						} else {
							ShowToast(dto.getErrmsg());
						}
					} catch (Exception e) {
					}
				} else {
					// A null result is the only case reported as a network problem.
					ShowToast("请检查网络 ");
				}
			}
		}, lpamears, null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// Kept in a field because the picture arrives later in onActivityResult, which has no
		// other way to know which cell was tapped.
		image_select = (ImageView) view.findViewById(R.id.image_back);
		// The flag is true only while PictureGetUtil is being constructed, then reset, so only
		// this construction opens the picker at once.
		click = true;
		new PictureGetUtil(image_select, null, activity, "birthday");
		click = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the cell's current image unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 0) {
			// 拍照的图片在PictureGetUtil设的路径里
			String path = new PictureDuct().getStoragePath() + "/"
					+ Public.fileName;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750,
			// one sixteenth of the pixels.
			options.inSampleSize = 4;
			image_select.setImageBitmap(BitmapFactory.decodeFile(path, options));
		} else if (requestCode == 1 && data != null) {
			Uri uri = data.getData();
			try {
				// Loads the gallery image at full size, with no sampling as in the camera branch.
				image_select.setImageBitmap(MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri));
			} catch (IOException e) {
				// On a read failure the cell keeps its previous image.
				e.printStackTrace();
			}
		}
	}

}
