/*
 * Shows the signed-in user's current order and order history, both fetched from the server for the
 * user_id stored in shared preferences. getOrderInfo fires two independent POSTs, and their
 * callbacks post numbered messages to handler. The handler fills the trace card (what 3) and
 * toggles the history list and the trace card (4, 5, 6), showing the noOrder placeholder only when
 * both are gone. Filling the trace card also records order_id and picks operateUrl from the latest
 * status; the operate button posts order_id to that URL and then reloads everything. initViews
 * must run before getOrderInfo, since it loads user_id and computes imageWidth.
 */
package com.evvario.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.activity.LoginActivity;
import com.evvario.adapter.HistoryOrderAdapter;
import com.evvario.entity.HistoryOrder;
import com.evvario.entity.TraceOrder;
import com.evvario.utils.DensityUtil;
import com.evvario.utils.GlideRoundTransform;
import com.evvario.utils.ListViewUtil;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity2 extends Activity implements View.OnClickListener {

    private LinearLayout imgContains;

    private ListView listiView;
    private TextView orderOperate;

    private ImageView statusChengGong;
    private ImageView statusGuihuan;
    private ImageView statusPeisong;
    private ImageView statusQueren;

    private ImageView img3;
    private ImageView img2;
    private ImageView img1;

    private TextView userInfo;
    private TextView userAddress;

    private TextView orderStatus;
    private TextView orderTime;
    private View orderTrace;
    private TextView orderSn;
    private TextView title;
    private ImageView imgBack;
    private SwipeRefreshLayout refreshLayout;
    private int width;
    private int imageWidth;
    private ImageView noOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order2);

        initViews();
        // initViews sets user_id and imageWidth, which getOrderInfo and the handler depend on.
        getOrderInfo();

    }

    /**
     * Treats str as whole seconds and multiplies by 1000 to get Date's milliseconds, e.g. "90"
     * becomes 90000 ms, then formats in the device's default time zone. A null or non-numeric
     * string makes parseLong throw.
     */
    String getTime(String str) {
        Long time = Long.parseLong(str);
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    private void getOrderInfo() {
        // A null or empty user_id sends what 1, which toasts and opens LoginActivity; no request
        // is made.
        if (user_id != null && user_id.length() > 0) {
            //从本地获取，验证是否有网络
            if (NetWorkUtil.isNetworkConnected(this)) {
                // Two separate clients, each with a 6000 ms timeout. Both requests share the same
                // params holding user_id and may complete in either order.
                HttpUtils his = new HttpUtils(6000);
                HttpUtils trace = new HttpUtils(6000);

                RequestParams params = new RequestParams();
                params.addBodyParameter("user_id", user_id);

                his.send(HttpRequest.HttpMethod.POST, historyURL, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The list is filled directly here because xUtils delivers onSuccess on
                        // the main thread. The what 5 or 6 message is only queued and runs after
                        // this method returns, so the visibility change follows setAdapter.
                        HistoryOrder historyOrder = JSON.parseObject(responseInfo.result, HistoryOrder.class);
                        List<HistoryOrder.DataEntity> data = historyOrder.getData();
                        if (data.size() == 0) {
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(6);
                        }
                        HistoryOrderAdapter adapter = new HistoryOrderAdapter(OrderActivity2.this, data, imageWidth);

                        listiView.setAdapter(adapter);
                        // Called after setAdapter so the height is taken from the new rows.
                        ListViewUtil.setListViewHeightBasedOnChildren(listiView);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures are only logged; the list and the placeholder keep whatever
                        // state they had.
                        error.printStackTrace();
                    }
                });

                trace.send(HttpRequest.HttpMethod.POST, traceURL, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(result);
                            String code = obj.getString("code");
                            String msg = obj.getString("msg");
                            // Only code "1" is acted on; other codes leave the trace card as it
                            // was. The exact no-running-order text from the server maps to what 4,
                            // and any other message is treated as a real order.
                            if ("1".equals(code)) {
                                if (msg.equals("您没有正在进行的订单")) {
                                    handler.sendEmptyMessage(4);
                                } else {
                                    Log.d("trace_debug", responseInfo.result);
                                    TraceOrder traceOrder = JSON.parseObject(result, TraceOrder.class);

                                    // The order is parsed here but applied in handleMessage case
                                    // 3, which checks code again before filling the views.
                                    Message message = Message.obtain();
                                    message.obj = traceOrder;
                                    message.what = 3;
                                    handler.sendMessage(message);
                                }


                            }
                        } catch (JSONException e) {
                            // A reply missing the code or msg key throws here and is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                    }
                });
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            handler.sendEmptyMessage(1);

        }


    }

    /**
     * status is set to 1–4 by case 3 from the latest trace entry. operateUrl and order_id are also
     * filled there, and operateOrder later sends them.
     */
    private int status;
    private String operateUrl;
    private String order_id;
    /**
     * getOrderInfo posts user_id to these two endpoints. The three below are posted to with
     * order_id, through operateUrl.
     */
    private String historyURL = "http://www.wardrobe.example/tp/front/orderList";
    private String traceURL = "http://www.wardrobe.example/tp/front/orderTrace";
    private String user_id;

    private String cancelURL = "http://www.wardrobe.example/tp/front/cancelOrder";
    private String confirmURL = "http://www.wardrobe.example/tp/front/confirmReceived";
    private String returnURL = "http://www.wardrobe.example/tp/front/returnGoods";

    /**
     * Message codes: 1 not logged in, 2 no network, 3 trace order in obj, 4 no running order, 5
     * empty history, 6 history present. The Handler is created while the activity is constructed
     * on the main thread, so every case runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // intent is only started in case 1; the other cases ignore it.
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    Toast.makeText(OrderActivity2.this, "您当前没有登录", Toast.LENGTH_SHORT).show();
                    intent.setClass(OrderActivity2.this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    Toast.makeText(OrderActivity2.this, "您当前网络不可用", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    orderTrace.setVisibility(View.VISIBLE);
                    noOrder.setVisibility(View.GONE);
                    TraceOrder traceOrder = (TraceOrder) msg.obj;
                    if (traceOrder.getCode().equals("1")) {
                        order_id = traceOrder.getData().getOrder_id();
                        orderTime.setText("下单时间：" + getTime(traceOrder.getData().getOrder_time()));
                        String nickName = traceOrder.getData().getConsignee();
                        String tel = traceOrder.getData().getTel();
                        userInfo.setText("收件人：" + nickName + "  " + tel);
                        userAddress.setText(traceOrder.getData().getCity() + "市" + traceOrder.getData().getDistrict() + traceOrder.getData().getAddress());
                        List<TraceOrder.DataEntity.OrderGoodsEntity> goods = traceOrder.getData().getOrder_goods();

                        // Each picture is imageWidth wide and 1.1 times as tall, e.g. 315 px gives
                        // 346 px (346.5 truncated). One LayoutParams object is shared by all three
                        // images.
                        LinearLayout.LayoutParams priamryParams = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth * 1.1));
                        priamryParams.setMargins(10, 0, 10, 0);
                        priamryParams.weight = 1;
                        img1.setLayoutParams(priamryParams);
                        img2.setLayoutParams(priamryParams);
                        img3.setLayoutParams(priamryParams);

                        // Index 0 is read unconditionally, so an order is expected to carry at
                        // least one goods entry.
                        Glide.with(OrderActivity2.this).load("http://www.wardrobe.example/" + goods.get(0).getOrginal_img())
                                .transform(new GlideRoundTransform(OrderActivity2.this))
                                .into(img1);
                        if (goods.size() > 1) {
                            Glide.with(OrderActivity2.this).load("http://www.wardrobe.example/" + goods.get(1).getOrginal_img())
                                    .transform(new GlideRoundTransform(OrderActivity2.this))
                                    .into(img2);
                        } else {
                            // Clearing img2 and img3 when there are fewer goods stops pictures
                            // from an earlier load staying visible after a refresh.
                            Glide.clear(img2);
                        }
                        if (goods.size() > 2) {
                            Glide.with(OrderActivity2.this).load("http://www.wardrobe.example/" + goods.get(2).getOrginal_img())
                                    .transform(new GlideRoundTransform(OrderActivity2.this))
                                    .into(img3);
                        } else {
                            Glide.clear(img3);
                        }

                        orderSn.setText("订单号：" + traceOrder.getData().getOrder_sn());

                        // Only the last order_info entry decides the state, e.g. entries
                        // [unconfirmed, confirmed] take the confirmed branch.
                        int size = traceOrder.getData().getOrder_info().size();
                        String lastStatus = traceOrder.getData().getOrder_info().get(size - 1).getStatus();
                        // A status string that matches none of the cases leaves status,
                        // operateUrl, the button and the four icons as the previous load set them.
                        switch (lastStatus) {
                            // Each case selects the timeline icons cumulatively, so later states
                            // have more icons selected.
                            case "订单还未确认，请稍等":
                                status = 1;
                                orderStatus.setText("订单未确认");
                                orderOperate.setText("取消订单");
                                operateUrl = cancelURL;
                                orderOperate.setVisibility(View.VISIBLE);
                                statusQueren.setSelected(true);
                                statusPeisong.setSelected(false);
                                statusGuihuan.setSelected(false);
                                statusChengGong.setSelected(false);
                                break;
                            case "订单已确认,等待配送":
                                status = 2;
                                // confirmURL is prepared here, but the button stays hidden until
                                // the order reaches the delivered state.
                                orderOperate.setVisibility(View.GONE);//不能取消订单
                                orderStatus.setText("等待配送");
                                orderOperate.setText("确认收货");
                                operateUrl = confirmURL;
                                statusQueren.setSelected(true);
                                statusPeisong.setSelected(false);
                                statusGuihuan.setSelected(false);
                                statusChengGong.setSelected(false);
                                break;
                            case "已经配送":
                                status = 3;
                                orderStatus.setText("已配送");
                                orderOperate.setText("确认收货");
                                operateUrl = confirmURL;

                                orderOperate.setVisibility(View.VISIBLE);
                                statusQueren.setSelected(true);
                                statusPeisong.setSelected(true);
                                statusGuihuan.setSelected(false);
                                statusChengGong.setSelected(false);
                                break;
                            case "您已收到货":
                                status = 4;
                                orderStatus.setText("配送成功");
                                orderOperate.setText("归还衣服");
                                operateUrl = returnURL;

                                orderOperate.setVisibility(View.VISIBLE);
                                statusQueren.setSelected(true);
                                statusPeisong.setSelected(true);
                                statusChengGong.setSelected(true);
                                statusGuihuan.setSelected(false);

                                break;
                            case "您已退回货":
                                // Shares status 4 with the received state. operateUrl is not
                                // changed here, but the button is hidden, so it cannot be sent.
                                status = 4;
                                orderStatus.setText("归还成功");
                                orderOperate.setVisibility(View.GONE);//不能取消订单
                                statusQueren.setSelected(true);
                                statusPeisong.setSelected(true);
                                statusChengGong.setSelected(true);
                                statusGuihuan.setSelected(true);
                                break;
                        }

                    } else {
                        Toast.makeText(OrderActivity2.this, traceOrder.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 4:
                    // Cases 4, 5 and 6 each change one section and then recheck both, so whichever
                    // reply arrives second settles the placeholder. For example, if 4 arrives
                    // first while the list is still visible, noOrder stays gone; a following 5
                    // hides the list and then shows noOrder.
                    orderTrace.setVisibility(View.GONE);
                    if (listiView.getVisibility()==View.GONE&& orderTrace.getVisibility()==View.GONE){
                        noOrder.setVisibility(View.VISIBLE);
                    }else{
                        noOrder.setVisibility(View.GONE);
                    }

                    break;
                case 5:
                    listiView.setVisibility(View.GONE);
                    if (listiView.getVisibility()==View.GONE&& orderTrace.getVisibility()==View.GONE){
                        noOrder.setVisibility(View.VISIBLE);
                    }else{
                        noOrder.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    listiView.setVisibility(View.VISIBLE);

                    if (listiView.getVisibility()==View.GONE&& orderTrace.getVisibility()==View.GONE){
                        noOrder.setVisibility(View.VISIBLE);
                    }else{
                        noOrder.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private void initViews() {
        // Read once here, so a login completed after this activity was created is only seen if
        // onCreate runs again.
        user_id = ShareUtils.getSharePreStr(this, "user_id"
        );
        listiView = findViewById(R.id.order_listview);

        orderOperate = findViewById(R.id.order_operate);

        //四个状态的图标
        statusChengGong = findViewById(R.id.status_chenggong);
        statusGuihuan = findViewById(R.id.status_guihuan);
        statusPeisong = findViewById(R.id.status_peisong);
        statusQueren = findViewById(R.id.status_queren);

        //订单图片
        img3 = findViewById(R.id.img3);
        img2 = findViewById(R.id.img2);
        img1 = findViewById(R.id.img1);

        userAddress = findViewById(R.id.user_address);
        userInfo = findViewById(R.id.user_info);
        orderStatus = findViewById(R.id.order_status);

        // Visible by default; case 3 then shows or hides it to match the order state.
        orderOperate.setVisibility(View.VISIBLE);
        orderTime = findViewById(R.id.order_time);
        orderTrace = findViewById(R.id.order_trace);
        orderSn = findViewById(R.id.order_sn);
        orderOperate.setOnClickListener(this);

        //左上角标题
        title = findViewById(R.id.txt_gaibian);
        title.setText("我的订单");
        refreshLayout = findViewById(R.id.swipeLayout);

        //设置进度条的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noOrder = findViewById(R.id.no_order);


        // The screen width in pixels drives imageWidth, which sizes both the trace pictures and
        // the history adapter's items.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）

        int marginLr = DensityUtil.dip2px(this, 25);
        // The three pictures share what remains after a 25 dp side margin and 60 px of other
        // spacing. For example, a width of 1080 with dip2px returning 75 gives (1080 - 75 - 60) /
        // 3 = 315.
        imageWidth = (width - marginLr - 60) / 3;

        Log.d("iamgewidth", "" + imageWidth);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after 2500 ms. The spinner is stopped right after the requests
                // are sent, not when their replies arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderInfo();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 2500);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the operate button is handled here; the back arrow has its own listener.
        switch (v.getId()) {
            case R.id.order_operate:
                operateOrder();
                break;
        }

    }

    private void operateOrder() {
        // order_id and operateUrl are whatever the last case 3 message set.
        HttpUtils httpUtils = new HttpUtils(6000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, operateUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.d("result-----", responseInfo.result);
                // Any reply is treated as success, and the page is reloaded without reading the
                // result, so the shown state reflects what the server reports afterwards.
                getOrderInfo();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs whether each section is gone. Both views exist here because initViews ran in
        // onCreate.
        Log.d("listiView",(listiView.getVisibility()==View.GONE)+"");
        Log.d("orderTrace",(orderTrace.getVisibility()==View.GONE)+"");
    }
}
