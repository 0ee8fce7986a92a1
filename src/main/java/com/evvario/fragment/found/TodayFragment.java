/*
 * Builds the store's "today" page: a timed image carousel shown as a list header above a
 * pull-to-refresh list of the newest goods, both filled from POST requests. When the view is
 * created, initView wires the widgets and sends both requests. The carousel reply fills lbs and
 * then starts a Handler loop that advances one page every three seconds. Each goods reply is
 * appended to both newShops and the list adapter, so newShops stays in step with the rows for
 * click lookup and for the paging key. Pulling down clears both lists and reloads the first page;
 * pulling up asks for the page after the last held item.
 */
package com.evvario.fragment.found;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.DetailActivity;
import com.evvario.activity.MainActivity;
import com.evvario.adapter.ListViewAdapter;
import com.evvario.adapter.ViewPagerAdapter;
import com.evvario.model.LunBo;
import com.evvario.model.NewShopInfo;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayFragment extends Fragment {

	private Context context;
	private String url = "http://shop.example/tp/Front/imgCarousel";
	private ViewPager mViewPager;// 轮播控件
	private LinearLayout mDotLayout;// 轮播的小圆点
	private ViewPagerAdapter mViewPagerAdapter;// 轮播的适配器
	private TextView mIntroTv;// 展示产品简介
	/**
	 * Sent as the body of the carousel request; nothing in this class adds entries to it.
	 */
	Map<String, String> map = new HashMap<String, String>();
	private PullToRefreshListView pulltorefresh_listView;
	private ListView listView;
	View v;
	private ImageView return_up;
	private String url2 = "http://shop.example/tp/front/mostNew";
	String msg;
	String code;
	private MainActivity mActivity;
	/**
	 * Banner list handed to ViewPagerAdapter; its size also sets the number of dots and the
	 * modulus used to pick the lit dot.
	 */
	ArrayList<LunBo> lbs = new ArrayList<LunBo>();
	/**
	 * Holds the goods in the same order as the adapter's items, so a row's position can be turned
	 * into an index here.
	 */
	ArrayList<NewShopInfo> newShops = new ArrayList<NewShopInfo>();
	ListViewAdapter adapter;
	Intent intent;
	private Handler mHandler;
	/**
	 * Footer loading layout, labelled in pullLayout for the pull-up "load more" gesture.
	 */
	private ILoadingLayout loadingLayoutProxy_end;
	private String lastRedreshTime = "";

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws ClassCastException; mActivity is
		// used for the adapter, the dots and the toasts.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment keeps lbs and newShops across view recreation; clear them so banners from an
		// earlier load are not shown twice and goods rows index the new adapter's items.
		lbs.clear();
		newShops.clear();
		v = inflater.inflate(R.layout.page_layout, container, false);
		// initView runs first because it finds the list, button and carousel views that the later
		// setup calls use.
		initView();
		setAdapter();
		setListener();
		returnUp();
		getTime();
		mHandler = new Handler();
		pullLayout();
		return v;
	}

	/**
	 * Formats the current moment as year, month and day with Chinese unit characters, followed by
	 * 24-hour time.
	 */
	private String getTime() {
		long currentTime = System.currentTimeMillis();
		Date d1 = new Date(currentTime);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String time = sf.format(d1);
		return time;
	}

	private void pullLayout() {
		// The flags (true, false) pick only the header layout and (false, true) only the footer
		// layout, so each gesture gets its own labels.
		ILoadingLayout loadingLayoutProxy = pulltorefresh_listView
				.getLoadingLayoutProxy(true, false);
		loadingLayoutProxy_end = pulltorefresh_listView
				.getLoadingLayoutProxy(false, true);
		loadingLayoutProxy.setPullLabel("下拉刷新...");// 下拉时显示的提示
		loadingLayoutProxy.setReleaseLabel("放开开始刷新");// 下拉到位后，提示释放刷新
		loadingLayoutProxy.setRefreshingLabel("正在刷新...");// 刷新时
		Drawable drawable = getResources().getDrawable(R.drawable.refresh);
		loadingLayoutProxy.setLoadingDrawable(drawable);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
		String format = sdf.format(new Date());
		// The last-updated label is set once here, at view creation, and is not changed on later
		// refreshes.
		loadingLayoutProxy.setLastUpdatedLabel(format);
		// 上拉加载
		loadingLayoutProxy_end.setPullLabel("上拉加载更多...");// 上拉时显示的提示
		loadingLayoutProxy_end.setReleaseLabel("放开加载更多...");// 上拉到位后，提示释放加载
		loadingLayoutProxy_end.setRefreshingLabel("正在加载...");// 加载时
		loadingLayoutProxy_end.setLoadingDrawable(drawable);
	}

	public void initView() {
		pulltorefresh_listView = (PullToRefreshListView) v
				.findViewById(R.id.pulltorefresh_listView);
		listView = pulltorefresh_listView.getRefreshableView();
		View view = View.inflate(getActivity(), R.layout.activity_main_lunbo,
				null);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		mDotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
		return_up = (ImageView) v.findViewById(R.id.return_up);
		setLinstener();
		// The carousel becomes the list's header, so goods rows come after it in list positions.
		listView.addHeaderView(view);
		// Both requests go out at once; type 0 fills the carousel and type 1 the first page of
		// goods.
		getPhone(url, 0, false);
		getPhone(url2, 1, false);
		// BOTH turns on pull-down refresh and pull-up loading at once.
		pulltorefresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both lists are emptied before the request so the reply replaces the rows
						// instead of adding to them, and loadMore false sends no last_id.
						adapter.clear();
						newShops.clear();
						getPhone(url2, 1, false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getPhone(url2, 1, true);
					}
				});
	}

	/**
	 * 返回顶部按钮
	 */
	public void returnUp() {
		return_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				// Jumps straight to the first list position, the top of the header.
				listView.setSelection(0);
			}
		});
	}

	public void setAdapter() {
		// The adapter starts empty and is filled only through addAll as goods replies arrive.
		adapter = new ListViewAdapter(mActivity, new ArrayList<NewShopInfo>());
		listView.setAdapter(adapter);
	}

	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are treated as header rows and open nothing; position 2 maps
				// to newShops index 0, position 5 to index 3.
				if (position == 1 ||  position == 0) {

				} else {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("goods_id",
							newShops.get(position - 2).getGoods_id());
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * ViewPager设置监听器
	 */
	private void setLinstener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {// 表示ViewPager由上一个页面变成当前页面时触发
				updateIntroAndDot();
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initDataLunBo() {
		initDots();
		mViewPagerAdapter = new ViewPagerAdapter(lbs, getActivity());
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(0);
		// Clearing pending messages first keeps a second carousel load from running two advance
		// loops side by side.
		mMyHandler.removeCallbacksAndMessages(null);
		// The first page change fires 3000 ms after the banners load.
		mMyHandler.sendEmptyMessageDelayed(0, 3000);
		updateIntroAndDot();
	}

	/**
	 * 初始化轮播的小圆点
	 */
	private void initDots() {
		// One 12×12 dot per banner; every dot but the first gets a 20-pixel left gap.
		for (int i = 0; i < lbs.size(); i++) {
			Log.i("fllog  mActivity---------", (mActivity == null) + "");
			View dotView = new View(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			if (i != 0) {
				params.leftMargin = 20;
			}
			dotView.setLayoutParams(params);
			dotView.setBackgroundResource(R.drawable.selector_dot);
			mDotLayout.addView(dotView);
		}
	}

	/**
	 * 更新小圆点的状态
	 */
	private void updateIntroAndDot() {
		if (lbs.isEmpty()) {
			return;
		}
		// The modulo maps an item index beyond the banner count back onto a dot: with 3 banners,
		// item 4 lights dot 1.
		int newPosition = mViewPager.getCurrentItem() % lbs.size();
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setEnabled(i == newPosition);
		}
	}

	/**
	 * 
	 * @param url
	 * @param type
	 *            0为轮播，1为最新页面（上拉、下拉）
	 * @param loadMore
	 *            上拉加载更多
	 */
	public void getPhone(String url, final int type, final boolean loadMore) {
		// type 0 loads the carousel and type 1 loads the newest-goods list.
		if (type == 0) {
			ViewUtils.inject(getActivity());
			// Each entry of the reply's "data" array becomes one LunBo; a missing key throws
			// JSONException, and the dots and adapter are then not set up.
			XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String result = responseInfo.result.toString();

						if (result != null) {
							JSONObject mjson = new JSONObject(result);
							JSONArray resultArray = mjson
									.getJSONArray("data");

							for (int i = 0; i < resultArray.length(); i++) {
								String ad_id = resultArray.getJSONObject(i)
										.getString("ad_id");
								String ad_img = resultArray.getJSONObject(i)
										.getString("ad_img");
								String ad_link = resultArray.getJSONObject(i)
										.getString("ad_link");

								LunBo lb = new LunBo();
								lb.setAd_id(ad_id);
								lb.setAd_img(ad_img);
								lb.setAd_link(ad_link);
								lbs.add(lb);
							}
							// Runs after the whole array is parsed, so the dot count and adapter
							// see every banner.
							initDataLunBo();
						} else {
							Toast.makeText(getActivity(), "服务器没有返回数据", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}

		if (type == 1) {
			ViewUtils.inject(getActivity());
			// This local map hides the field map, so a goods request sends at most last_id.
			Map<String, String> map = new HashMap<String, String>();

			if (loadMore) {
				// last_id is the goods_id of the last loaded item. It is sent only when at least
				// one item is held; otherwise the request goes out without it.
				if (newShops != null && newShops.size() > 0) {
					map.put("last_id", newShops.get(newShops.size() - 1)
							.getGoods_id());
				}
			}

			XutilsNetMethod.getDataPost(url, map, 1, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String result = responseInfo.result.toString();

						if (result != null) {
							// The reply is first parsed into its own batch, so only the new items
							// are appended and the batch size can show whether any came back.
							ArrayList<NewShopInfo> newShops_down = new ArrayList<NewShopInfo>();
							JSONObject mjson = new JSONObject(result);
							JSONArray resultArray = mjson
									.getJSONArray("data");
							Log.d("flag", "array.length----------->"
									+ resultArray.length());

							for (int i = 0; i < resultArray.length(); i++) {
								Log.d("flag", "array.length----------->" + i);
								JSONObject object = resultArray.getJSONObject(i);
								String goods_id = object.getString("goods_id");
								String goods_name = object
										.getString("goods_name");
								String tgoods_img = object
										.getString("tgoods_img");
								String shop_price = object
										.getString("shop_price");
								NewShopInfo newShop = new NewShopInfo();
								newShop.setGoods_id(goods_id);
								newShop.setGoods_name(goods_name);
								newShop.setTgoods_img(tgoods_img);
								newShop.setShop_price(shop_price);
								newShops_down.add(newShop);
								Log.d("flag", "newShops.size----------->"
										+ newShops_down.size());
							}
							
							newShops.addAll(newShops_down);
							
							Log.d("flag", "newShops.size----------->"
									+ newShops.size());
							Log.d("flag", "newShops_.size----------->"
									+ newShops_down.size());

							// The same batch goes to the adapter, keeping adapter positions and
							// newShops indexes matched.
							adapter.addAll(newShops_down);

							// The refresh indicator is stopped only while it is showing; the
							// initial load from initView is not a refresh.
							if (pulltorefresh_listView.isRefreshing()) {
								pulltorefresh_listView.onRefreshComplete();
							}
							
							// An empty batch, such as a pull-up past the last item, shows a "no
							// more data" toast.
							if( newShops_down.size() == 0) {
								Toast.makeText(mActivity, "亲!没有更多的数据了", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "服务器没有返回数据", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error still ends the refresh indicator, so the list does not
						// stay stuck in its loading state.
						pulltorefresh_listView.onRefreshComplete();
						Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					pulltorefresh_listView.onRefreshComplete();
					Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The carousel loop ends with its view; a new view starts it again once its banners load.
		mMyHandler.removeCallbacksAndMessages(null);
	}

	// 每隔3秒向前挪一页
	private Handler mMyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message moves one page forward and posts the next message, so the loop keeps
			// itself going until its messages are removed.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			// 添加消息的延迟
			mMyHandler.sendEmptyMessageDelayed(0, 3000);
		}
	};
}
