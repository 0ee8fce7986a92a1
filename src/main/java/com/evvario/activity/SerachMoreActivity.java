/*
 * Builds a search filter screen with a keyword box and three grids for category, color and size,
 * then passes the chosen filters to SearchResultActivity and closes itself. onCreate lays out the
 * views, sends three POST requests whose parsed lists fill the grids, and then wires the
 * listeners. A grid item click stores the selected item and its position in shared fields. The
 * submit button reads those fields, and the reset button clears them and restores the highlighted
 * cells. A position of -1 marks a grid with nothing chosen; the category list reaches the UI
 * through the handler, while color and size use runOnUiThread.
 */
package com.evvario.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.adapter.ColorGridViewAdapter;
import com.evvario.adapter.SeachAdapter;
import com.evvario.adapter.SizeGridViewAdapter;
import com.evvario.model.Color;
import com.evvario.model.SearchBean;
import com.evvario.model.Size;
import com.evvario.utils.NetWorkUtil;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索分类界面
 */

public class SerachMoreActivity extends Activity {
	private View view1; //尺码的提示View
	private View view2;	//颜色的提示View
	private View view3;	//分类的提示View
	private EditText et_Search;	//搜索的框
	private Button btn_cancel;	//重置
	private Button btn_submit;	//提交
	private Button btn_back;
	private GridView gd_class;	//分类的GridView
	private GridView gd_color;	//颜色的GridView
	private GridView gd_size;	//尺码的GridView
	/**
	 * Each endpoint is posted with no parameters in initData and returns the full list for one
	 * grid.
	 */
	String sizeurl = "http://www.shop.example/tp/front/getSize";
	String colorurl = "http://www.shop.example/tp/front/getColor";
	String classurl = "http://www.shop.example/tp/front/getCate";
	private SearchBean searchBean;// 已选择的分类
	private SeachAdapter adapter;// 分类的GridView适配器对象
	private Color color;// 已经选择的颜色的相关数据
	private Size size;// 已经选择的尺码的相关数据
	/**
	 * -1 means no category is selected; reset writes -1 back and submit checks for it.
	 */
	private int position_ = -1;// 将first 设置为成员变量，是为了重置可以使用
	/**
	 * Same -1 rule for the color and size grids; submit reads color and size only when these are
	 * set.
	 */
	private int position_color = -1;
	private int position_size = -1;
	private List<SearchBean> totallist_class = new ArrayList<SearchBean>();//获取到的分类的的所有数据，为了重新获得
	private List<Color> totallist_color = new ArrayList<Color>();//获取到的颜色的的所有数据，为了重新获得
	private List<Size> totallist_size = new ArrayList<Size>();//获取到的尺码的所有数据，为了重新获得

	private String cate_;	//分类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it calls requestWindowFeature before setContentView and
		// finds the widgets that initData and clickEvent use.
		initView();// 初始化控件
		initData();// 网络请求获得所有的关于搜索的相关数据
		clickEvent();// 点击事件，和软件盘看
	}

	private void clickEvent() {
		et_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 如果动作是软键盘的搜索动作，进行如下操作,即3
					String key = et_Search.getText().toString().trim();
					// 进行页面跳转并传递相关输入的数据
					Intent intent = new Intent(SerachMoreActivity.this,SearchResultActivity.class);
					intent.putExtra("content", key);
					intent.putExtra("cate", "0");
					SerachMoreActivity.this.startActivity(intent);
					finish();// 将本页面关闭
					flag = true;
				}
				// Returning true tells the editor the action was handled; any other action falls
				// through to default handling.
				return flag;
			}
		});

		// 搜索提交点击事件
		btn_submit.setOnClickListener(new View.OnClickListener() {
			// These are fields of the listener, not locals, so each click overwrites all four
			// before the Intent is built.
			private String cate = "";
			private String colorStr = "";
			private String sizeStr = "";
			private String str = "";
			@Override
			public void onClick(View v) {
				// Both no selection and the cell at position 0 send category "0". Any other
				// position sends the id of the stored SearchBean; for example, position 3 sends
				// searchBean.getCat_id().
				if (position_==-1||position_==0) {
					cate="0";
				}else {
					cate = searchBean.getCat_id();
				}
				// The color and size objects are read only when their position is set, so objects
				// left over after a reset are never sent.
				if (position_color ==-1) {
					colorStr = "";
				}else {
					
					colorStr = color.getValue();
				}
				if (position_size ==-1) {
					sizeStr = "";
				}else {
					
					sizeStr = size.getValue();
				}

				Intent intent = new Intent(SerachMoreActivity.this,SearchResultActivity.class);
				Bundle bundle = new Bundle();
				// Unlike the keyboard path, this keyword is not trimmed, and the size and color
				// strings may be empty.
				str=  et_Search.getText().toString();
				bundle.putString("content",str);
				bundle.putString("size",""+sizeStr);
				bundle.putString("color",""+colorStr);
				bundle.putString("cate",cate);
				intent.putExtras(bundle);
				startActivity(intent);

				SerachMoreActivity.this.finish();
			}
		});

		// 搜索重置点击事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast appears only when all three grids are unselected; a typed keyword
				// alone does not count as a condition.
				if (position_ == -1 && position_color == -1 && position_size ==-1) {
					Toast.makeText(SerachMoreActivity.this, "您已经没有被选的条件了!",Toast.LENGTH_SHORT).show();
				} else {
					if (position_ != -1) {
						// getChildAt takes an index among the visible children, so the adapter
						// position is shifted by the first visible position. For example, position
						// 7 with first visible 4 gives child 3; a cell scrolled out of view yields
						// null.
						View view_class = gd_class.getChildAt(position_ - gd_class.getFirstVisiblePosition());
						setBackGroundtofirstTime(view_class);
						position_ = -1;
					}
					
					if (position_color != -1) {
						View view_color = gd_color.getChildAt(position_color - gd_color.getFirstVisiblePosition());
						setBackGroundtofirstTime(view_color);
						position_color = -1;
					}
					if (position_size != -1) {
						View view_size = gd_size.getChildAt(position_size - gd_size.getFirstVisiblePosition());
						setBackGroundtofirstTime(view_size);
						position_size = -1;
					}
					et_Search.setText("");
					// The text color is set back to the hint colors, the same thing a category
					// click does.
					et_Search.setTextColor(et_Search.getHintTextColors());
				}
			}

			// 将选中的背景改成原始背景
			private void setBackGroundtofirstTime(View view) {
				if (view == null) {// 选中的已滚出可见区
					return;
				}
				TextView tv = (TextView)view.findViewById(R.id.tv_title);
				// Restores black text and the text_side background on the cell that was
				// highlighted.
				tv.setTextColor(android.graphics.Color.BLACK);
				tv.setBackgroundResource(R.drawable.text_side);
			}
		});

		//返回键的点击事件 关闭页面
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	private void initData() {
		// Only the category request depends on the network check, and no network or a failure
		// sends message 2 for a toast. The color and size requests go out regardless and only log
		// their failures.
		if (NetWorkUtil.isNetworkAvailable(SerachMoreActivity.this)) {
			XutilsNetMethod.getDataPost(classurl, null, 0, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result.toString();
					totallist_class = SearchJson.request(result);
					// An empty parsed list leaves the hint view shown and the category grid
					// without an adapter.
					if (totallist_class.size() > 0) {
						view3.setVisibility(View.GONE);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj =totallist_class;
						handler.sendMessage(msg);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					handler.sendEmptyMessage(2);
				}
			});
		}else {
			handler.sendEmptyMessage(2);
		}
		XutilsNetMethod.getDataPost(colorurl, null, 0, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				totallist_color = SearchJson.request_color(result);
				// The grid and its hint view are updated on the UI thread, and the adapter is set
				// even when the list is empty.
				runOnUiThread(new Runnable() {
					public void run() {

						if (totallist_color.size() > 0) {
							view2.setVisibility(View.GONE);
						}
						ColorGridViewAdapter colorAdapter = new ColorGridViewAdapter(SerachMoreActivity.this, totallist_color, false);
						gd_color.setAdapter(colorAdapter);
						colorAdapter.setItemClickListener(new ColorGridViewAdapter.onItemClickListener() {
							@Override
							public void onItemClick(Color ser, int position) {
								color = ser;
								// The position is kept so that submit knows a color was chosen and
								// reset knows which cell to restore.
								position_color = position;
							}
						});

					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
			}
		});

		XutilsNetMethod.getDataPost(sizeurl, null, 0, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				totallist_size = SearchJson.request_size(result);
				runOnUiThread(new Runnable() {
					public void run() {
						if (totallist_size.size()>0) {
							view1.setVisibility(View.GONE);
						}
						SizeGridViewAdapter sizeAdapter = new SizeGridViewAdapter(SerachMoreActivity.this, totallist_size,false);
						gd_size.setAdapter(sizeAdapter);
						sizeAdapter.setItemClickListener(new SizeGridViewAdapter.onItemClickListener() {
							@Override
							public void onItemClick(Size ser, int position) {
								size = ser;
								// The position is kept for the same submit and reset checks as the
								// color grid.
								position_size = position;

							}
						});
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
			}
		});

	}

	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_more_header);
		et_Search = (EditText) findViewById(R.id.et_Search);
		et_Search.setFocusable(true);
		view1 = findViewById(R.id.search_view1);
		view2 = findViewById(R.id.search_view2);
		view3 = findViewById(R.id.search_view3);
		gd_class = (GridView) findViewById(R.id.search_classgridview);
		gd_color = (GridView) findViewById(R.id.search_colorgridview);
		gd_size = (GridView) findViewById(R.id.search_sizegridview);
		btn_submit = (Button) findViewById(R.id.search_sure);
		btn_cancel = (Button) findViewById(R.id.search_nosure);
		btn_back = (Button) findViewById(R.id.btn_left);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Replaces the stored list with the one parsed in initData and builds a fresh
					// adapter, so its click listener is registered once per successful load.
					totallist_class = (List<SearchBean>) msg.obj;
					adapter = new SeachAdapter(SerachMoreActivity.this, totallist_class);
					gd_class.setAdapter(adapter);
					adapter.setItemClickListener(new SeachAdapter.onItemClickListener() {
						@Override
						public void onItemClick(SearchBean ser, int position) {
							searchBean = ser;
							position_ = position;
							et_Search.setTextColor(et_Search.getHintTextColors());
						}
					});
					break;
				case 2:
					Toast.makeText(SerachMoreActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
}
