/*
 * Displays one order's product, address and totals from string extras passed by the caller, and
 * offers two actions: opening the product page or deleting the order on the server. onCreate
 * copies every extra into fields before calling init, because init reads those fields to fill the
 * views. Deletion sends a signed request, and on success removes the entry at the passed index
 * from MyOrderActivity.orders so the order list matches the server before this screen closes.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommOrderAty extends BaseActivity {

	private String id;
	private String address;
	private String pic;
	private String name;
	private String intro;
	private String prince;
	private String count;
	private String payfor;
	private String allcount;
	private String midou_cp;
	private String comment;
	private String Order_number;
	/**
	 * Position of this order in MyOrderActivity.orders; it must still point at the same entry when
	 * deletion succeeds.
	 */
	private int index;

	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_order_aty);
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		address = bundle.getString("address");
		pic = bundle.getString("pic");
		name = bundle.getString("name");
		intro = bundle.getString("intro");
		prince = bundle.getString("prince");
		count = bundle.getString("count");
		payfor = bundle.getString("payfor");
		allcount = bundle.getString("allcount");
		midou_cp = bundle.getString("midou_cp");
		comment = bundle.getString("comment");
		Order_number = bundle.getString("Order_number");
		index = bundle.getInt("index");
		init();
	}

	private void init() {
		setMenuText(true, "商品详情", false, "");
		// The picture URL is the BaseUrl.BaseUrl prefix joined with the relative pic path from the
		// extras.
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		TextView tv_address = (TextView) findViewById(R.id.comm_order_addaddress);
		ImageView iv_pic = (ImageView) findViewById(R.id.comm_order_pic);
		TextView tv_name = (TextView) findViewById(R.id.comm_order_name);
		TextView tv_prince = (TextView) findViewById(R.id.comm_order_prince);
		TextView tv_intro = (TextView) findViewById(R.id.comm_order_intro);
		TextView tv_count = (TextView) findViewById(R.id.comm_order_count);
		TextView tv_comment = (TextView) findViewById(R.id.comm_order_tv_comment);
		TextView tv_payfor = (TextView) findViewById(R.id.comm_order_tv_payfor);
		TextView tv_allcount = (TextView) findViewById(R.id.comm_order_allcount);
		TextView tv_midou = (TextView) findViewById(R.id.comm_order_midou_cp);

		// Both buttons route to this activity's onClick, which calls super first and then switches
		// on the view id.
		findViewById(R.id.comm_order_submit).setOnClickListener(this);
		findViewById(R.id.comm_order_delete).setOnClickListener(this);

		tv_address.setText(address);
		imageLoader.loadImage(BaseUrl.BaseUrl + pic, iv_pic, true);
		tv_name.setText(name);
		tv_prince.setText("¥" + prince);
		tv_intro.setText(intro);
		tv_count.setText("x" + count);
		tv_comment.setText(comment);
		tv_payfor.setText(payfor);
		tv_allcount.setText("商品总额：¥" + allcount);
		tv_midou.setText("蜜豆优惠：¥" + midou_cp);
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 删除订单
		case R.id.comm_order_delete:
			deleteOrder();
			break;
		// 点击商品跳转商品页面
		case R.id.comm_order_submit:
			Bundle bun = new Bundle();
			bun.putString("id", id);
			bun.putString("price", prince);
			// Only the product id and price are passed on; this screen is then finished
			// explicitly.
			ToIntent(CommDetailAty.class, bun, false);
			finish();
			break;
		}
	}

	private void deleteOrder() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// One timestamp value is used both as a parameter and inside the signed string, so both
		// must come from this single call.
		String time_cur = BaseToll.MilliTime_Ten();
		list.add(new BasicNameValuePair("timestamp", time_cur));
		list.add(new BasicNameValuePair("order_number", Order_number));
		list.add(new BasicNameValuePair("uid", Public.login_dto.getData()
				.getUid()));
		// The sign input is timestamp, order number and uid concatenated in that order: timestamp
		// T, order N and uid U give T+N+U.
		list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Order_number + Public.login_dto.getData().getUid())));
		// The list is replaced by whatever postresult returns, and that returned list is what gets
		// sent.
		list = HttpUtil.postresult(list);
		LoadDialog Rdialog = new LoadDialog(this, true, "order/remove");
		Rdialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				// A null result is ignored: no toast is shown and the screen stays open.
				if (result != null) {
					try {
						String errcode = new JSONObject(result)
								.getString("errcode");
						System.out.println(result);
						// Only errcode "0" counts as success; any other code, a body without
						// errcode, or text that is not JSON shows the failure toast.
						if (errcode.equals("0")) {
							ShowToast("删除成功");
							// The entry is removed by index before finish, so the order list no
							// longer holds this order when the user returns to it.
							MyOrderActivity.orders.remove(index);
							finish();
						} else {
							ShowToast("删除失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ShowToast("删除失败");
					}
				}
			}
		}, list, null, null);
	}
}
