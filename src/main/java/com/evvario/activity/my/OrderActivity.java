/*
 * Hosts two order fragments in a ViewPager and keeps a pair of tab labels and underline views in
 * step with the visible page. initData fills the fragments list, and the inner adapter reads that
 * list by position: index 0 (TraceFragment) belongs to the doing tab and index 1 (HistoryFragment)
 * to the history tab. Tab clicks move the pager. Page changes recolour the tabs and call
 * notifyDataSetChanged, which together with the adapter's getItemPosition rebuilds the pages.
 */
package com.evvario.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvario.fragment.order.HistoryFragment;
import com.evvario.fragment.order.TraceFragment;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private ViewPager viewpager;
    private TextView doing;
    private TextView history;

    private TextView title;
    private ImageView imgBack;

    private View view1;
    private View view2;
    private List<Fragment> fragments;
    private OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order);

        // initViews has to run first because initData and setListener dereference viewpager, doing
        // and history.
        initViews();
        initData();
        setListener();
    }

    private void setListener() {
        viewpager.setOnPageChangeListener(this);
        doing.setOnClickListener(this);
        history.setOnClickListener(this);
    }

    private void initData() {
        // The order of the adds is the page order: onClick uses indices 0 and 1, and
        // onPageSelected treats 0 as doing and anything else as history.
        fragments = new ArrayList<Fragment>();
        TraceFragment traceFragment = new TraceFragment();
        HistoryFragment historyFragment = new HistoryFragment();
        fragments.add(traceFragment);
        fragments.add(historyFragment);

        orderAdapter = new OrderAdapter(getSupportFragmentManager());

        viewpager.setAdapter(orderAdapter);

    }

    private void initViews() {
        viewpager = findViewById(R.id.viewpager);
        doing = findViewById(R.id.jinxingz);
        history = findViewById(R.id.lishid);

        //左上角标题
        title = findViewById(R.id.txt_gaibian);
        title.setText("我的订单");
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        //初始化默认为进行中界面
        doing.setTextColor(Color.RED);
        history.setTextColor(Color.BLACK);
        view1.setBackgroundColor(Color.RED);
        view2.setBackgroundColor(Color.WHITE);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is drawn as history, so a third page added to fragments would
        // also light the history tab.
        if (position==0){
            doing.setTextColor(Color.RED);
            history.setTextColor(Color.BLACK);
            view1.setBackgroundColor(Color.RED);
            view2.setBackgroundColor(Color.WHITE);
        }else{
            doing.setTextColor(Color.BLACK);
            history.setTextColor(Color.RED);
            view1.setBackgroundColor(Color.WHITE);
            view2.setBackgroundColor(Color.RED);
        }
        // Makes the adapter drop and re-request every page, and getItem hands back the same
        // fragment instances from the list.
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //ignore

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jinxingz:
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // recolouring happens there. The explicit notify here still refreshes the pages
                // when the current tab is clicked again.
                viewpager.setCurrentItem(0);
                orderAdapter.notifyDataSetChanged();
                break;
            case R.id.lishid:
                viewpager.setCurrentItem(1);
                orderAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reads the activity's fragments list, so it must not be asked for pages before initData fills
     * it; getCount is 2 once it is filled.
     */
    class OrderAdapter extends FragmentStatePagerAdapter {
        public OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * 返回这个常量会导致getItem被调用，刷新数据
         * 否则notifyDataSetChanged不能刷新数据
         * @param object
         * @return
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
