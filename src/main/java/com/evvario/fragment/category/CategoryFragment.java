/*
 * Shows the goods of one category, whose id comes from the fragment arguments under "category", in
 * a grid that can be pulled from the top or the bottom. onCreateView builds the grid, starts the
 * first load and wires the listeners. refreshData posts the category id, plus the id of the last
 * shown item when paging, and its callback hands the parsed list to handler. The handler appends
 * that list to both totalList and the adapter, so the two stay in step. A pull down clears both
 * and reloads from the start, and a pull up asks for the next page.
 */
package com.evvario.fragment.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.activity.DetailActivity;
import com.evvario.adapter.CategoryGridAdapter;
import com.evvario.entity.GoodsBean;
import com.evvario.json.GoodsJson;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

	private PullToRefreshGridView pullToRefreshGridView;
	private String url = "http://www.shop.example/tp/front/cat_goods_up";
	/**
	 * Category id read in onCreate and sent as cat_id in every request.
	 */
	private String category;
	private CategoryGridAdapter adapter;
	/**
	 * Holds the adapter's items in the same order; onItemClick reads ids from it by position, and
	 * paging takes its cursor from its last entry.
	 */
	private List<GoodsBean> totalList = new ArrayList<GoodsBean>();
	/**
	 * Screen width in pixels, measured in onCreate and passed to the adapter.
	 */
	private int width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWidth();
		// The fragment must be created with an arguments bundle; without one getArguments()
		// returns null and this line throws.
		category = getArguments().getString("category");
	}

	private void getWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		// The fragment is attached before onCreate runs, so getActivity() is available here.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_fragment_category, null);
		// A re-created view gets a new empty adapter, so totalList starts empty with it.
		totalList.clear();
		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.categoryFragment_gridview);

		initRefresh();
		// The load starts before setAdapter, but its result only reaches the adapter through
		// handler, after the request completes.
		refreshData(false);
		setAdapter();
		setListener();
		return view;
	}

	private void setListener() {
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Clearing both lists makes the reload replace the grid rather than extend it, and
				// the next page request goes without last_id.
				adapter.clear();
				totalList.clear();
				refreshData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pages forward from the last item in totalList.
				refreshData(true);
			}
		});

		pullToRefreshGridView.setOnItemClickListener(this);
	}

	private void setAdapter() {
		adapter = new CategoryGridAdapter(getActivity(), width);
		pullToRefreshGridView.setAdapter(adapter);
	}

	private void initRefresh() {
		// 设置刷新上下都出现
		ILoadingLayout loadingLayoutProxy = pullToRefreshGridView.getLoadingLayoutProxy(true, false);
		loadingLayoutProxy.setPullLabel("下拉刷新");
		loadingLayoutProxy.setReleaseLabel("放开开始刷新");
		loadingLayoutProxy.setRefreshingLabel("拼命加载中……");
		// One drawable serves as the arrow for both the header and the footer.
		Drawable drawable = this.getResources().getDrawable(R.drawable.refresh);
		// 拖拉刷新箭头的图片
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayoutProxy.setLoadingDrawable(drawable);
		// The timestamp is formatted once, at setup, for both layouts.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
		// 下拉刷新时间更新
		loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()));

		// 上拉加载的箭头动画的设置
		ILoadingLayout loadingLayoutProxyup = pullToRefreshGridView.getLoadingLayoutProxy(false, true);
		loadingLayoutProxyup.setPullLabel("上拉加载");
		loadingLayoutProxyup.setReleaseLabel("放开开始加载");
		loadingLayoutProxyup.setRefreshingLabel("拼命加载中……");
		loadingLayoutProxyup.setLoadingDrawable(drawable);
		loadingLayoutProxyup.setLastUpdatedLabel(sdf.format(new Date()));
	}

	/**
	 * flag true asks for the page after the last item in totalList; with an empty list it sends
	 * only cat_id, the same as a first load.
	 */
	private void refreshData(boolean flag) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("cat_id", category);
		if (flag) {
			if (totalList.size() > 0) {
				String last_id = totalList.get(totalList.size() - 1).getId();
				params.addBodyParameter("last_id", last_id);
			}
		}

		// 6000 is the connection timeout in milliseconds for this HttpUtils instance.
		HttpUtils httpUtils = new HttpUtils(6000);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null body shows a toast, ends the refresh and sends nothing to the handler, so
				// the lists are left unchanged.
				if (responseInfo.result == null) {
					pullToRefreshGridView.onRefreshComplete();
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				} else {
					// Sent as message 1; the handler casts msg.obj back to List<GoodsBean>, so the
					// what value and the type must match on both sides.
					List<GoodsBean> data = GoodsJson.request(responseInfo.result);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				// Stops the spinner; totalList and the adapter keep what they already had.
				pullToRefreshGridView.onRefreshComplete();
				Toast.makeText(pullToRefreshGridView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<GoodsBean> list = (List<GoodsBean>) msg.obj;
				// 当没有更多数据的时候
				if (list.size() == 0) {
					// An empty page still goes through addAll and still completes the refresh
					// below.
					Toast.makeText(getActivity(), "已经是全部啦", Toast.LENGTH_SHORT).show();
				}
				totalList.addAll(list);
				adapter.addAll(list);
				// 因为刷新两个方向都用，如果是刷新调用这个方法
				if (pullToRefreshGridView.isRefreshing()) {
					pullToRefreshGridView.onRefreshComplete();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes totalList because the handler appends each list to it and to the
		// adapter, and a pull down clears both together.
		String goodId = totalList.get(position).getId();
		Intent it = new Intent(getActivity(), DetailActivity.class);
		it.putExtra("goods_id", goodId);
		startActivity(it);
	}

}
