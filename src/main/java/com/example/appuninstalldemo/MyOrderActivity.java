/*
 * Lists the logged-in user's orders and opens an order screen for the one tapped. getMyOrderList
 * sends a signed request to "user/order" and copies each object in the reply's "data" array into
 * an OrderListItemVO. The result goes into the static orders list, which the adapter and the click
 * handler both read by position. A tap packs the order's fields into a Bundle, starts CommOrderAty
 * and closes this screen.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvitor.Dto.Public;
import com.zenvitor.adapter.MyOrderListAdapter;
import com.zenvitor.bean.OrderListItemVO;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {
	private ListView lv;
	/**
	 * Public and static, so the list outlives this activity instance. It is replaced with a new
	 * list on each successful load and is null until then.
	 */
	public  static ArrayList<OrderListItemVO>
 orders;
	MyOrderListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		init();
	}
	/**
	 * Holds the last tapped position, which is also passed on as "index" so the next screen can
	 * refer back to the same entry in orders.
	 */
	int index;
	private void init() {
		setMenuText(true, "我的订单",false,null);
		lv = (ListView) findViewById(R.id.myOrderList);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				index = position;
				OrderListItemVO itemVO = orders.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("id", itemVO.getProduct_id());
				// Builds a two-line label from recipient name, mobile, zone, city and street. For
				// example, zone "A", city "B" and address "C" give a second line of "收货地址：ABC",
				// with no separators.
				bundle.putString("address", "收货人："+ itemVO.getExpress_name() + " "+itemVO.getExpress_mobile()+"\n收货地址："+itemVO.getZone_name() +itemVO.getCity_name()+itemVO.getExpress_address())  ;
				bundle.putString("pic", itemVO.getProduct_thumb());
				bundle.putString("name", itemVO.getProduct_name());
				bundle.putString("intro",itemVO.getProduct_intro());
				bundle.putString("prince",itemVO.getProduct_nowprice());
				bundle.putString("count", itemVO.getOrder_quantity());
				// The payment method and "midou_cp" are fixed values here, not taken from the
				// order.
				bundle.putString("payfor", "支付宝");
				bundle.putString("allcount", itemVO.getOrder_total());
				bundle.putString("midou_cp","0");
				bundle.putString("comment", itemVO.getOrder_comment());
				bundle.putString("Order_number", itemVO.getOrder_number());
				bundle.putInt("index", index);
				ToIntent(CommOrderAty.class, bundle, false);
				// Closing this screen means returning from CommOrderAty creates a new activity,
				// which loads the list again.
				finish();
			}
		});
		getMyOrderList();
	}

	private void getMyOrderList() {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(); 
		String time_cur = BaseToll.MilliTime_Ten();
		nvps.add(new BasicNameValuePair("timestamp", time_cur));
		nvps.add(new BasicNameValuePair("uid", Public.login_dto.getData().getUid()));
		// The signature is the MD5 of the timestamp followed by the uid, matching the other signed
		// requests in this package.
		nvps.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + Public.login_dto.getData().getUid())));
		nvps = HttpUtil.postresult(nvps);
		LoadDialog dialog = new LoadDialog(this, true, "user/order");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				// Writes the raw server reply to standard output.
				System.out.println("---"+result);
				try {
					// There is no errcode check. A null reply does nothing, and a reply without a
					// "data" array throws into the catch below.
					if (null != result) {

						JSONObject json = new JSONObject(result);
						JSONArray array = json.getJSONArray("data");
						OrderListItemVO orderlist;
						// A new list is made before parsing. If a later item fails, orders keeps
						// the partial list, but no adapter is set for it.
						orders = new ArrayList<OrderListItemVO>();
						for (int i = 0; i< array.length();i++) {
							// getString throws if a key is missing, so one incomplete order aborts
							// the whole load and shows "数据异常".
							JSONObject temp = array.getJSONObject(i); 
							orderlist = new OrderListItemVO();
							orderlist.setOrder_address_id(temp.getString("order_address_id"));
							orderlist.setOrder_comment(temp.getString("order_comment"));
							orderlist.setOrder_id(temp.getString("order_id"));
							orderlist.setOrder_number(temp.getString("order_number"));
							orderlist.setOrder_pay_id(temp.getString("order_pay_id"));
							orderlist.setOrder_product_id(temp.getString("order_product_id"));
							orderlist.setOrder_quantity(temp.getString("order_quantity"));
							orderlist.setOrder_status_id(temp.getString("order_status_id"));
							orderlist.setOrder_total(temp.getString("order_total"));
							orderlist.setOrder_point(temp.getString("order_point"));
							orderlist.setOrder_uid(temp.getString("order_uid"));
							orderlist.setOrder_date(temp.getString("order_date"));
							orderlist.setDate_modified(temp.getString("date_modified"));
							orderlist.setOrder_pay_status_name(temp.getString("order_pay_status_name"));
							orderlist.setOrder_status_name(temp.getString("order_status_name"));
							orderlist.setProduct_category_id(temp.getString("product_category_id"));
							orderlist.setProduct_category_name(temp.getString("product_name"));
							orderlist.setProduct_date(temp.getString("product_date"));
							orderlist.setProduct_express(temp.getString("product_express"));
							orderlist.setProduct_id(temp.getString("product_id"));
							orderlist.setProduct_image(temp.getString("product_image"));
							orderlist.setProduct_intro(temp.getString("product_intro"));
							orderlist.setProduct_name(temp.getString("product_name"));
							orderlist.setProduct_nowprice(temp.getString("product_nowprice"));
							orderlist.setProduct_oldprice(temp.getString("product_oldprice"));
							orderlist.setProduct_quantity(temp.getString("product_quantity"));
							orderlist.setProduct_sort_order(temp.getString("product_sort_order"));
							orderlist.setProduct_status(temp.getString("product_status"));
							orderlist.setProduct_thumb(temp.getString("product_thumb"));
							orderlist.setExpress_name(temp.getString("express_name"));
							orderlist.setExpress_mobile(temp.getString("express_mobile"));
							orderlist.setCity_name(temp.getString("city_name"));
							orderlist.setZone_name(temp.getString("zone_name"));
							orderlist.setExpress_address(temp.getString("express_address"));
							orders.add(orderlist);
						}
						adapter = new MyOrderListAdapter(MyOrderActivity.this,orders);
						lv.setAdapter(adapter);
					}
				} catch (Exception e) {
					ShowToast("数据异常");
				}
			}
		}, nvps, null, null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// adapter is null until the first load succeeds. After that, the rows are redrawn from the
		// current contents of the shared orders list.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
