/*
 * Builds a tabbed category browser. onCreateView fetches the category list, SortJson.request turns
 * the reply into SortBean entries, and the handler created in onCreate adds one tab label and one
 * CategoryFragment per entry before attaching the pager adapter. Labels and pages stay in step
 * both ways: tapping a label moves the pager to the index in its tag, and onPageSelected marks
 * only that label as selected. The onCreate-then-onCreateView order guarantees the handler exists
 * before the request is sent.
 */
package com.evvario.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.entity.SortBean;
import com.evvario.fragment.category.CategoryFragment;
import com.evvario.json.SortJson;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager ;
    private LinearLayout titleContainer ;
    private MyAdapter adapter ;
    /**
     * Created empty in initViews and filled by the handler. Index i here is the page for tab i,
     * which the adapter reads by position.
     */
    private List<Fragment> fragments  ;
    /**
     * Replaced on every successful response and read only inside the handler.
     */
    private List<SortBean> sortBean ;
    private Handler handler;
    private String category = "http://www.shop.example/tp/front/category";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so it is in place before onCreateView sends the request whose
        // callback posts message 0.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // The reply can arrive after the fragment has left its activity. In that
                        // case there is nothing to inflate into, so the message is dropped.
                        if (getActivity() == null) {
                            break;
                        }
                        int count = sortBean.size();
                        for(int i = 0 ; i < count ; i ++) {
                            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_category,null);
                            // The tag holds the tab index that the click listener below turns into
                            // a pager position.
                            textView.setTag(i);
                            textView.setSelected(false);
                            textView.setText(sortBean.get(i).getCat_name());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Weight 1 with wrap_content lets the tabs share the container's
                            // leftover width equally.
                            params.weight = 1.0f;
                            params.setMargins(2, 2, 2, 2);
                            titleContainer.addView(textView, params);

                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    viewPager.setCurrentItem((Integer) v.getTag());
                                }
                            });
                        }
                        // Selects the first label to match page 0. With zero categories,
                        // getChildAt(0) would not be reached.
                        if (count > 0) {
                            titleContainer.getChildAt(0).setSelected(true) ;
                        }
                        for(int i = 0 ; i < count ; i ++) {
                            CategoryFragment fragment = new CategoryFragment();
                            Bundle bundle = new Bundle();
                            // The first page always gets category "0" instead of its own cat_id.
                            // Every later page gets its entry's cat_id.
                            if (i==0){
                                bundle.putString("category", "0");

                            }else{
                                bundle.putString("category",sortBean.get(i).getCat_id());
                            }
                            fragment.setArguments(bundle);
                            fragments.add(fragment);

                        }
                        // The child fragment manager makes the category pages belong to this
                        // fragment rather than to the activity.
                        adapter = new MyAdapter(getChildFragmentManager());
                        viewPager.setAdapter(adapter);
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category,null) ;
        initViews(view);
        // The request finishes asynchronously, so the tabs and pages appear only after the handler
        // processes message 0.
        initDatas(category);
        setListener();
        return view ;
    }

    private void setListener() {
        viewPager.setOnPageChangeListener(this);
    }

    private void initDatas(String urls) {
        // 6000 ms timeout. The request is posted to the category field's url.
        HttpUtils httpUtils = new HttpUtils(1000 * 6);
        httpUtils.send(HttpRequest.HttpMethod.POST, category, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                sortBean = new ArrayList<>();
                // The parsed list replaces the empty one created just above before the handler is
                // signalled.
                sortBean = SortJson.request(result);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure is only logged, so no tabs or pages are ever added.
                error.printStackTrace();
            }
        });
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        titleContainer = (LinearLayout) view.findViewById(R.id.category_contains);
        fragments = new ArrayList<>();
    }

    /**
     * Serves the pages straight from fragments, so the page count equals the number of categories.
     */
    class MyAdapter extends FragmentPagerAdapter{
        public MyAdapter(FragmentManager fm) {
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
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears every label, then selects the one at the new page's index. This relies on there
        // being one label per page in the same order.
        for(int i = 0 ; i < titleContainer.getChildCount() ; i ++) {
            titleContainer.getChildAt(i).setSelected(false) ;
        }
        titleContainer.getChildAt(position).setSelected(true) ;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
