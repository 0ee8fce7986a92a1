/*
 * Shows a pull-to-refresh grid of goods loaded from one server endpoint, and opens a detail screen
 * when an item is tapped. initData posts the request through XutilsNetMethod, and the callback
 * parses the reply with MatchJson and hands the list to the handler. The handler appends the list
 * to both totallist and the adapter and ends any refresh in progress. Because both lists hold the
 * same items in the same order, a grid position indexes totallist. Pulling down clears both lists
 * and reloads, while pulling up only ends the refresh.
 */
package com.belrovo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.DetailActivity;
import com.evvario.adapter.MatchAdapter;
import com.evvario.entity.MatchBean;
import com.evvario.json.MatchJson;
import com.evvario.utils.CheckLoad;
import com.evvario.xutils.XutilsNetMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日爆款界面
 */
public class PopularityActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshGridView gridview;
	private MatchAdapter adapter;
	private String url = "http://www.shop.example/tp/front/people_key";
	/**
	 * Mirrors the adapter's items and is used for the click lookup and the last_id paging value;
	 * each add and clear is paired with a matching adapter call.
	 */
	private List<MatchBean> totallist = new ArrayList<MatchBean>();
	/**
	 * Created while the activity is being constructed, so it runs on the UI thread and lets the
	 * network callbacks reach the views by posting message 1 (parsed list in obj) or message 2
	 * (failure).
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				List<MatchBean> list = null;
				list = (List<MatchBean>) msg.obj;
				// Both lists grow together; appending to only one would make onItemClick open the
				// wrong goods.
				totallist.addAll(list);
				adapter.addAll(list);

				if (gridview.isRefreshing()) {
					gridview.onRefreshComplete();
				}
				// An empty parsed list still completes the refresh above and only adds a notice.
				if (list.size() == 0) {
					Toast.makeText(PopularityActivity.this, "亲!没有更多的数据了", Toast.LENGTH_SHORT).show();
				}

				break;

			case 2:
				gridview.onRefreshComplete();
				Toast toast = Toast.makeText(PopularityActivity.this, "请求失败", Toast.LENGTH_SHORT);
				toast.show();
				break;
			
			default:
				break;
			}

		}

	};
	private ImageView imgBack;
	private ImageView other;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_popularity);
		CheckLoad.isLoginOut(PopularityActivity.this);

		// The background and click listener set here are overwritten further down, where the
		// activity itself becomes the listener; both paths end in finish().
		imgBack = (ImageView) findViewById(R.id.btn_message);
		imgBack.setBackgroundResource(R.drawable.icon_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.title);
		other = (ImageView) findViewById(R.id.btn_ser);
		other.setVisibility(View.GONE);

		title.setText("今日爆款");
		imgBack.setBackgroundResource(R.drawable.btn_back);
		imgBack.setOnClickListener(this);

		gridview = (PullToRefreshGridView) findViewById(R.id.sortfragment_gridview);

		adapter = new MatchAdapter(PopularityActivity.this, new ArrayList<MatchBean>());
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// The first load runs before the refresh listener is attached and sends no last_id.
		initData(false);
		initRefresh();

	}

	private void initRefresh() {

		ILoadingLayout loadingLayoutProxy = gridview.getLoadingLayoutProxy(true, false);
		loadingLayoutProxy.setPullLabel("下拉刷新");
		loadingLayoutProxy.setReleaseLabel("放开开始刷新");
		loadingLayoutProxy.setRefreshingLabel("拼命加载中……");
		Drawable drawable = getResources().getDrawable(R.drawable.refresh);
		// BOTH enables pulling at the top and at the bottom; the two proxies label the start
		// (true, false) and end (false, true) loading layouts.
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayoutProxy.setLoadingDrawable(drawable);
		// Formatted once here, so the last-updated label shows the setup time rather than the time
		// of each later refresh.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
		loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()));

		ILoadingLayout loadingLayoutProxyup = gridview.getLoadingLayoutProxy(false, true);
		loadingLayoutProxyup.setPullLabel("上拉加载");
		loadingLayoutProxyup.setReleaseLabel("放开开始加载");
		loadingLayoutProxyup.setRefreshingLabel("拼命加载中……");
		loadingLayoutProxyup.setLoadingDrawable(drawable);
		loadingLayoutProxyup.setLastUpdatedLabel(sdf.format(new Date()));

		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Clearing both lists before the reload keeps a refresh from duplicating items.
				adapter.clear();
				totallist.clear();
				initData(false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// everything is already loaded; just end the refresh state
				if (gridview.isRefreshing()) {
					gridview.onRefreshComplete();
				}
				Toast.makeText(PopularityActivity.this, "已全部加载完毕", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void initData(boolean flag) {
		Map<String, String> map = new HashMap<String, String>();
		if (flag) {
			// With flag set, the goods id of the last loaded item is sent as last_id, and only
			// once totallist holds two or more items (size 2 gives 1 > 0).
			if (totallist.size() - 1 > 0) {
				map.put("last_id", totallist.get(totallist.size() - 1).getGoods_id());
			}
		}
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				List<MatchBean> json = MatchJson.request(result);
				Message msg = Message.obtain();
				msg.obj = json;
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Message 2 makes the handler end the refresh spinner and show a failure toast.
				handler.sendEmptyMessage(2);
				error.printStackTrace();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// The position is read straight from totallist, which relies on it matching the adapter's
		// order.
		String id = totallist.get(position).getGoods_id();
		Intent intent = new Intent(PopularityActivity.this, DetailActivity.class);
		intent.putExtra("goods_id", id);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
}
