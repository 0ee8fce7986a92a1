/*
 * Lists product categories in a pull-to-refresh grid and opens a listing for the one tapped.
 * initData posts the request and passes the result to handler. On success it sends the parsed list
 * as message 1, which replaces totallist with that list and installs a new SortAdapter over the
 * same list. On failure it sends message 2, which ends the refresh and shows a toast. Each load
 * replaces the whole grid rather than appending, and a click reads the category id and name from
 * totallist at the clicked position.
 */
package com.evvario.fragment.found;

import android.annotation.SuppressLint;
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
import com.evvario.activity.ClassficationShowActivity;
import com.evvario.activity.MainActivity;
import com.evvario.adapter.SortAdapter;
import com.evvario.entity.SortBean;
import com.evvario.json.SortJson;
import com.evvario.utils.CheckLoad;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class SortFragment extends Fragment implements AdapterView.OnItemClickListener {
	private PullToRefreshGridView gridview;
	private View v;
	private MainActivity mActivity;// 获取MainActivity上下文
	private String url = "http://www.shop.example/tp/front/category";
	// Replaced, not appended to, by each successful load.
	private List<SortBean> totallist = new ArrayList<SortBean>();

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Reassigning the field instead of copying into it keeps totallist and the new
				// adapter on one list, so click positions line up.
				totallist = (List<SortBean>) msg.obj;
				SortAdapter adapter = new SortAdapter(mActivity, totallist);
				gridview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// The first load, started from onCreateView, completes with no refresh in
				// progress, hence the check.
				if (gridview.isRefreshing()) {
					gridview.onRefreshComplete();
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
		// The cast requires MainActivity as host; any other activity throws ClassCastException
		// here.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.page_layout1, container, false);
		CheckLoad.isLoginOut(mActivity);
		gridview = (PullToRefreshGridView) v.findViewById(R.id.sortfragment_gridview);
		gridview.setOnItemClickListener(this);
		initData();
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
		// In this mode only pulling from the top starts a refresh.
		gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 可以下拉刷新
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
				// A pull down reloads the full list, which the handler swaps in whole.
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				initData();
				Toast.makeText(mActivity, "已全部加载完毕", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initData() {
		// A null map is passed, so this call supplies no request parameters.
		XutilsNetMethod.getDataPost(url, null, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				List<SortBean> list = SortJson.request(result);
				Message msg = Message.obtain();
				msg.obj = list;
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes totallist, the same list the current adapter shows.
		String catId = totallist.get(position).getCat_id();
		Intent intent = new Intent(getActivity(), ClassficationShowActivity.class);
		// The first cell always sends id "0" whatever its own cat_id, while its name still comes
		// from the list.
		if (position == 0) {
			catId = "0";
		}
		// ClassficationShowActivity gets the category under the "id" and "name" extras.
		intent.putExtra("id", catId);
		intent.putExtra("name", totallist.get(position).getCat_name());
		startActivity(intent);
	}
}
