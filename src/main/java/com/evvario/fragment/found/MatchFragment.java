/*
 * Shows matched goods in a grid that can be pulled from either end, loaded by a POST through
 * XutilsNetMethod. onCreateView attaches a fresh adapter, clears totallist, starts a load and then
 * sets up both refresh layouts and the listener. A successful response is parsed and sent to
 * handler as message 1, which appends it to totallist and the adapter together. A failure sends
 * message 2, which ends the refresh and shows a toast. A pull down clears both lists and reloads,
 * while a pull up only ends the refresh and shows a toast.
 */
package com.evvario.fragment.found;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.DetailActivity;
import com.evvario.activity.MainActivity;
import com.evvario.adapter.MatchAdapter;
import com.evvario.entity.MatchBean;
import com.evvario.json.MatchJson;
import com.evvario.utils.CheckLoad;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchFragment extends Fragment implements AdapterView.OnItemClickListener {
	View v;
	private MainActivity mActivity;// 获取MainActivity上下文
	private PullToRefreshGridView gridview;
	private String url = "http://www.shop.example/tp/front/people_key";
	private MatchAdapter adapter;
	/**
	 * Holds the adapter's items in the same order, so a grid position maps to a goods id.
	 */
	private List<MatchBean> totallist = new ArrayList<MatchBean>();
	/**
	 * Both request callbacks post here instead of touching the views themselves.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<MatchBean>  list = (List<MatchBean>) msg.obj;
				totallist.addAll(list);
				adapter.addAll(list);
				// The check is needed because the first load, started from onCreateView, completes
				// with no refresh in progress.
				if (gridview.isRefreshing()) {
					gridview.onRefreshComplete();
				}
				// The toast comes after the append and the completion, so an empty page still ends
				// the refresh.
				if (list.size() == 0) {
					Toast.makeText(mActivity, "亲!没有更多的数据了", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				gridview.onRefreshComplete();
				Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment must be hosted by MainActivity; any other host throws
		// ClassCastException here.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.page_layout1, container, false);
		CheckLoad.isLoginOut(mActivity);
		gridview = (PullToRefreshGridView) v.findViewById(R.id.sortfragment_gridview);
		// 使用自定义的adapter对gridview进行赋值
		adapter = new MatchAdapter(getActivity(), new ArrayList<MatchBean>());
		// A re-created view starts with an empty adapter, so totallist starts empty with it.
		totallist.clear();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// The load starts before initRefresh; its result reaches the grid only through handler
		// message 1.
		initData(false);
		initRefresh();
		return v;
	}

	private void initRefresh() {
		// 设置刷新上下都出现
		ILoadingLayout loadingLayoutProxy = gridview.getLoadingLayoutProxy(true, false);
		loadingLayoutProxy.setPullLabel("下拉刷新");
		loadingLayoutProxy.setReleaseLabel("放开开始刷新");
		loadingLayoutProxy.setRefreshingLabel("拼命加载中……");
		// 获取到本地图片,做一个刷新的动画
		Drawable drawable = this.getResources().getDrawable(R.drawable.refresh);
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		// 拖拉刷新箭头的图片
		loadingLayoutProxy.setLoadingDrawable(drawable);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
		// 下拉刷新时间更新
		loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()));
		// 上拉加载的箭头动画的设置
		ILoadingLayout loadingLayoutProxyup = gridview.getLoadingLayoutProxy(false, true);
		loadingLayoutProxyup.setPullLabel("上拉加载");
		loadingLayoutProxyup.setReleaseLabel("放开开始加载");
		loadingLayoutProxyup.setRefreshingLabel("拼命加载中……");
		loadingLayoutProxyup.setLoadingDrawable(drawable);
		loadingLayoutProxyup.setLastUpdatedLabel(sdf.format(new Date()));
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Clearing both lists together keeps positions in totallist aligned with the
				// adapter after the reload.
				adapter.clear();
				totallist.clear();
				initData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// This direction sends no request; it only stops the footer spinner and shows a
				// toast.
				if (gridview.isRefreshing()) {
					gridview.onRefreshComplete();
				}
				Toast.makeText(mActivity, "已全部加载完毕", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * flag true may add last_id taken from the final item of totallist; with flag false the map
	 * stays empty.
	 */
	private void initData(boolean flag) {
		Map<String, String> map = new HashMap<String, String>();
		if (flag) {
			if (totallist.size() - 1 > 0) {
				map.put("last_id", totallist.get(totallist.size() - 1).getGoods_id());
			}
		}
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				List<MatchBean> list = MatchJson.request(result);
				Message msg = Message.obtain();
				msg.obj = list;
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Message 2 makes the handler stop the refresh and show a toast.
				handler.sendEmptyMessage(2);
				error.printStackTrace();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes totallist, which gets the same appends and clears as the adapter.
		String goodsId = totallist.get(position).getGoods_id();
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		// DetailActivity receives the id under the same "goods_id" key that CategoryFragment uses.
		intent.putExtra("goods_id", goodsId);
		startActivity(intent);

	}
}
