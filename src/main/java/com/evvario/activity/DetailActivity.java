/*
 * Shows one product's detail page. onCreate reads goods_id from the launching intent, and
 * showDetail posts it to the detail endpoint. On success it fills the price, name, large image and
 * web view directly, and passes the thumbnail list, a color/size Attr and the DetailBean to
 * handler as messages 1, 3 and 4. The wardrobe button builds a popup of size and color grids from
 * the attr and bean fields those messages replace, then posts the chosen pair with the product
 * data. The favorite button and checkShoucang, which runs on every resume, both post the stored
 * user_id; when the item is already or newly collected, btn_shoucang switches to a bordered,
 * unclickable state.
 */
package com.evvario.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.adapter.ColorGridViewAdapter;
import com.evvario.adapter.SizeGridViewAdapter;
import com.evvario.model.Attr;
import com.evvario.model.Color;
import com.evvario.model.Size;
import com.evvario.utils.Contants;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.utils.utils_modify.AlertDialogUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity {
	private ImageView return_up;
	private ScrollView scv_detail;
	/**
	 * Passed to getPhone by onClick for btn_coll; shoucang builds its own local copy of the same
	 * endpoint instead of reading this field.
	 */
	private String url="http://www.shop.example/tp/front/addToCollection";
	private String detailurl="http://www.shop.example/tp/Front/goods_detail";
	private TextView prize;
	private TextView txt_gaibian;
	/**
	 * Shared parameter map reused by every getPhone call, which overwrites the uid and goods_id
	 * keys rather than building a new map.
	 */
	Map<String,String> map=new HashMap<String,String>();
	Intent intent;
	private GridView gridview;
	private ImageView bigImg;//大图片显示区
	private TextView imgname;//图片名字显示区
	private WebView webView;
	private Button btn_shoucang;
	private Button btn_yichu;
    private Button btn_coll;
	String code;
	String msg;
	protected RadioGroup rg_container;
	private ListView detail_lis;
	private View headview;
	private View footview;
	/**
	 * Set from the intent extra in onCreate before any request runs; showDetail, shoucang and
	 * getPhone send it, and checkShoucang compares it with each collected entry.
	 */
	String goods_id;
	/**
	 * Selections from the wardrobe popup grids. They are activity fields, so choices made in one
	 * popup opening are still set when the popup opens again.
	 */
	private Size size;
	private Color color;
	/**
	 * Thumbnails currently in the grid, replaced by message 1. gridViewJump indexes it by the
	 * clicked position, so it must stay the same list the adapter was built from.
	 */
	private List<LinkBean> totallist = new ArrayList<>();
	

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:  //展示图片
				totallist = (List<LinkBean>) msg.obj;
				Gdviewadapter adapter = new Gdviewadapter(DetailActivity.this,totallist);
				gridview.setAdapter(adapter);
					break;
			case 2:
				Toast.makeText(DetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 3:  //加入衣橱的颜色和尺寸
				attr=(Attr)msg.obj;
				// A null Attr leaves the wardrobe button unclickable, and its onClick also ignores
				// a null attr, so the popup cannot open without color and size data.
				if (attr==null) {
					
					btn_yichu.setClickable(false);
				}
				break;
			case 4:   //商品详情
				bean=(DetailBean)msg.obj;
			break;
			case 5:
				Bitmap bitmap=(Bitmap) msg.obj;
				bigImg.setImageBitmap(bitmap);
				break;
				
			default:
				break;
			}
		};
	};
	
	//添加收藏的结果提示
	@SuppressLint("HandlerLeak")
	private Handler handler1=new Handler(){

		// Feedback for the favorite flow. Codes 1 (no network) and 3 (request rejected) re-enable
		// btn_shoucang, which its click disabled, so the user can retry. Code 2 only shows a
		// toast, because the success callback has already restyled the button.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(DetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				btn_shoucang.setClickable(true);
				break;
			case 2:  //加入收藏成功
				Toast.makeText(DetailActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(DetailActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
				btn_shoucang.setClickable(true);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details);
		// Fills the view fields that the following lines and the listener setup methods use, so it
		// must run before all of them.
		initView();
		txt_gaibian.setText("服装详情");
		 goods_id = getIntent().getStringExtra("goods_id");

		// Starts the network request; the listeners attached below read fields that its handler
		// messages fill later.
		showDetail();
		gridViewJump();
		shoucang();//收藏商品，改变按钮
		yichu();
	}
	

	/**
	 * 加入衣橱
	 */
	@SuppressLint("InflateParams")
	private void yichu() {
		//先判断是否登录，没有进入登录页面
		btn_yichu.setOnClickListener(new OnClickListener() {
			private RadioButton[] arrRadioButton;
			private int chooseGoodsNumber;
			// Refreshed from attr on every click, so each popup shows the latest lists delivered
			// by message 3.
			private List<Color> color_list;
			private List<Size> size_list;
			
			@Override
			public void onClick(View v) {
				if (attr==null) {
				}else    //---弹出窗----
				 {
					 String share_id = ShareUtils.getSharePreStr(DetailActivity.this, "user_id");
					
					// A missing or empty stored user_id counts as logged out and opens
					// LoginActivity instead of the popup.
					if (share_id==null ||share_id.length()<1) {
					 
					
					      Intent intent = new Intent(DetailActivity.this,LoginActivity.class);
					      startActivity(intent);
					
					}else {
					
					//下面3行代码显示弹窗
					LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view_popWindow = mLayoutInflater.inflate(R.layout.popwindow_detailavtivity_yichu, null);
					//数据填充
					color_list = attr.getColor_list();
					size_list = attr.getSize_list();
					//弹窗应该有 图片、文字 货币 代码类似详情代码  
					TextView title=(TextView) view_popWindow.findViewById(R.id.title);
					ImageView iv_pic=(ImageView) view_popWindow.findViewById(R.id.iv_pic);
					TextView tv_money=(TextView) view_popWindow.findViewById(R.id.tv_money);
					Button bt_submit=(Button) view_popWindow.findViewById(R.id.bt_submit);
					
					// bean is the DetailBean delivered by message 4; until that message arrives it
					// is the default instance created with the field.
					title.setText(bean.getGoods_name());
					Glide.with(DetailActivity.this).load("http://www.shop.example/"+bean.getGoods_thumb()).into(iv_pic);
					tv_money.setText(bean.getShop_price());
					
					//找到弹窗的gridView，并把数据填充进去-----尺码
					GridView size_gridView_popwindow = (GridView) view_popWindow.findViewById(R.id.size_gridView_popwindow);
					SizeGridViewAdapter sizeGridViewAdapter = new SizeGridViewAdapter(DetailActivity.this, size_list, false);
					size_gridView_popwindow.setAdapter(sizeGridViewAdapter);
					//没有数据时的样式-----尺码
					size_gridView_popwindow.setEmptyView(view_popWindow.findViewById(R.id.tv_size_emptyView));
					sizeGridViewAdapter.setItemClickListener(new SizeGridViewAdapter.onItemClickListener() {

						@Override
						public void onItemClick(Size size_item, int position) {
							size=size_item;
							// Submit becomes usable only when the other choice already exists, so
							// picking size then color, or color then size, enables it on the
							// second pick.
							if (color!=null) {//选齐后提交按钮恢复可点
								bt_submit.setClickable(true);
								bt_submit.setBackgroundResource(R.drawable.selector_shape_color_change);
							}
						}
					});
					
					//找到弹窗的gridView，并把数据填充进去-----颜色
					GridView color_gridView_popwindow = (GridView) view_popWindow.findViewById(R.id.color_gridView_popwindow);
					ColorGridViewAdapter colorGridViewAdapter = new ColorGridViewAdapter(DetailActivity.this, color_list, false);
					color_gridView_popwindow.setAdapter(colorGridViewAdapter);
					color_gridView_popwindow.setEmptyView(view_popWindow.findViewById(R.id.tv_color_emptyView));
					colorGridViewAdapter.setItemClickListener(new ColorGridViewAdapter.onItemClickListener() {
						
						@Override
						public void onItemClick(Color color_item, int position) {
									color=color_item;
									if (size!=null) {//选齐后提交按钮恢复可点
										bt_submit.setClickable(true);
										bt_submit.setBackgroundResource(R.drawable.selector_shape_color_change);
									}
						}
					});
					//关闭弹窗标志
					ImageView iv_close_popWindow = (ImageView) view_popWindow.findViewById(R.id.iv_pop_close);
					
					
					PopupWindow popWindow = null;
					// 第二步：根据视图，设置显示参数，绑定事件
					if (color_list.size()>0 && size_list.size()>0) {
						
					bt_submit.setOnClickListener(new OnClickListener() {
						
						// Read once, when the popup opens and this listener is created, not on
						// every submit.
						String user_id = ShareUtils.getSharePreStr(DetailActivity.this, "user_id");
						@Override
						public void onClick(View v) {
							Map<String,String> map=new HashMap<>();
							// With a choice missing, the button is greyed and disabled until one
							// of the grid listeners re-enables it.
							if (color==null || size==null) {
								bt_submit.setBackgroundColor(android.graphics.Color.parseColor("#C0C0C0"));
					            bt_submit.setClickable(false);
					            Toast.makeText(DetailActivity.this, "请您选择颜色或尺寸!", Toast.LENGTH_SHORT).show();
							}else {
							map.put("goods_name", bean.getGoods_name());
							
							map.put("user_id", user_id);     //用户名，必须
							
							map.put("goods_id", bean.getGoods_id());    //商品编号
							
							map.put("color", color.getId());        //商品色号
							
							map.put("size", size.getId());        //商品尺寸
							
							map.put("goods_price", bean.getShop_price());   //价钱
							
							String url = "http://www.shop.example/tp/front/addClothesBox";
							//请求后台
							XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {
							
								@Override
								public void onSuccess(ResponseInfo responseInfo) {
									String result = responseInfo.result.toString();
									//解析返回的json
									try {
										JSONObject jsonObject = new JSONObject(result);
										String msg1 = jsonObject.getString("msg");
										int code = jsonObject.getInt("code");  
										AlertDialogUtils au ;
										// A code of 2 builds the dialog with true and any other
										// code with false; either way the server's msg text is
										// shown.
										if (code==2) {
											 au = new AlertDialogUtils(DetailActivity.this,true);
										}else {
											 	au = new AlertDialogUtils(DetailActivity.this,false);
										}
										au.setInfo(msg1);
										au.showDialog();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							
								@Override
								public void onFailure(HttpException error, String msg) {
									error.printStackTrace();
								}
							});
							}
						}
					});
					}else {
						bt_submit.setBackgroundColor(android.graphics.Color.parseColor("#C0C0C0"));
			            bt_submit.setClickable(false);
					}
					// Created after the branch, so the popup is shown whether submit is usable or
					// disabled. It fills the screen width, wraps its content height and sits at
					// the bottom.
					popWindow = new PopupWindow(view_popWindow, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					popWindow.setFocusable(true);// 设置窗口获取焦点
					// Focus together with a background drawable lets the back key and outside
					// touches dismiss the popup, besides the close icon.
					popWindow.setBackgroundDrawable(new BitmapDrawable());
					popWindow.showAtLocation(view_popWindow, Gravity.BOTTOM, 0, 0);// 底部显示

					// Final copy so the close listener can reach the popup.
					final PopupWindow popWindow1 = popWindow;
					iv_close_popWindow.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popWindow1.dismiss();
						}
					});
				}}
			}
		});
		
	}

	//收藏商品
	private void shoucang() {
		String shareid = ShareUtils.getSharePreStr(this, "user_id");
		btn_shoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//防止连续点击http重复请求
				btn_shoucang.setClickable(false);
			new Thread(){
				public void run() {
					//判断是否登录，没有就登录
					String user_id = ShareUtils.getSharePreStr(DetailActivity.this, "user_id");
					// When not logged in, LoginActivity starts and the button is re-enabled on the
					// UI thread, so a favorite can be made after returning.
					if (user_id==null ||user_id.length()<1) {
						   	Intent intent = new Intent(DetailActivity.this,LoginActivity.class);
						    startActivity(intent);
						    runOnUiThread(new Runnable() {
						    	public void run() {
						    		btn_shoucang.setClickable(true);//登录回来还能再点收藏
						    	}
						    });
					}else {
					if (NetWorkUtil.isNetworkAvailable(DetailActivity.this)) {
					//请求接口，提交商品goods_id和用户id
					Map<String,String> map=new HashMap<>();
					map.put("uid",user_id);
					map.put("goods_id", goods_id);
					String urlshoucang="http://www.shop.example/tp/front/addToCollection";
					XutilsNetMethod.getDataPost(urlshoucang, map, 0, new RequestCallBack() {
						
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String result=responseInfo.result.toString();
							ZhuangtaiBean zbn = ZhuangtaiJson.request(result);
							// Code 1 means the item was added: the button takes the collected look
							// and stays disabled. Any other code sends message 3, which re-enables
							// the button.
							if (zbn.getCode()==1) {
								//设置按钮
								btn_shoucang.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_border));
								btn_shoucang.setClickable(false);
								btn_shoucang.setText("已收藏");
								handler1.sendEmptyMessage(2);
							}else {
								handler1.sendEmptyMessage(3);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("flog", "网络测试数据2————---");
							// A failed request re-enables the button so the user can retry.
							btn_shoucang.setClickable(true);
						}
					});
					
				}else {
					handler1.sendEmptyMessage(1);
				}}
			};
			}.start();
			}
		});
	}
	
	//itent方法提取我们点击当前这个商品的id，并且传递给详情页面的Activity,showdatilda方法展示当前的商品清晰对象  (大图和下面的图)
	private void gridViewJump() {
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens a fresh detail page for the tapped thumbnail's goods_id and finishes this
				// one, so only one detail page stays on the back stack.
				String ids =  totallist.get(position).getGoods_id();
				Intent intent = new Intent(DetailActivity.this,DetailActivity.class);
				intent.putExtra("goods_id", ids);
				
				startActivity(intent);
				
				finish();
			}
		});
	}

     //图片详情请求--------
	private void showDetail() {
		// The waiting dialog is hidden on success, on failure and when there is no network.
		DialogUtil.showWaitting(this);
		Map<String,String>map1=new HashMap<String,String>();
		//赋一个商品的id
		map1.put("goods_id", goods_id);
		if (NetWorkUtil.isNetworkAvailable(DetailActivity.this)) {
			
		XutilsNetMethod.getDataPost(detailurl, map1, 0, new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				
				if (DialogUtil.isWaittingShowed()) {
			         
		             DialogUtil.hiddenWaittion();
		        }
				//取得json串
				String result=responseInfo.result.toString();
				//解析得到Bean
				 DetailBean bean = DBjson.Request(result);
				 
				 
				 //下面几行显示大图和文字
				 String url = "http://www.shop.example/"+bean.getGoods_img();
				
				 prize.setText(bean.getShop_price());
				
				 Glide.with(DetailActivity.this).load(url).into(bigImg); 
				 
				 imgname.setText(bean.getGoods_name());
				 
				 Log.d("flog", "---DetailActivty 网页展示------->"+bean.getGoods_desc());
				 bean.getGoods_desc();
				 String page_url = bean.getText_goods();
				 webView.loadUrl(page_url);
				
				//取出所有的水平展示的图片
				List<LinkBean> list = Linkjson.Request(result);
				//取出尺寸和颜色
				List<Color> color_list = Linkjson.GetColorData(result);
				List<Size> size_list = Linkjson.GetSizeData(result);
				
				// Packs the color and size lists into a fresh Attr that message 3 stores in the
				// field. It is never null, so handler's null branch is not taken for this message.
				Attr attr=new Attr();
				attr.setColor_list(color_list);
				attr.setSize_list(size_list);
				Log.d("flog", "---DetailActivty图片个数------->"+list.size());
				// All three messages go to the same Handler in order 1, 3, 4, so the grid is
				// filled before attr and bean are replaced.
				Message msg = Message.obtain();
				msg.obj = list;
				msg.what=1;
				handler.sendMessage(msg);
				
				Message msg_pop = Message.obtain();
				msg_pop.obj=attr;
				msg_pop.what=3;
				handler.sendMessage(msg_pop);
				
				Message msg_detail = Message.obtain();
				msg_detail.obj = bean;
				msg_detail.what = 4;
				handler.sendMessage(msg_detail);
			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				DialogUtil.hiddenWaittion();
				Toast.makeText(DetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	} else {
		DialogUtil.hiddenWaittion();
		handler.sendEmptyMessage(2);
	}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from LoginActivity or another page refreshes the
		// collected state.
		checkShoucang();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		//销毁dialog
		DialogUtil.destoryWaitting();
		// Glide's clearMemory must run on the main thread, hence the check.
		if (Util.isOnMainThread()) {
		    Glide.get(this).clearMemory();
		}
		super.onDestroy();
	}
	
	//判断是否被收藏
	private void checkShoucang() {
		
		// Fetches the user's collection list and marks the button as collected if any entry's
		// goods_id equals this page's goods_id. An empty data array leaves the button unchanged,
		// and nothing here switches it back to uncollected.
		new Thread() {
			public void run() {
				final String user_id = ShareUtils.getSharePreStr(DetailActivity.this, "user_id");
				//请求收藏列表接口
				Map<String,String> map=new HashMap<>();
				map.put("uid",user_id);
				String url ="http://www.shop.example/tp/front/collected";
				XutilsNetMethod.getDataPost(url, map, 1, new RequestCallBack() {
					
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						//获得返回的json数据
						String result = responseInfo.result.toString();
						if (result!=null) {
							//解析json数据，取得其中的收藏列表中的id
							try {
								JSONObject jsonObject = new JSONObject(result);
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								//jsonArray代表收藏列表json数组，只需要解析其中的goods_id
								for (int i = 0; i < jsonArray.length(); i++) {
									//得到每个收藏的id
									String collected_id = jsonArray.getJSONObject(i).getString("goods_id");
									//必须加在for里面
									if (goods_id.equals(collected_id)) {//当前商品已在收藏列表中，显示为已收藏
										
										btn_shoucang.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_border));
										btn_shoucang.setClickable(false);
										btn_shoucang.setText("已收藏");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			};
		}.start();
	}
	
	//找控件

	private void initView() {
		txt_gaibian = (TextView) findViewById(R.id.txt_gaibian);
		btn_coll = (Button) findViewById(R.id.btn_coll);
	    bigImg = (ImageView) findViewById(R.id.iv_imgnnn);
    	imgname = (TextView) findViewById(R.id.tv_name);
		return_up =  (ImageView) findViewById(R.id.return_up);
		scv_detail = (ScrollView) findViewById(R.id.scv_detail);
		
		//详情页面的gridview
		image = Contants.IMAGESS;
		gridview = (GridView) findViewById(R.id.detail_gridview);//下面图片展示区
		webView = (WebView) findViewById(R.id.detail_webview);
		btn_shoucang = (Button) findViewById(R.id.detail_btn_shoucang);
		btn_yichu = (Button) findViewById(R.id.detail_btn_yichu);
		prize = (TextView) findViewById(R.id.tv_prize);
	}
	
	private String[] image;  //传图片
	
	private Attr attr = new Attr();
	private DetailBean bean=new DetailBean();
	
	/**
	 * Dispatches by view id. btn_coll posts the favorite through getPhone with the url field,
	 * return_up scrolls the detail ScrollView back to the top, and img_back finishes the activity.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_coll:		
				Toast.makeText(DetailActivity.this, "aaaa", Toast.LENGTH_SHORT).show();
				getPhone(url);
			
			break;
		
		
			
		case R.id.return_up:
			scv_detail.scrollTo(0, 0);
			break;
			
		case R.id.img_back:
			this.finish();
			break;
			
			
		default:
			break;
		
		}
	}
	
	//提交收藏请求
		public void getPhone(String url){
			 
			 
			    // Posts uid and goods_id through the shared map field. A null result shows the
			    // network hint; otherwise the response is parsed and its code read.
			    String uid =ShareUtils.getSharePreStr(this, "user_id");
			
				ViewUtils.inject(this);		
			    map.put("uid",uid);
				map.put("goods_id", goods_id);
				Log.i("www", "AAAAAAAAAAAAAAAAAAAAAA" + uid+goods_id);
				XutilsNetMethod.getDataPost(url, map, 0,new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String result=responseInfo.result.toString();
					if (result==null) {
							Log.d("flog", "-----DetailActivity2----> "+"null");	
						    Toast.makeText(DetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
						}else {
							Log.d("flog", "-----DetailActivity2----> "+result);	
						    JSONObject json;
							
						    	json = new JSONObject(result);
							
							String code =json.getString("code");	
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
}
