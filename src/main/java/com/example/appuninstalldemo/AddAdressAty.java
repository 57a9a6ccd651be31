/*
 * Collects a shipping address (recipient name, mobile number, city and street) and posts it to the
 * user/addresshandle endpoint. The city is not typed: tapping it opens SelectSity for a result,
 * and onActivityResult fills the label and keeps cityId. The add button checks every field and the
 * mobile pattern before addAdress builds and signs the form, with cityId going into both the form
 * and the signature.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddAdressAty extends BaseActivity {
	/**
	 * Plain fields hold the trimmed input read at click time; cityId is set only in
	 * onActivityResult and stays null until a city has been picked.
	 */
	String uname, mobile, cityname, adr,cityId;
	private EditText name, number, adress;
	private TextView city;
	private Button addBtn;
	/**
	 * Request code for the city picker; onActivityResult accepts a reply only with this code and
	 * RESULT_OK.
	 */
	int REQUSET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_order);
		setMenuText(true, "收货地址", false, null);
		init();
	}

	private void init() {
		name = (EditText) findViewById(R.id.adress_name_et);
		number = (EditText) findViewById(R.id.adress_num_et);
		adress = (EditText) findViewById(R.id.adress_adress_et);
		city=(TextView)findViewById(R.id.adress_city_et);
		addBtn = (Button) findViewById(R.id.adress_add_btn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uname = name.getText().toString().trim();
				mobile = number.getText().toString().trim();
				cityname=city.getText().toString().trim();
				adr = adress.getText().toString().trim();
				// Fields are checked in the order name, mobile, city, street, and any empty one
				// gives the same toast; the phone pattern is tested only once all four are filled.
				if (!uname.equals("")) {
					if (!mobile.equals("")) {
						if(!cityname.equals("")){
							if(!adr.equals("")){
								// matches() must cover the trimmed number: a "1", two more
								// characters, then 8 digits, so 11 characters in all.
								// For example "13800138000" passes.
								if (mobile.matches("1[3|4|5|8][0-9]\\d{8}"))
								{
						        addAdress(uname, mobile, cityname, adr);	
								// The activity closes once the server has saved the address;
								// a failed save is shown to the user.
								}else{
									ShowToast("请输入正确的手机号码");
								}
						} else {
							ShowToast("请将信息填写完整");
							}
					} else {
						ShowToast("请将信息填写完整");
					}
					} else {
						ShowToast("请将信息填写完整");
					}
				} else {
					ShowToast("请将信息填写完整");
				}

			}
		});
		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen city comes back through onActivityResult under REQUSET.
				ToIntentForResult(SelectSity.class, REQUSET);

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			// Province and city are joined with no separator, and this joined label later becomes
			// the start of the posted address.
			city.setText(data.getStringExtra("provinceName")+data.getStringExtra("cityName"));
			city.setTextColor(Color.BLACK);
			// Kept apart from the label because the form field city_id and the signature use the
			// id, not the text.
			cityId=data.getStringExtra("cityId");
			}
	}
	protected void addAdress(String name, String mobile, String cityname,
			String adress) {
		ArrayList<BasicNameValuePair> list_value = new ArrayList<BasicNameValuePair>();
		// One timestamp serves as a form field and as the first part of the signed string, so both
		// take it from this single call.
		String time_cur = BaseToll.MilliTime_Ten();
		 // The posted address is the city label followed directly by the street text.
		 String address=cityname+adress;
		list_value.add(new BasicNameValuePair("timestamp", time_cur));
		list_value.add(new BasicNameValuePair("address_id", ""));
		list_value.add(new BasicNameValuePair("uid", Public.login_dto
				.getData().getUid()));
		list_value.add(new BasicNameValuePair("name", name));
		list_value.add(new BasicNameValuePair("mobile", mobile));
		list_value.add(new BasicNameValuePair("city_id", cityId));
		list_value.add(new BasicNameValuePair("address", address));
		// The signature is Sing_Md5 over timestamp, uid, name, mobile, cityId and the combined
		// address joined in that order, the same values sent in the fields above.
		list_value.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
             
                + Public.login_dto.getData().getUid() + name+mobile+cityId+address)));
		// The list returned by HttpUtil.postresult replaces the original and is what LoadDialog
		// sends.
		list_value = HttpUtil.postresult(list_value);
		LoadDialog submitDia = new LoadDialog(this, true, "user/addresshandle");
		submitDia.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
            System.out.println("添加：----"+result);
				try {
					// Success means errcode equal to the string 0; any other code or a parse error
					// falls through to the failure toast.
					if (new JSONObject(result).getString("errcode").equals("0")) {
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ShowToast("添加失败");
			}

		}, list_value, null, null);
		
	}

}
