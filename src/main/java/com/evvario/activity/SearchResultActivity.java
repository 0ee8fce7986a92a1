/*
 * Runs a product search using the content, cate, size and color extras and shows the results in a
 * pull-to-refresh grid. A pull down clears everything and reloads from the start. A pull up sends
 * the id of the last loaded item as last_id to get the next page. Each request checks connectivity
 * and posts on a worker thread. Results come back to the main-thread handler as message 1 carrying
 * the parsed list, and failures as message 2. totallist is kept in step with the adapter, so a
 * grid position maps to a goods id for the detail screen.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

public class SearchResultActivity extends Activity {
	private PullToRefreshGridView searchResult_gridview;
	private TextView textactivityname;
	private ImageView img_back;
	private String content;
	/**
	 * Mirrors the adapter's items in the same order. It supplies last_id for paging and the goods
	 * id for clicks, so it must always be cleared and filled together with the adapter.
	 */
	private ArrayList<Bean> totallist = new ArrayList<Bean>();
	private TextView emptyView;
	private String cate, size, color;
	private ClassdicationShowAdapter adapter;

	/**
	 * Created on the main thread, so it runs there and can touch views. Both message types stop
	 * the refresh spinner, because the list otherwise stays in its refreshing state.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(SearchResultActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				if (searchResult_gridview.isRefreshing()) {
					searchResult_gridview.onRefreshComplete();
				}
				break;
			case 1:
				ArrayList<Bean> list = (ArrayList<Bean>) msg.obj;
				// An empty page is reported as "all loaded" but is still appended, which is
				// harmless because it adds nothing.
				if (list.size() < 1) {
					Toast.makeText(SearchResultActivity.this, "已经是全部啦", Toast.LENGTH_SHORT)
							.show();
				}
				adapter.addAll(list);
				totallist.addAll(list);
				// The empty view is shown only when nothing is loaded at all. An empty first page
				// shows it, while an empty later page leaves totallist non-empty and only triggers
				// the toast.
				if (totallist.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
				}
				if (searchResult_gridview.isRefreshing()) {
					searchResult_gridview.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		getActionBar().hide();
		// initView must run first, because initData sets the title view and its first request
		// posts results into the adapter created there.
		initView();
		initData();
		pullLayout();
	}

	private void initData() {
		textactivityname.setText("搜索信息");
		content = getIntent().getStringExtra("content");
		cate = getIntent().getStringExtra("cate");
		size = getIntent().getStringExtra("size");
		color = getIntent().getStringExtra("color");
		getData(false);

	}

	/**
	 * flag false loads the first page. flag true continues after the last loaded item, but falls
	 * back to a first-page request when nothing is loaded yet. Missing extras go into the map as
	 * null values.
	 */
	private void getData(final boolean flag) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("cate", cate);
		map.put("size", size);
		map.put("color", color);
		Log.i("content", content + "");
		// 有已加载的数据时，从最后一条之后继续加载
		if (flag && !totallist.isEmpty()) {
			// The last item's id acts as the paging cursor. For example, if 20 items are loaded,
			// the 20th item's id is sent.
			map.put("last_id", totallist.get(totallist.size() - 1).getId());
		}
		// 子线程检查网络，再请求数据。
		new Thread() {
			@Override
			public void run() {

				Log.d("flag", content + "---" + size + "---" + color+"---"+cate);
				if (NetWorkUtil.isNetworkConnected(SearchResultActivity.this)) {
					// 利用xutils请求网络数据。
					XutilsNetMethod.getDataPost(
							"http://shop.example/tp/front/search", map, 0,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String info = responseInfo.result
											.toString();
									Log.d("fllog", "-----info--->" + info);
									// 网络数据为空 网络数据有解析
									if (info == null) {
										Toast.makeText(
												SearchResultActivity.this,
												"暂无数据", Toast.LENGTH_SHORT).show();
									} else {
										// json解析数据。
										ArrayList<Bean> list = Jsonget
												.request(info);
										Log.d("flog", "---------->"
												+ list.toString());
										// Message.obtain takes a message from the system pool
										// instead of allocating a new one.
										Message msg = Message.obtain();
										msg.what = 1;
										msg.obj = list;
										handler.sendMessage(msg);
									}

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									error.printStackTrace();
									handler.sendEmptyMessage(2);
								}
							});
				} else {
					// 检查不到网络。
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private void initView() {
		searchResult_gridview = (PullToRefreshGridView) findViewById(R.id.searchResult_gridview);
		textactivityname = (TextView) findViewById(R.id.txt_gaibian);
		img_back = (ImageView) findViewById(R.id.img_back);
		emptyView = (TextView) findViewById(R.id.classficationshow_empty);
		clickEvent();
		// 填充数据的适配器。
		adapter = new ClassdicationShowAdapter(SearchResultActivity.this,
				new ArrayList<Bean>());
		searchResult_gridview.setAdapter(adapter);
		// 设定上下拉刷新模式
		searchResult_gridview.setMode(Mode.BOTH);
		searchResult_gridview
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 清理适配器里面的数据源和已经加载的数据。在从新开始加载数据
						adapter.clear();
						// Clearing totallist together with the adapter keeps grid positions and
						// list indexes aligned for the next load.
						totallist.clear();
						// 重新从第一个开始读取。
						getData(false);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 在已经加载数据的基础上。继续加载数据。
						getData(true);

					}
				});
	}

	private void pullLayout() {
		/*
		 * PullToRefreshGridView initialization
		 */
		ILoadingLayout loadingLayoutProxy = searchResult_gridview
				.getLoadingLayoutProxy(true, false);
		// (true, false) selects the header shown on pull down, and (false, true) selects the
		// footer shown on pull up. The two are labelled separately below.
		ILoadingLayout loadingLayoutProxy_end = searchResult_gridview
				.getLoadingLayoutProxy(false, true);
		// 设置图标更新文字的显示
		loadingLayoutProxy.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		loadingLayoutProxy.setReleaseLabel("放开开始刷新");// 下拉到一定距离显示的提示
		loadingLayoutProxy.setRefreshingLabel("正在刷新...");// 刷新时
		Drawable drawable = getResources().getDrawable(R.drawable.refresh);
		loadingLayoutProxy.setLoadingDrawable(drawable);
		// 设置上次更新时间的显示

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
		// The last-updated label is set once, at setup, and is not changed on later refreshes.
		loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()));

		loadingLayoutProxy_end.setPullLabel("上拉加载更多...");
		loadingLayoutProxy_end.setReleaseLabel("放开加载更多...");
		loadingLayoutProxy_end.setRefreshingLabel("正在加载...");
		loadingLayoutProxy_end.setLoadingDrawable(drawable);
	}

	private void clickEvent() {
		// 返回按钮的监听事件。
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchResultActivity.this.finish();
			}
		});
		// 点击GridView子条目，跳转到详情页
		searchResult_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到详情页面，传递商品id。
				Intent intent = new Intent(SearchResultActivity.this,
						DetailActivity.class);
				// The clicked position is used directly as an index into totallist. This relies on
				// the list having the same order as the adapter.
				intent.putExtra("goods_id", totallist.get(position).getId());
				startActivity(intent);
			}
		});
	}

}
