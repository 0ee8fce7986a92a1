package com.evvario.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.evvario.adapter.ChildChangeAdapter;
import com.evvario.fragment.MyFragment;
import com.evvario.fragment.OrderFragment;
import com.evvario.fragment.WardrobeFragment;
import com.evvario.fragment.found.MatchFragment;
import com.evvario.fragment.found.SortFragment;
import com.evvario.fragment.found.TodayFragment;
import com.evvario.fragment.found.UltramodernFragment;
import com.evvario.utils.utils_modify.AlertDialogUtils;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.List;

import version.CheckVersion;

/**
 * 主界面：发现、分类、衣橱、我的四个标签
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private ViewPager pager;
	private View container;
	private Fragment category = new OrderFragment(), wardrobe = new WardrobeFragment(), mine = new MyFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		pager = (ViewPager) findViewById(R.id.main_pager);
		container = findViewById(R.id.main_container);
		List<Fragment> found = new ArrayList<Fragment>();
		found.add(new UltramodernFragment());
		found.add(new TodayFragment());
		found.add(new MatchFragment());
		found.add(new SortFragment());
		pager.setAdapter(new ChildChangeAdapter(getSupportFragmentManager(), found,
				new String[] { "潮流", "今日", "搭配", "分类" }));
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		if (getIntent().getIntExtra("index", 0) == AlertDialogUtils.YICHUINDEX) {
			tabs.check(R.id.main_btn_side);
		}
		new CheckVersion(this).check();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment tab = checkedId == R.id.main_btn_fabu ? category
				: checkedId == R.id.main_btn_side ? wardrobe : checkedId == R.id.main_btn_mine ? mine : null;
		pager.setVisibility(tab == null ? View.VISIBLE : View.GONE);
		container.setVisibility(tab == null ? View.GONE : View.VISIBLE);
		if (tab != null && !tab.isAdded()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container, tab).commit();
		}
	}
}
