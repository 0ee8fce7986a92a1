/*
 * Fetches the current user's coupon codes once on create and lists them. It posts user_id, read
 * from shared preferences, and expects code "1". For each entry it builds a two-line row: the
 * code, then name, amount and used state. A failed request shows a network toast; a rejected one
 * shows the server's msg.
 */
package com.evvario.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veltarel.Constant;
import com.evvario.utils.ShareUtils;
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
 * 商家入口：获取优惠券列表，顾客用券码兑换（user/userAddBonus）
 */
public class MerhcantActivity extends Activity {
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymessage);
		((TextView) findViewById(R.id.txt_gaibian)).setText("我的优惠券码");
		listview = findViewById(R.id.myinfo_listView);
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareUtils.getSharePreStr(this, "user_id"));
		XutilsNetMethod.getDataPost(Constant.IP_SERVICE + Constant.BUSSINESSCODE, map, 0, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// The code is compared as the string "1"; any other value shows the server's
					// msg and leaves the list empty.
					if (!obj.getString("code").equals("1")) {
						Toast.makeText(MerhcantActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					List<Map<String, String>> codes = new ArrayList<Map<String, String>>();
					JSONArray data = obj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						// getString throws JSONException for a missing key, so one bad entry drops
						// the whole list.
						JSONObject code = data.getJSONObject(i);
						Map<String, String> row = new HashMap<String, String>();
						row.put("bonus_sn", code.getString("bonus_sn"));
						// E.g. type_name "A", type_money "20" and is_used "1" give "A  ¥20  已使用".
						// Any is_used other than "1" reads as unused.
						row.put("info", code.getString("type_name") + "  ¥" + code.getString("type_money")
								+ (code.getString("is_used").equals("1") ? "  已使用" : "  未使用"));
						codes.add(row);
					}
					// bonus_sn goes to the first line and the composed info to the second.
					listview.setAdapter(new SimpleAdapter(MerhcantActivity.this, codes,
							android.R.layout.simple_list_item_2, new String[] { "bonus_sn", "info" },
							new int[] { android.R.id.text1, android.R.id.text2 }));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MerhcantActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Click handler with the View signature; only the back image is handled, and it closes the
	 * page.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
