/*
 * Builds a two-column goods feed with pull-to-refresh at both ends and a banner carousel as the
 * list header. initView wires up the list and sends two POST requests through getPhone. Type 0
 * fills the banner list, and the measured first image sets a ratio that handler turns into the
 * pager height before initDataLunBo builds the dots, the pager adapter and the 5-second
 * auto-advance loop on mMyHandler. Type 1 parses goods into NewShopInfo objects and appends them
 * to newShops and to the adapter. A pull-up sends the last goods_id as last_id, while a pull-down
 * clears the adapter and reloads from the start.
 */
package com.evvario.fragment.found;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.MainActivity;
import com.evvario.adapter.HomePageAdapter;
import com.evvario.adapter.ViewPagerAdapter;
import com.evvario.customview.SpacesItemDecoration;
import com.evvario.model.LunBo;
import com.evvario.model.NewShopInfo;
import com.evvario.utils.DownloadImageTask;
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

public class UltramodernFragment extends Fragment implements ViewPager.OnPageChangeListener {
    // 发现界面轮播的接口
    private String url = "http://www.store.example/tp/Front/imgCarousel";
    /**
     * Sent as the carousel request's parameters; nothing in this class puts entries into it, so
     * that request always goes with an empty map.
     */
    private Map<String, String> map = new HashMap<String, String>();
    // 最新模块接口
    private String url2 = "http://www.store.example/tp/front/mostNew";
    /**
     * Banners from the carousel response; cleared in onCreateView so a recreated view does not
     * append to the previous view's banners.
     */
    private ArrayList<LunBo> lbs = new ArrayList<LunBo>();
    /**
     * Every goods item received over the fragment's life, in arrival order; a pull-down clears
     * only the adapter, so the last element here supplies last_id for the next pull-up.
     */
    private ArrayList<NewShopInfo> newShops = new ArrayList<NewShopInfo>();
    /**
     * Extra item whose tgoods_img is set to "1" in initView; it is put ahead of a batch on the
     * first load and on every non-paging load.
     */
    private NewShopInfo ns1 = new NewShopInfo();
    /**
     * Counts how many times ns1 has been prepended; only whether it is zero is ever read.
     */
    private int tag = 0;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private ILoadingLayout loadingLayoutProxy_end;
    private ImageView return_up;
    private LinearLayout mDotLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private HomePageAdapter adapter;
    private MainActivity mActivity;
    private View v;
    /**
     * Ratio of the two sizes reported for the first banner image, computed as size[0] / size[1] in
     * floating point.
     */
    private float vs;
    private int width;//当前屏幕的宽度

    /**
     * Acts on message 0 only, once the image sizes are known: the pager height becomes the screen
     * width times vs, e.g. width 1080 and vs 0.5 give 540, and only then are the dots and pager
     * adapter built.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                int vH = (int) (width * vs);
                ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = vH;
                mViewPager.setLayoutParams(params);
                initDataLunBo();
            }
        }
    };

    /**
     * A host that is not a MainActivity fails here with a ClassCastException; mActivity is later
     * the context for the dots and the toasts.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lbs.clear();
        v = inflater.inflate(R.layout.page_layout, container, false);
        // Must run before returnUp and pullLayout, because it assigns return_up and
        // refreshRecyclerView, which they use.
        initView();
        returnUp();
        getTime();
        pullLayout();
        return v;
    }

    // 得到当前时间
    private String getTime() {
        // Formats the current time with the default time zone and locale.
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sf.format(date);
    }

    private void pullLayout() {
        // The (true, false) proxy holds the pull-down header labels and the (false, true) proxy
        // the pull-up footer labels; both get the same drawable.
        ILoadingLayout loadingLayoutProxy = refreshRecyclerView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy_end = refreshRecyclerView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setPullLabel("下拉刷新...");
        loadingLayoutProxy.setReleaseLabel("放开开始刷新");
        loadingLayoutProxy.setRefreshingLabel("正在刷新...");
        Drawable drawable = getResources().getDrawable(R.drawable.refresh);
        loadingLayoutProxy.setLoadingDrawable(drawable);
        // 设置最后刷新时间标签
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");
        // Set once when the view is built; nothing in this class updates it after a refresh.
        loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()));
        // 设置上拉文本提示
        loadingLayoutProxy_end.setPullLabel("上拉加载更多...");
        loadingLayoutProxy_end.setReleaseLabel("放开加载更多...");
        loadingLayoutProxy_end.setRefreshingLabel("正在加载...");
        loadingLayoutProxy_end.setLoadingDrawable(drawable);
    }

    public void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels, read before the adapter and the carousel height depend on it.
        width = metric.widthPixels;
        ns1.setTgoods_img("1");
        refreshRecyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.pulltorefresh_recycleView);
        recyclerView = refreshRecyclerView.getRefreshableView();
        // The carousel and its dots live in a separately inflated view that the adapter shows as
        // its header, so they scroll with the list.
        View view = View.inflate(getActivity(), R.layout.activity_main_lunbo, null);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mDotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SpacesItemDecoration sid = new SpacesItemDecoration(1);
        recyclerView.addItemDecoration(sid);
        adapter = new HomePageAdapter(getActivity(), width);
        recyclerView.setAdapter(adapter);
        adapter.setmHeaderView(view);
        mViewPager.setOnPageChangeListener(this);
        return_up = (ImageView) v.findViewById(R.id.return_up);
        // 发现页顶部轮播接口
        getPhone(url, 0, false);
        // 最新模块接口
        getPhone(url2, 1, false);
        // BOTH enables pull-down and pull-up; the listener below maps them to a fresh reload and
        // to paging.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down empties the adapter and reloads with loadMore false, so no last_id is
                // sent and ns1 is prepended again.
                adapter.clear();
                getPhone(url2, 1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up requests the items after the last goods_id held in newShops.
                getPhone(url2, 1, true);
            }
        });
    }

    /**
     * A click on return_up only makes the adapter rebind its items; notifyDataSetChanged does not
     * move the scroll position.
     */
    public void returnUp() {
        return_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must only run when lbs is non-empty, since updateIntroAndDot divides by lbs.size().
     */
    private void initDataLunBo() {
        initDots();
        mViewPagerAdapter = new ViewPagerAdapter(lbs, getActivity());
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(0);
        // handler实现自动切换
        mMyHandler.removeCallbacksAndMessages(null);
        mMyHandler.sendEmptyMessageDelayed(0, 5000);
        updateIntroAndDot();
    }

    // 初始化小圆点
    private void initDots() {
        // Adds one 12 x 12 px dot per banner, spaced 20 px apart; updateIntroAndDot enables only
        // the current dot, and selector_dot draws it by that state.
        for (int i = 0; i < lbs.size(); i++) {
            View view = new View(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            if (i != 0) {
                params.leftMargin = 20;
            }
            view.setLayoutParams(params);
            // 设置背景
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }

    // 更新介绍和小圆点
    private void updateIntroAndDot() {
        // The modulo maps the pager position onto a dot, e.g. with 3 banners, item 7 selects dot
        // 1.
        int currentPage = mViewPager.getCurrentItem() % lbs.size();
        // 取到小圆点个数
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(i == currentPage);
        }
    }

    /**
     * Moves one page forward, then schedules itself again every 5 s. The loop stops only when
     * initDataLunBo or onDestroyView clears its messages.
     */
    private Handler mMyHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 设置顺序播放
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            // 发消息5s后
            mMyHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    // 获取图片资源
    public void getPhone(final String url, int type, final boolean loadMore) {
        if (loadMore) {
            Log.d("TAG", "" + tag);
            Log.d("TAG----boolean", "" + loadMore);
        }
        if (type == 0) {
            ViewUtils.inject(getActivity());
            XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result.toString();
                        if (result == null) {
                            Toast.makeText(getActivity(), "服务器没有返回数据", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject jsona = new JSONObject(result);
                            // Each entry must carry ad_id, ad_img and ad_link; a missing key
                            // throws a JSONException that is only printed, so the carousel is not
                            // started.
                            JSONArray jarray = jsona.getJSONArray("data");
                            for (int i = 0; i < jarray.length(); i++) {
                                String adId = jarray.getJSONObject(i).getString("ad_id");
                                String adImg = jarray.getJSONObject(i).getString("ad_img");
                                String adLink = jarray.getJSONObject(i).getString("ad_link");
                                LunBo lb = new LunBo();
                                lb.setAd_id(adId);
                                lb.setAd_img(adImg);
                                lb.setAd_link(adLink);
                                lbs.add(lb);
                            }
                            // With no banners the carousel is never built, which also keeps
                            // updateIntroAndDot from dividing by zero.
                            if (lbs.isEmpty()) {
                                return;
                            }
                            // Only the first banner's image is measured, and its ratio sizes the
                            // pager for all banners.
                            String url = lbs.get(0).getAd_img();
                            new DownloadImageTask(new DownloadImageTask.GiveLpx() {
                                @Override
                                public void sendData(int[] size) {
                                    vs = ((float) size[0] / (float) size[1]);
                                    // Hands the work to handler, whose handleMessage applies the
                                    // height and then builds the carousel.
                                    handler.sendEmptyMessage(0);
                                }

                            }).execute(url);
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
            // A fresh map per call, separate from the map field, so last_id never reaches the
            // banner request.
            Map<String, String> map = new HashMap<String, String>();
            // When loading more, the last loaded goods_id is sent as last_id. With no item loaded,
            // no last_id is sent and the first page is requested again.
            if (loadMore && newShops != null && newShops.size() > 0) {
                map.put("last_id", newShops.get(newShops.size() - 1).getGoods_id());
            }
            XutilsNetMethod.getDataPost(url, map, 1, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result.toString();
                        if (result == null) {
                            Toast.makeText(getActivity(), "服务器没有返回数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // Holds this response only; it is appended to newShops before ns1 can
                            // be added, so ns1 never becomes the source of last_id.
                            ArrayList<NewShopInfo> newShop = new ArrayList<NewShopInfo>();
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                String goods_id = jObject.getString("goods_id");
                                String goods_name = jObject.getString("goods_name");
                                String tgoods_img = jObject.getString("tgoods_img");
                                String shop_price = jObject.getString("shop_price");
                                NewShopInfo ns = new NewShopInfo();

                                ns.setGoods_id(goods_id);
                                ns.setGoods_name(goods_name);
                                ns.setTgoods_img(tgoods_img);
                                ns.setShop_price(shop_price);
                                newShop.add(ns);

                            }
                            newShops.addAll(newShop);
                            // ns1 leads the batch whenever no load has prepended it yet, and on
                            // every pull-down reload; later pull-ups get the bare batch.
                            if (tag == 0 || !loadMore) {
                                newShop.add(0, ns1);
                                tag++;
                            }

                            Log.d("newShop", newShop.toString());
                            adapter.addAll(newShop);
                            if (refreshRecyclerView.isRefreshing()) {
                                refreshRecyclerView.onRefreshComplete();
                            }

                            // Because of the ns1 rule above, this size is zero only when loadMore
                            // is true, tag is already non-zero and the data array is empty.
                            if (newShop.size() == 0) {
                                Toast.makeText(mActivity, "亲!没有更多的数据了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors here and HTTP failures below both end the refresh
                        // animation, so the list does not stay in the refreshing state.
                        refreshRecyclerView.onRefreshComplete();
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    error.printStackTrace();
                    refreshRecyclerView.onRefreshComplete();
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

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // 圆点选中状态
    @Override
    public void onPageSelected(int arg0) {
        // Keeps the dots in step with both swipes and the auto-advance, since the setCurrentItem
        // call in mMyHandler also fires page selection.
        updateIntroAndDot();
    }

}
