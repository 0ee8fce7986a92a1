/*
 * Hosts the main screen. A ViewPager holds the four discovery pages, and a separate container
 * holds the category, wardrobe and mine tabs. The radio group decides which of the two is visible.
 * The container tabs are created once, reused after re-creation via their fragment tags, then only
 * shown or hidden, and a version check runs on every create.
 */
package com.evvario.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
	/**
	 * Tab fragments for the container, found through tab() by class-name tag.
	 */
	private Fragment category, wardrobe, mine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		pager = (ViewPager) findViewById(R.id.main_pager);
		container = findViewById(R.id.main_container);
		// a re-created activity keeps the tabs that Android restores
		category = tab(OrderFragment.class.getName(), new OrderFragment());
		wardrobe = tab(WardrobeFragment.class.getName(), new WardrobeFragment());
		mine = tab(MyFragment.class.getName(), new MyFragment());
		List<Fragment> found = new ArrayList<Fragment>();
		found.add(new UltramodernFragment());
		found.add(new TodayFragment());
		found.add(new MatchFragment());
		found.add(new SortFragment());
		pager.setAdapter(new ChildChangeAdapter(getSupportFragmentManager(), found,
				new String[] { "潮流", "今日", "搭配", "分类" }));
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		// The listener is registered first, so checking the wardrobe button here runs
		// onCheckedChanged and shows that tab on launch.
		if (getIntent().getIntExtra("index", 0) == AlertDialogUtils.YICHUINDEX) {
			tabs.check(R.id.main_btn_side);
		}
		// Runs on every onCreate, including re-creation after rotation.
		new CheckVersion(this).check();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the three container buttons maps to null, meaning the discovery pager
		// is shown and every tab is hidden.
		Fragment tab = checkedId == R.id.main_btn_fabu ? category
				: checkedId == R.id.main_btn_side ? wardrobe : checkedId == R.id.main_btn_mine ? mine : null;
		pager.setVisibility(tab == null ? View.VISIBLE : View.GONE);
		container.setVisibility(tab == null ? View.GONE : View.VISIBLE);
		// each tab is added once, then shown or hidden, so that an answer under way finds it attached
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment other : new Fragment[] { category, wardrobe, mine }) {
			if (other != tab && other.isAdded()) {
				transaction.hide(other);
			}
		}
		if (tab != null && tab.isAdded()) {
			transaction.show(tab);
		} else if (tab != null) {
			// The tag is the class name, the same string tab() looks up, so a restored activity
			// finds this instance instead of adding a duplicate.
			transaction.add(R.id.main_container, tab, tab.getClass().getName());
		}
		// commitNow applies the transaction at once, so isAdded() is already accurate on the very
		// next tab switch.
		transaction.commitNow();
	}

	/**
	 * Returns the fragment the manager restored under tag, or the fresh one; the fresh instance is
	 * built by the caller even when it is then discarded.
	 */
	private Fragment tab(String tag, Fragment fresh) {
		Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
		return restored != null ? restored : fresh;
	}
}
