/*
 * Robolectric tests for SerachMoreActivity, a screen with a text field and three chip grids for
 * category, colour and size. setUp waits until the grids hold 5, 6 and 4 chips. The tests then
 * click chips, check that a chosen chip's text turns white and returns to black on reset, and read
 * the extras of the SearchResultActivity intent started on submit. The last test builds that
 * result screen from the intent to show that category, colour and size narrow what the text alone
 * finds.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.Ui;
import com.evvario.entity.GoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// Robolectric draws Chinese text about twice as tall as a phone does: a taller screen holds the three chip grids
@Config(qualifiers = "h640dp")
public class SerachMoreActivityTest {
	private SerachMoreActivity activity;
	/**
	 * The three chip grids, looked up once per test in setUp.
	 */
	private GridView classes, colors, sizes;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		activity = Robolectric.buildActivity(SerachMoreActivity.class).setup().get();
		classes = (GridView) activity.findViewById(R.id.search_classgridview);
		colors = (GridView) activity.findViewById(R.id.search_colorgridview);
		sizes = (GridView) activity.findViewById(R.id.search_sizegridview);
		// The chips load asynchronously, so these counts are awaited before any chip is read or
		// clicked.
		Ui.waitFor(() -> classes.getChildCount() == 5 && colors.getChildCount() == 6 && sizes.getChildCount() == 4);
	}

	/**
	 * Takes a child index, not an adapter position; the two are the same only while the grid is
	 * scrolled to the top.
	 */
	private static TextView chip(GridView grid, int i) {
		return (TextView) grid.getChildAt(i).findViewById(R.id.tv_title);
	}

	@Test
	public void choosesResetsAndSubmitsConditions() {
		assertEquals("连衣裙", chip(classes, 1).getText().toString());
		assertEquals("白色", chip(colors, 1).getText().toString());
		// Reset with nothing chosen shows a toast instead of silently doing nothing.
		activity.findViewById(R.id.search_nosure).performClick();
		assertEquals("您已经没有被选的条件了!", ShadowToast.getTextOfLatestToast());

		EditText text = (EditText) activity.findViewById(R.id.et_Search);
		text.setText("衬衫");
		choose(classes, 1);
		choose(colors, 1);
		// White text marks a chosen chip: 0xffffffff is opaque white and 0xff000000 opaque black.
		assertEquals(0xffffffff, chip(colors, 1).getCurrentTextColor());
		activity.findViewById(R.id.search_nosure).performClick();
		assertEquals(0xff000000, chip(colors, 1).getCurrentTextColor());
		assertEquals(0xff000000, chip(classes, 1).getCurrentTextColor());
		// Reset empties the search text as well as the chips.
		assertEquals("", text.getText().toString());

		choose(classes, 2);
		choose(sizes, 3);
		activity.findViewById(R.id.search_sure).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		// Every condition is sent. Unset text and colour arrive as empty strings, class child 2
		// arrives as cate "3", and size child 3 arrives as its label "XL".
		assertEquals("", search.getStringExtra("content"));
		assertEquals("3", search.getStringExtra("cate"));
		assertEquals("XL", search.getStringExtra("size"));
		assertEquals("", search.getStringExtra("color"));
	}

	private static void choose(GridView grid, int i) {
		grid.getChildAt(i).performClick();
	}

	private void scrollClasses(int position) throws Exception {
		classes.setSelection(position);
		Ui.waitFor(() -> classes.getFirstVisiblePosition() == position);
	}

	@Test
	public void choosesAndResetsAChipOfAScrolledGrid() throws Exception {
		// one row high, as a small screen leaves it
		classes.getLayoutParams().height = classes.getChildAt(0).getHeight() + classes.getPaddingTop() + classes.getPaddingBottom();
		classes.requestLayout();
		// After scrolling to position 4, child 0 is the chip at that position rather than the
		// first chip, so choosing and resetting act on a recycled view.
		scrollClasses(4);
		choose(classes, 0);
		assertEquals(0xffffffff, chip(classes, 0).getCurrentTextColor());
		activity.findViewById(R.id.search_nosure).performClick();
		assertEquals(0xff000000, chip(classes, 0).getCurrentTextColor());

		// a chosen chip scrolled out of sight
		choose(classes, 0);
		// Scrolling back reuses the chosen chip's view for another position, yet reset and submit
		// must still clear it, leaving cate as "0".
		scrollClasses(0);
		activity.findViewById(R.id.search_nosure).performClick();
		activity.findViewById(R.id.search_sure).performClick();
		assertEquals("0", shadowOf(activity).getNextStartedActivity().getStringExtra("cate"));
	}

	@Test
	public void keyboardSearchKeySearchesTheText() {
		EditText text = (EditText) activity.findViewById(R.id.et_Search);
		text.setText("大衣");
		// The keyboard's search action submits the text on its own and finishes this screen.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("大衣", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));
		assertTrue(activity.isFinishing());
	}

	/** Submits the text and the chosen chips and shows the result screen's goods. */
	private List<String> results() throws Exception {
		activity.findViewById(R.id.search_sure).performClick();
		SearchResultActivity result = Robolectric
				.buildActivity(SearchResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		GridView grid = ((PullToRefreshGridView) result.findViewById(R.id.searchResult_gridview)).getRefreshableView();
		// Waits for at least one item, so a search that matches nothing would wait here instead of
		// returning an empty list.
		Shop.waitFor(() -> grid.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((GoodsBean) grid.getAdapter().getItem(i)).getContent());
		}
		return names;
	}

	@Test
	public void theChosenCategoryColourAndSizeNarrowTheResults() throws Exception {
		((EditText) activity.findViewById(R.id.et_Search)).setText("牛仔");
		// The text alone finds three goods; with class child 1, colour child 3 and size child 1
		// chosen, only one remains.
		assertEquals(3, results().size());
		choose(classes, 1);
		choose(colors, 3);
		choose(sizes, 1);
		assertEquals(Arrays.asList("蓝色牛仔连衣裙"), results());
	}
}
