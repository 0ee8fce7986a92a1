/*
 * Runs the second step of sign-up for the phone number and password passed in the starting Intent.
 * The user can ask for an SMS captcha, which starts a 60-second countdown on the send button, and
 * can then submit the captcha. Both server replies go through paserData, which reads the shared
 * code and msg fields. It tells the two flows apart only by whether msg begins with the
 * registration-success text. On registration success it fires an automatic login through
 * getPhone2, whose reply paserData2 saves to shared preferences, and then it opens MainActivity.
 */
package com.evvario.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册后续活动
 * */
public class RegistNextActivity extends Activity {


    private TextView txt_phone;
    private TextView txt_gaibian;
    private Button btn_getCode;
    Intent intent;
    private String phone;
    private EditText edt_code;
    private String password;
    private Timer timer;
    /**
     * Seconds shown on the countdown. The timer thread posts the current value and then decrements
     * it, so the handler sees 60, 59, … down to 0.
     */
    int secondsLeft=60;
    private String captchaUrl="https://shop.example/tp/user/get_captcha";
    private String checkCaptchaUrl="https://shop.example/tp/user/checkCaptcha";
    String code;
    String msg;
    /**
     * This single map is shared by getPhone and getPhone2 and is never cleared, so the login
     * request also carries any captcha entry left by an earlier submit.
     */
    Map<String,String>map=new HashMap<String,String>();
    private String loginurl="https://shop.example/tp/user/login_ios";

    @SuppressLint("HandlerLeak")
    private Handler handlers=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(msg.what==0){
                btn_getCode.setEnabled(true);
                btn_getCode.setText("发送邀请码");
                btn_getCode.setBackgroundResource(R.color.title_bg);
                timer.cancel();
            }
            else{
                btn_getCode.setText("重新发送("+msg.what+")s");
            }
        };
    };

    /**
     * Each call starts a new Timer. The button stays disabled until the tick at 0 has cancelled
     * the previous timer, so only one countdown runs at a time.
     */
    private void getPhoneCode() {
        btn_getCode.setBackgroundResource(R.color.white);
        secondsLeft=60;
        btn_getCode.setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlers.sendEmptyMessage(secondsLeft--);
            }
        }, 0,1000);//第一次运行无延迟，每次间隔1s运行
    }
    @Override
    protected void onDestroy() {
        // Stopping the timer keeps ticks from reaching the handler and touching the button after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView sets the layout and reads the extras, initContralor then
        // finds views in that layout, and showFuZhi needs both the views and the phone.
        initView();
        initContralor();
        showFuZhi();
    }
    public void showFuZhi() {
        txt_phone.setText(phone);
        txt_gaibian.setText("注册");
    }
    public void initContralor(){
        txt_phone=(TextView) findViewById(R.id.txt_phone);
        txt_gaibian=(TextView) findViewById(R.id.txt_gaibian);
        btn_getCode=(Button) findViewById(R.id.btn_getCode);
        edt_code=(EditText) findViewById(R.id.edt_code);
    }
    public void initView(){
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist_next);
         intent=getIntent();
        phone = intent.getStringExtra("phone");
        password=intent.getStringExtra("password");

    }

    /**
     * Dispatches clicks by view id: back, send captcha, or submit captcha.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
//            获取验证码
            case R.id.btn_getCode:
                // The countdown starts as soon as the request is sent, whether or not the request
                // later succeeds.
                getPhoneCode();
                getPhone(captchaUrl,0);
                break;
//            注册，自动登录进入Mainactivity
            case R.id.btn_next:
                getPhone(checkCaptchaUrl,1);
                break;
            default:
                break;
        }
    }
//    tag等于0代表验证码，1代表注册
    public void getPhone(String url,int tag){
        ViewUtils.inject(this);
        map.put("phone", phone);
        if(tag==1){
        map.put("captcha", edt_code.getText().toString());
        }
        XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                // 判断有没有返回的数据

                if (result==null) {
                    Toast.makeText(RegistNextActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
                } else {
                   paserData(result);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                Toast.makeText(RegistNextActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
//    解析验证码与注册数据，点击注册成功，则进行登录
    protected void paserData(String result) {

        try {
            // A reply missing code or msg throws JSONException here, which is only printed, so the
            // user sees no message.
            JSONObject obj=new JSONObject(result);
            code=obj.getString("code");
            msg=obj.getString("msg");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   if(code.equals("1")){

                       // A code of "1" covers both captcha sending and registration. Only a msg
                       // starting with the registration-success text takes the login path; any
                       // other "1" reply counts as the captcha having been sent.
                       if(msg.startsWith("注册成功")){
                           Toast.makeText(RegistNextActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
//                        注册成功后自动登录
                           getPhone2();
                           Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                           startActivity(intent);
                           RegistNextActivity.this.finish();
                       }
                       else{
                           Toast.makeText(RegistNextActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                       }
                   }
                    else{
                        Toast.makeText(RegistNextActivity.this, msg+"返回失败", Toast.LENGTH_SHORT).show();

                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



//    回调登录

    public void getPhone2(){
        map.put("phone", phone);
        map.put("password", password);
        XutilsNetMethod.getDataPost(loginurl, map, 0, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                if (result==null) {
                    Toast.makeText(RegistNextActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
                } else {
                    paserData2(result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(RegistNextActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            }
        });
    }
    protected void paserData2(String result) {

        try {
            JSONObject obj=new JSONObject(result);
            code=obj.getString("code");
            msg=obj.getString("msg");
            // All five data fields are read before anything is written. If any field is missing,
            // the JSONException skips every preference write, and the phone is not saved either.
            if(code.equals("1")){
                JSONObject data=obj.getJSONObject("data");
                String user_name=data.getString("user_name");
                String user_id=data.getString("user_id");
                String nickname=data.getString("nickname");
                String user_pic=data.getString("user_pic");
                String user_rank=data.getString("user_rank");
                ShareUtils.putSharePre(this, "phone", phone);
                ShareUtils.putSharePre(this, "user_name", user_name);
                ShareUtils.putSharePre(this, "user_id", user_id);
                ShareUtils.putSharePre(this, "nickname", nickname);
                ShareUtils.putSharePre(this, "user_pic", user_pic);
                ShareUtils.putSharePre(this, "user_rank", user_rank);
            }
            else{
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
