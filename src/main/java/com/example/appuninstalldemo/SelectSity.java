/*
 * Lets the user pick a city from a two-level list built from asset files. onCreate reads
 * og_zone.json into provinceInfos and og_city.json into cityInfos before calling init, which needs
 * both lists. init groups cities under provinces by matching zone_id into the parallel arrays
 * province, city and city_id, then binds them to an ExpandableListView. Tapping a city sends the
 * province name, city name and city id back to the caller through setResult and closes the screen.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvitor.adapter.MyListAdapter;
import com.zenvitor.bean.CityInfo;
import com.zenvitor.bean.ProvinceInfo;
import com.zenvitor.utils.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSity extends BaseActivity {

	ExpandableListView listView;
	List<ProvinceInfo> provinceInfos;
	/**
	 * city and city_id are parallel: city_id[i][j] is the id of the city shown at city[i][j], so
	 * both must be filled in the same order.
	 */
	String city[][] = new String[0][];
	String city_id[][] = new String[0][];
	String province[];
	List<CityInfo> cityInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMenuText(true, "选择城市", false, null);
		setContentView(R.layout.selectcity);

		getProviceInfo();
		getCityInfo();

		init();

	}

	private void init() {
		// Arrays are sized by the province count, so group i in the list is provinceInfos entry i.
		// A province with no matching city keeps a null row in both city and city_id.
		province = new String[provinceInfos.size()];
		city = new String[provinceInfos.size()][];
		city_id = new String[provinceInfos.size()][];
		for (int i = 0; i < provinceInfos.size(); i++) {
			province[i] = provinceInfos.get(i).getName();
		}
		for (int i = 0; i < provinceInfos.size(); i++) {
			ArrayList<String> cityss = new ArrayList<String>();
			ArrayList<String> citys_id = new ArrayList<String>();
			for (int j = 0; j < cityInfos.size(); j++) {

				// Each match appends to the lists and then copies all matches so far into new
				// arrays. With three cities sharing a province's zone_id, city[i] is rebuilt at
				// sizes 1, 2 and 3, ending in the file order of og_city.json.
				if (provinceInfos.get(i).getZone_id()
						.equals(cityInfos.get(j).getZone_id())) {
					cityss.add(cityInfos.get(j).getName());
					citys_id.add(cityInfos.get(j).getCity_id());
					city[i] = new String[cityss.size()];
					city_id[i] = new String[citys_id.size()];
					for (int m = 0; m < cityss.size(); m++) {
						city[i][m] = cityss.get(m);
						city_id[i][m] = citys_id.get(m);
					}
				}

			}
		}

		listView = (ExpandableListView) findViewById(R.id.myExpandableListView);
		final MyListAdapter adapter = new MyListAdapter(this, listView,
				province, city);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String cityName = (String) adapter.getChild(groupPosition,
						childPosition);
				String provinceName = (String) adapter.getGroup(groupPosition);
				// The launching Intent is reused as the result. cityId is read from city_id at the
				// same group and child positions the adapter reported.
				Intent data = SelectSity.this.getIntent();
				data.putExtra("provinceName", provinceName);
				data.putExtra("cityName", cityName);
				data.putExtra("cityId", city_id[groupPosition][childPosition]);
				setResult(RESULT_OK, data);
				finish();
				return false;
			}
		});
	}

	/**
	 * 获取省级信息
	 * 
	 * @return
	 */
	private List<ProvinceInfo> getProviceInfo() {

		// Reads the whole asset into one string, line by line; line breaks are dropped, which JSON
		// parsing tolerates. Each element of the "RECORDS" array must have zone_id, code and name
		// strings.
		AssetManager assetManager = getAssets(); // 获取assets文件夹目录
		try {
			InputStream is = assetManager.open("og_zone.json");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			String line = null;
			StringBuffer stringBuffer = new StringBuffer();
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
			}
			bufferedReader.close();
			JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("RECORDS");

			// The list is created only after the whole file parses. An IO error or malformed file
			// leaves the field null, and a record missing a key stops the loop with the list
			// partly filled. init assumes the list is non-null.
			provinceInfos = new ArrayList<ProvinceInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ProvinceInfo provinceInfo = new ProvinceInfo();
				JSONObject object = (JSONObject) jsonArray.get(i);
				String zone_id = object.getString("zone_id");
				String code = object.getString("code");
				String name = object.getString("name");
				provinceInfo.setZone_id(zone_id);
				provinceInfo.setCode(code);
				provinceInfo.setName(name);
				provinceInfos.add(provinceInfo);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return provinceInfos;
	}

	/**
	 * 获取市级信息
	 * 
	 * @return
	 */
	private List<CityInfo> getCityInfo() {

		AssetManager assetManager = getAssets(); // 获取assets文件夹目录
		try {
			InputStream is = assetManager.open("og_city.json");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			String line = null;
			StringBuffer stringBuffer = new StringBuffer();
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
			}
			bufferedReader.close();
			JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("RECORDS");

			// Same format as the province file, plus city_id; zone_id links each city to its
			// province.
			cityInfos = new ArrayList<CityInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				CityInfo cityInfo = new CityInfo();
				JSONObject object = (JSONObject) jsonArray.get(i);
				String city_id = object.getString("city_id");
				String zone_id = object.getString("zone_id");
				String code = object.getString("code");
				String name = object.getString("name");
				cityInfo.setCity_id(city_id);
				cityInfo.setZone_id(zone_id);
				cityInfo.setCode(code);
				cityInfo.setName(name);
				cityInfos.add(cityInfo);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cityInfos;
	}

}
