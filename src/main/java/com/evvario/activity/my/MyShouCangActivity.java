/*
 * Shows the signed-in user's saved goods. A background thread checks connectivity and posts the
 * stored user_id to the collected endpoint. The parsed list reaches the UI through the handler as
 * message 2, or message 1 when offline. The handler fills totallist, writes the count text and
 * builds a MyShoucangAdapter over the same list; its delete callback posts rec_id to the delete
 * endpoint and removes the row locally. Item clicks read totallist by position to open
 * DetailActivity with goods_id, so both lists must shift together on every removal.
 */
package com.evvario.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.DetailActivity;
import com.evvario.api.IOShoucang;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 *
 */
public class MyShouCangActivity extends Activity {
    private ListView lv;
    private TextView num;
    private TextView txt_gaibian;
    /**
     * Backs item clicks, so index i here must be the same item as row i in the adapter, which
     * holds the list from the handler.
     */
    List<MyScBean> totallist = new ArrayList<MyScBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);

        getActionBar().hide();

        // initView runs first because jump sets a listener on lv and the handler writes to num and
        // lv; calling either earlier would hit null fields.
        initView();
        data();

        jump();

    }

    private void jump() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                Intent intent = new Intent(MyShouCangActivity.this,
                        DetailActivity.class);
                // position comes straight from the ListView and indexes totallist, e.g. tapping
                // the third row reads totallist.get(2).
                intent.putExtra("goods_id", totallist.get(position).getGoods_id());

                startActivity(intent);

            }
        });
    }

    private void data() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread; the user_id saved in shared preferences is posted as
                // uid.
                String user_id = ShareUtils.getSharePreStr(MyShouCangActivity.this, "user_id");
                Log.i("fllog", "---user_id---->" + user_id);
                if (NetWorkUtil.isNetworkAvailable(MyShouCangActivity.this)) {
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("uid", user_id);
                    XutilsNetMethod.getDataPost("http://www.shop.example/tp/front/collected", map, 0, new RequestCallBack() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            String result = responseInfo.result.toString();

                            List<MyScBean> beans = MyScBeanJson.requset(result);
                            Log.i("fllog", beans.size() + "---bean.siz---->");
                            Message msg = Message.obtain();
                            // The parsed list travels in msg.obj with what = 2, so all view
                            // changes happen in handleMessage.
                            msg.obj = beans;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            // A failed request only logs, so no message is sent and the count and
                            // list are left untouched.
                            Log.i("fllog", "---请求失败哦---->");
                        }
                    });

                } else {
                    handler.sendEmptyMessage(1);
                }
            }

        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Rebuilt on each message 2; the delete callback below calls notifyDataSetChanged on it.
        private MyShoucangAdapter adapter;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    Toast.makeText(MyShouCangActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();

                    break;

                case 2:

                    final List<MyScBean> list = (List<MyScBean>) msg.obj;
                    // data runs once, from onCreate, so totallist and list start with the same
                    // items in the same order.
                    totallist.addAll(list);
                    int count = list.size();
                    // An empty response shows the no-favorites text; otherwise the count is
                    // embedded, e.g. 3 items give 亲，您已经收藏了3件宝贝.
                    if (count == 0) {
                        num.setText("亲，您还没有收藏宝贝");
                    } else {
                        num.setText("亲，您已经收藏了" + count + "件宝贝");
                    }
                    adapter = new MyShoucangAdapter(MyShouCangActivity.this, list, new IOShoucang() {

                        @Override
                        public void set(final int position) {

                            String url = "http://www.shop.example/tp/front/deleteCollected";
                            Map<String, String> map = new Hashtable<String, String>();
                            map.put("rec_id", list.get(position).getRec_id());
                            Log.d("flog", "删除请求====》" + "-----url-->:" + url + "----reg_id--->" + list.get(position).getRec_id());
                            XutilsNetMethod.getDataPost(url, map, 1, new RequestCallBack() {

                                @Override
                                public void onSuccess(ResponseInfo responseInfo) {
                                    String result = responseInfo.result.toString();
                                    ZhuangtaiBean zbean = ZhuangtaiJson.request(result);
                                    // Only code 1 is logged as success; other codes change nothing
                                    // on screen.
                                    if (zbean.getCode() == 1) {
                                        Log.d("flog", "删除请求====》" + "删除成功");

                                    }
                                }

                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {
                                    Toast.makeText(MyShouCangActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            Toast.makeText(MyShouCangActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // The row is removed locally right after the request is sent, without
                            // waiting for its callback; e.g. deleting position 1 of three items
                            // leaves two and the text shows 2.
                            list.remove(position);
                            // keep the list used for item clicks in step with the shown list
                            if (position < totallist.size()) {
                                totallist.remove(position);
                            }
                            int count = list.size();
                            if (count == 0) {
                                num.setText("亲，您还没有收藏宝贝");
                            } else {
                                num.setText("亲，您已经收藏了" + count + "件宝贝");
                            }
                            // list is the same object the adapter holds, so this redraw picks up
                            // the removal.
                            adapter.notifyDataSetChanged();
                        }
                    });

                    lv.setAdapter(adapter);
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {

        num = findViewById(R.id.myshoucang_num);
        lv = findViewById(R.id.myshoucang_listview);
        txt_gaibian = findViewById(R.id.txt_gaibian);
        txt_gaibian.setText("我的收藏");
    }

    /**
     * Finishes the screen only for the img_back view; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

}
