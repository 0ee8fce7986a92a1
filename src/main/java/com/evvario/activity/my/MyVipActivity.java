/*
 * Lets the user buy a membership. It loads purchasable periods into a grid and the user's vouchers
 * from two POST endpoints, keyed by the user_id saved in preferences. Picking a period sets payId,
 * goodName and the base price; picking a voucher sets bonusId and the discount. Both recompute
 * needpay as price minus discount, rounded to two places, and refresh the amount labels. The two
 * payment rows tick one checkbox and prepare typeIntent for the matching pay screen, and the
 * confirm button sends the amount in cents with type, voucher and goods name to it.
 */
package com.evvario.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.adapter.PayTypeAdapter;
import com.evvario.customview.PayTypeGridView;
import com.evvario.model.DjqBean;
import com.evvario.model.Time;
import com.evvario.pay.PayActivity;
import com.evvario.utils.ShareUtils;
import com.belrovo.Pay;
import com.belrovo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVipActivity extends Activity implements OnClickListener,
        OnItemClickListener {

    // 微信支付，支付宝支付布局
    private RelativeLayout selectWeixin, selectAlipay, personalBonus;
    // 选择框
    private CheckBox wCheck, aCheck;
    private TextView sumMoney;
    // 需要支付的钱
    private TextView allMoney;
    // 优惠券
    private TextView djqMoney;
    // 可抵现金使用
    private TextView yhjHint;
    // 支付类列表
    private PayTypeGridView payGridView;
    private PayTypeAdapter adapter;
    /**
     * Filled by getPayInfo; its size bounds the loop that toggles selection in onItemClick.
     */
    private List<Time> payList;
    private ImageView imgBack;
    private Button sureBtn;
    private TextView title;

    // 优惠卷id
    private String bonusId = "0";
    // 优惠卷列表
    private List<DjqBean> djq = new ArrayList<DjqBean>();

    /**
     * Null until a payment row is clicked; the confirm button only uses it after a checkbox is
     * ticked, and only those row clicks tick one.
     */
    private Intent typeIntent;

    // 获取当前支付类型url
    private String accountsInfo = "http://www.shop.example/tp/front/getAccountsInfo";

    // 获取优惠卷信息url
    private String bonusUrl = "http://www.shop.example/tp/front/userBonus";

    // 支付类型id
    private String payId = "1";
    // 商品名
    private String goodName;
    // 用户id
    private String user_id;
    // 精度处理对象
    private BigDecimal bd;
    private BigDecimal bdDJQ;
    private BigDecimal needpay;
    //	 提升交互
    private AlertDialog dialog_djq;
    private View dajinquan_listview2;
    private ListView djqListView;
    private TextView dajinquan_empty;
    /**
     * Base price, voucher discount and their difference in yuan, kept as doubles; the BigDecimal
     * fields only hold the two-decimal values shown. Before any pick, 388 - 0 gives 388.00.
     */
    private double prePayInt = 388;
    private double djqInt = 0;
    private double sumInt = 388;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initViews looks up views. initViews must run before the
        // two requests because it reads user_id, which both send.
        setContentView(R.layout.activity_myvip);

        // 初始化
        initViews();

        // 获取支付信息
        getPayInfo();

        // 获取优惠卷信息
        getBonusInfo();

        // 设置监听器
        setListener();
    }

    // 获取优惠卷数据
    private void getBonusInfo() {
        HttpUtils httpUtils = new HttpUtils(6000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);

        httpUtils.send(HttpRequest.HttpMethod.POST, bonusUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result.toString();
                        Log.d("code", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            // A code of "0" sends message 3, which hides the voucher row, and
                            // skips parsing. If the body is not JSON or lacks code, the exception
                            // is only printed and parsing still goes ahead.
                            if (code.equals("0")) {
                                handler.sendEmptyMessage(3);
                                return;
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        List<DjqBean> list = DjqJson.request(result);
                        Message msg = Message.obtain();
                        msg.obj = list;
                        msg.what = 1;
                        // Message 1 hands the parsed vouchers to the handler, which replaces djq.
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                    }
                });

    }

    // 获取支付的信息
    private void getPayInfo() {
        HttpUtils httpUtils = new HttpUtils(6000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, accountsInfo, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        List<Time> list = TimeJson.getListFromJson(responseInfo.result);
                        // The same parsed items go into payList and into a new PayTypeAdapter, so
                        // grid positions match payList indexes.
                        payList.addAll(list);
                        adapter = new PayTypeAdapter(MyVipActivity.this, list);
                        payGridView.setAdapter(adapter);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                    }
                });

    }

    private void setListener() {

        // The checkboxes ignore direct taps; only the two payment rows change them, and each row
        // also sets typeIntent.
        wCheck.setClickable(false);
        aCheck.setClickable(false);

        selectAlipay.setOnClickListener(this);
        selectWeixin.setOnClickListener(this);
        payGridView.setOnItemClickListener(this);
        personalBonus.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    private void initViews() {
        user_id = ShareUtils.getSharePreStr(this, "user_id");
        selectWeixin = findViewById(R.id.select_weixin);
        selectAlipay = findViewById(R.id.select_alipay);
        wCheck = findViewById(R.id.weixinpay);
        aCheck = findViewById(R.id.alipay);
        payGridView = findViewById(R.id.pay_gridview);
        personalBonus = findViewById(R.id.personal_bonus);
        allMoney = findViewById(R.id.all_money);
        djqMoney = findViewById(R.id.djq_money);
        sumMoney = findViewById(R.id.sum_money);
        payList = new ArrayList<Time>();
        imgBack = findViewById(R.id.img_back);
        title = findViewById(R.id.txt_gaibian);
        sureBtn = findViewById(R.id.btn_sure);
        yhjHint = findViewById(R.id.textView5);
        allMoney.setText("388.00元");
        sumMoney.setText("388.00元");
        djqMoney.setText("0.00元");

        goodName = "美衣会员30天";
        title.setText("我的会员");
        imgBack.setOnClickListener(this);

        yhjHint.setText("可抵现金使用");
        // Dividing by 1.00 leaves the value unchanged; setScale(2, HALF_UP) fixes two decimals, so
        // 388 becomes 388.00, matching the texts set above.
        bd = new BigDecimal(prePayInt / 1.00);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);// 四舍五入,保留两位小数
        bdDJQ = new BigDecimal(djqInt / 1.00);
        bdDJQ = bdDJQ.setScale(2, BigDecimal.ROUND_HALF_UP);
        sumInt = prePayInt - djqInt;
        needpay = new BigDecimal(sumInt / 1.00);
        needpay = needpay.setScale(2, BigDecimal.ROUND_HALF_UP);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_weixin:
                aCheck.setChecked(false);
                wCheck.setChecked(true);
                typeIntent = new Intent(MyVipActivity.this, Pay.class);

                break;
            case R.id.select_alipay:
                aCheck.setChecked(true);
                wCheck.setChecked(false);
                typeIntent = new Intent(MyVipActivity.this, PayActivity.class);
                break;
            case R.id.personal_bonus:
                showDjq();
                break;
            case R.id.btn_sure:
                // With neither box ticked, typeIntent may still be null, so the method stops here
                // with a prompt.
                if (!wCheck.isChecked() && !aCheck.isChecked()) {

                    Toast.makeText(MyVipActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;

                }

                if (wCheck.isChecked()) {
                    // The amount goes in cents, rounded, so 388.00 becomes 38800 and 288.90 becomes 28890.
                    // The key is "MONEY" here but "money" in the Alipay branch. Each key must
                    // match what its target activity reads.
                    typeIntent.putExtra("MONEY", (int) Math.round(needpay.doubleValue() * 100));
                    typeIntent.putExtra("type_id", payId);
                    typeIntent.putExtra("bonus_id", bonusId);
                    typeIntent.putExtra("goods_name", goodName);

                    // This branch also saves type, voucher, pay type and the amount in yuan to
                    // preferences, e.g. 388.00 is stored as the string 388.0.
                    ShareUtils.putSharePre(this, "type_id", payId);
                    ShareUtils.putSharePre(this, "bonus_id", bonusId);
                    ShareUtils.putSharePre(this, "payType", "微信");
                    ShareUtils.putSharePre(this, "money", needpay.doubleValue() + "");

                    startActivity(typeIntent);
                    Toast.makeText(getApplicationContext(), "微信支付",
                            Toast.LENGTH_SHORT).show();
                    // finish removes this screen, so going back from the pay screen skips it.
                    finish();
                } else if (aCheck.isChecked()) {

                    // This branch also sends payType and saves nothing to preferences.
                    typeIntent.putExtra("payType", "支付宝支付");
                    typeIntent.putExtra("money",
                            (int) Math.round(needpay.doubleValue() * 100));
                    typeIntent.putExtra("type_id", payId);
                    typeIntent.putExtra("bonus_id", bonusId);
                    typeIntent.putExtra("goods_name", goodName);

                    startActivity(typeIntent);
                    Toast.makeText(getApplicationContext(), "支付宝支付",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.img_back:

                finish();

                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Clears selection on every grid child and selects only the clicked one; each child must
        // be a LinearLayout whose first child is a TextView, or the casts fail.
        for (int i = 0; i < payList.size(); i++) {
            TextView textView = (TextView) ((LinearLayout) parent
                    .getChildAt(i)).getChildAt(0);
            textView.setSelected(false);
            if (position == i) {
                textView.setSelected(true);
            }
        }

        Time time = (Time) parent.getItemAtPosition(position);
        // payId becomes the item's type_id, sent as type_id on confirm. user_account is then
        // parsed as the new base price; a non-numeric value throws NumberFormatException.
        payId = time.getType_id();
        // 需要进行判断的钱
        prePayInt = Double.parseDouble(time.getUser_account());
        goodName = "美衣会员" + time.getType_name();
        bd = new BigDecimal(prePayInt / 1.00);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);// 四舍五入,保留两位小数
        // Keeps any voucher already picked: with 288.9 and a 50 voucher, sumInt is 238.9. new
        // BigDecimal of a double carries its binary error, and setScale(2, HALF_UP) rounds it to
        // 238.90.
        sumInt = prePayInt - djqInt;
        needpay = new BigDecimal((sumInt) / 1.00);
        needpay = needpay.setScale(2, BigDecimal.ROUND_HALF_UP);
        bdDJQ = new BigDecimal(djqInt / 1.00);
        bdDJQ = bdDJQ.setScale(2, BigDecimal.ROUND_HALF_UP);

        allMoney.setText(bd + "元");
        sumMoney.setText(needpay + "元");
        djqMoney.setText(bdDJQ + "元");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Replaces the voucher list with the server's; a dialog opened before this
                    // keeps showing the old list.
                    djq = (List<DjqBean>) msg.obj;
                    Log.d("djq", djq.toString());
                    break;

                // Message 3 hides the voucher row, so showDjq can no longer be opened.
                case 3:
                    //		  隐藏可抵用优惠券
                    personalBonus.setVisibility(View.GONE);

                    break;

                default:
                    break;
            }
        }
    };

    protected void showDjq() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_dai_jin_quan, null);
        View header = view.findViewById(R.id.dajinquan_header);

        // The header and second list of the voucher layout are hidden, leaving only the main list.
        header.setVisibility(View.GONE);
        dajinquan_listview2 = view.findViewById(R.id.dajinquan_listview2);
        dajinquan_listview2.setVisibility(View.GONE);

        dialog_djq = new AlertDialog.Builder(MyVipActivity.this).setView(view).show();
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        int windowWidth = getResources().getDisplayMetrics().widthPixels;

        LayoutParams params = dialog_djq.getWindow().getAttributes();
        params.width = windowWidth;
        // The dialog spans the full screen width and half its height, e.g. 960 of 1920 pixels;
        // attributes are set after show so the window exists.
        params.height = (int) (windowHeight * 0.5);

        dialog_djq.getWindow().setAttributes(params);
        /**
         * 优惠券开始
         */
        djqListView = view.findViewById(R.id.dajinquan_listview);
        dajinquan_empty = findViewById(R.id.dajinquan_empty);
        // The adapter wraps djq as it is now; vouchers arriving later are not seen by this dialog.
        DjqAdapter adapter = new DjqAdapter(djq, MyVipActivity.this);
        djqListView.setAdapter(adapter);
        djqListView.setEmptyView(dajinquan_empty);

        djqListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Picking a voucher stores its bonus_id for the confirm step and closes the
                // dialog.
                bonusId = djq.get(position).getBonus_id();
                dialog_djq.dismiss();

                djqMoney.setText(djq.get(position).getType_money() + "元");
                yhjHint.setText("已抵用" + djq.get(position).getType_money() + "元");

                // type_money is parsed as the discount; it replaces any earlier voucher rather
                // than adding to it, since sumInt is rebuilt from prePayInt.
                djqInt = Double.parseDouble(djq.get(position).getType_money());

                sumInt = prePayInt - djqInt;

                // Here bdDJQ takes the amount after discount, which sumMoney shows; e.g. 388 with
                // a 50 voucher shows 338.00元.
                bdDJQ = new BigDecimal(sumInt / 1.00);
                bdDJQ = bdDJQ.setScale(2, BigDecimal.ROUND_HALF_UP);
                sumMoney.setText(String.valueOf(bdDJQ) + "元");

                // needpay is what the confirm button converts to cents, so it must be refreshed
                // here too.
                needpay = new BigDecimal((sumInt) / 1.00);
                needpay = needpay.setScale(2, BigDecimal.ROUND_HALF_UP);

            }
        });

    }

}
