/*
 * Shows the goods of one category in a pull-to-refresh grid, loading them from the server page by
 * page. onCreate reads the "id" and "name" extras, sets up an empty adapter and starts the first
 * load. Pulling up appends the next page by sending the id of the last loaded item as last_id;
 * pulling down clears everything and reloads from the start. Each request runs on a new thread and
 * reports back through the handler as message 1 (a parsed list) or message 2 (network error), and
 * the handler appends the list to totallist and the adapter together. Taps look up the item in
 * totallist by grid position and open DetailActivity with its id.
 */
package com.evvario.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltarel.Constant;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.adapter.ClassdicationShowAdapter;
import com.evvario.entity.Bean;
import com.evvario.json.Jsonget;
import com.evvario.utils.NetWorkUtil;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 商品图片展示界面
 */

public class ClassficationShowActivity extends Activity {

	private PullToRefreshGridView gridview;
	/**
	 * Every item loaded so far, in grid order; item clicks and last_id paging both read it, so it
	 * must be appended and cleared together with the adapter.
	 */
	private ArrayList<Bean> totallist = new ArrayList<Bean>();
	/**
	 * Only the page most recently delivered by the handler.
	 */
	private ArrayList<Bean> latestItems = new ArrayList<Bean>();
	ClassdicationShowAdapter adapter;
	private TextView emptytext, textactivityname;
	private ImageView imgbtn;
	String id, name;
	Boolean flag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classfication_show);
		getActionBar().hide();

		initView();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		textactivityname.setText(name);
		adapter = new ClassdicationShowAdapter(ClassficationShowActivity.this,
				new ArrayList<Bean>());
		gridview.setAdapter(adapter);
		imgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClassficationShowActivity.this.finish();
			}
		});
		// On the first call totallist is empty, so no last_id is sent and the server's first page
		// is requested.
		initThread(true);
		initRefresh();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ClassficationShowActivity.this,
						DetailActivity.class);
				// The grid position indexes totallist, which works only while totallist and the
				// adapter hold the same items in the same order.
				intent.putExtra("goods_id", totallist.get(position).getId());
				Log.d("flag", "-totallist----->" + totallist.get(position).getId());

				startActivity(intent);
			}
		});
	}

	/*
	 * 刷新加载
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时
		startLabels.setReleaseLabel("放开开始刷新");// 释放刷新
		startLabels.setRefreshingLabel("拼命加载中……");// 加载中

		Drawable drawable = getResources().getDrawable(R.drawable.refresh);

		// BOTH turns on pull-down (reload) and pull-up (next page) at once.
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		startLabels.setLoadingDrawable(drawable);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
		startLabels.setLastUpdatedLabel(sdf.format(new Date()));

		// The (false, true) proxy gets the footer labels used when pulling up, as opposed to the
		// header labels above.
		ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时
		endLabels.setReleaseLabel("放开开始加载");// 释放加载
		endLabels.setRefreshingLabel("拼命加载中……");// 加载中

		endLabels.setLoadingDrawable(drawable);
		endLabels.setLastUpdatedLabel(sdf.format(new Date()));

		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Both lists are emptied before reloading; if only one were cleared, positions
				// would stop matching the items shown.
				adapter.clear();
				totallist.clear();
				// false leaves out last_id, so the server returns the first page again.
				initThread(false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				initThread(true);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				latestItems = (ArrayList<Bean>) msg.obj;
				// An empty page means there is nothing more to load, so a toast says so while the
				// lists stay unchanged.
				if(latestItems.size()<1){
					Toast.makeText(ClassficationShowActivity.this, "已经是全部啦", Toast.LENGTH_SHORT).show();
				}
				totallist.addAll(latestItems);
				adapter.addAll(latestItems);
				// The empty text shows only when nothing at all has been loaded, not when a later
				// page comes back empty.
				if (totallist.size() < 1) {
					emptytext.setVisibility(View.VISIBLE);
				}
				// The first load is not started by a pull, so the refresh is completed only when
				// one is actually running.
				if (gridview.isRefreshing()) {
					gridview.onRefreshComplete();
				}
				break;
			case 2:
				gridview.onRefreshComplete();
				Toast.makeText(ClassficationShowActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private void initThread(Boolean flag) {
		// 请求参数
		String lastId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cat_id", id);// 获取分类id 
		// Paging example: with 20 items loaded, the id of totallist.get(19) is sent as last_id, so
		// the server returns the items after it.
		if (flag) {
			int size = totallist.size();
			if (size > 0) {
				lastId = totallist.get(size - 1).getId();// 如果totallist集合有内容则每次请求取最后一个商品id上传
				map.put("last_id", lastId);
			}
		}

		// The network check and the request are started off the main thread; results reach the UI
		// only through handler messages.
		new Thread() {
			public void run() {
				// 判断网络状态
				if (NetWorkUtil.isNetworkConnected(ClassficationShowActivity.this)) {
					// 请求数据
					XutilsNetMethod.getDataPost(Constant.CATE_GOODS_UP, map, 0,
							new RequestCallBack() {

								public void onFailure(HttpException error,
										String msg) {
									handler.sendEmptyMessage(2);
								}

								public void onSuccess(ResponseInfo rep) {
									String info = rep.result.toString();

									if (info == null) {
										Toast.makeText(
												ClassficationShowActivity.this,
												"暂无数据", Toast.LENGTH_SHORT)
												.show();
									} else {
										// 解析json数据
										ArrayList<Bean> list = Jsonget
												.request(info);

										// obtain() takes a Message from the system pool instead of
										// allocating a new one.
										Message msg = Message.obtain();
										msg.what = 1;
										msg.obj = list;

										// 发送消息
										handler.sendMessage(msg);

									}
								}
							});
				} else {
					// With no connection, message 2 ends any running refresh and shows a network
					// error toast.
					handler.sendEmptyMessage(2);
				}

			};
		}.start();
	}

	/*
	 * 绑定控件
	 */
	private void initView() {
		textactivityname = (TextView) findViewById(R.id.txt_gaibian);
		imgbtn = (ImageView) findViewById(R.id.img_back);
		emptytext = (TextView) findViewById(R.id.classficationshow_empty);
		gridview = (PullToRefreshGridView) findViewById(R.id.classficationshow_gridview);
	}
}
