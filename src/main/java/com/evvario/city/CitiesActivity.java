/*
 * Picks a region in up to three steps: province, city, district. Each pick stores the name under
 * that level's key and loads the children of the chosen id. After the third pick, or when a lower
 * level comes back empty, the page returns all three keys with result code 101, filling unpicked
 * ones with "". The back button closes without a result.
 */
package com.evvario.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veltarel.Constant;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级联动：省 → 市 → 区，结果码101带回shengName、shiName、xianName
 */
public class CitiesActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final String[] TITLES = { "选择省份", "选择城市", "选择区县" };
	private static final String[] KEYS = { "shengName", "shiName", "xianName" };
	private TextView txt_gaibian;
	private ListView listview;
	/**
	 * Region ids in the same order as the names on screen, so a clicked position indexes both.
	 */
	private List<String> ids = new ArrayList<String>();
	/**
	 * Collects the picked names across levels until the page finishes.
	 */
	private Intent result = new Intent();
	/**
	 * Current step: 0 province, 1 city, 2 district; it also indexes TITLES and KEYS.
	 */
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymessage);
		txt_gaibian = (TextView) findViewById(R.id.txt_gaibian);
		listview = (ListView) findViewById(R.id.myinfo_listView);
		listview.setOnItemClickListener(this);
		// Provinces are loaded without a region_id.
		load(Constant.PROVINCE, null);
	}

	private void load(String path, String regionId) {
		Map<String, String> map = new HashMap<String, String>();
		if (regionId != null) {
			map.put("region_id", regionId);
		}
		XutilsNetMethod.getDataPost(Constant.IP_SERVICE + path, map, 0, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<String> names = new ArrayList<String>();
				// Cleared before parsing, so ids always matches the list about to be shown.
				ids.clear();
				try {
					JSONArray data = new JSONObject(responseInfo.result).optJSONArray("data");
					// A missing data array leaves both lists empty instead of throwing.
					for (int i = 0; data != null && i < data.length(); i++) {
						ids.add(data.getJSONObject(i).getString("region_id"));
						names.add(data.getJSONObject(i).getString("region_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A city or district level with no entries ends the picking there, e.g. a city
				// with no districts returns xianName as "". An empty province list is simply shown
				// empty.
				if (names.isEmpty() && level > 0) {
					finishWithResult();
					return;
				}
				txt_gaibian.setText(TITLES[level]);
				listview.setAdapter(new ArrayAdapter<String>(CitiesActivity.this,
						android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(CitiesActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored under the current level's key before level is advanced.
		result.putExtra(KEYS[level], (String) parent.getItemAtPosition(position));
		// After the third pick level reaches 3, KEYS.length, and the page finishes.
		if (++level == KEYS.length) {
			finishWithResult();
		} else {
			// Cities and districts both come from Constant.CITY, keyed by the parent's region_id.
			load(Constant.CITY, ids.get(position));
		}
	}

	private void finishWithResult() {
		for (String key : KEYS) {
			// Unpicked levels get "" so the caller always finds all three extras.
			if (!result.hasExtra(key)) {
				result.putExtra(key, "");
			}
		}
		setResult(101, result);
		finish();
	}

	/**
	 * Leaving this way sets no result, so the caller receives RESULT_CANCELED.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
