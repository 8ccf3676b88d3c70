/*
 * Two-step screen for linking an Alipay withdrawal account. The first panel sends an SMS code to
 * the entered mobile number and then verifies the number and code with the server. On success,
 * goNext swaps in the second panel, which posts the account and real name for the logged-in
 * member, refreshes the user info and closes. Every request wraps its fields in a "data" object
 * and reads an integer "result" that is compared against Res.OK. A Handler-driven 60-second
 * countdown keeps the send-code button disabled between requests, and onDestroy drops the
 * Handler's pending messages.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.wallet.core.utils.Md5Utils;
import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.BtnClickAbleCheck;
import com.live.dyhz.utils.EditUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;

public class BindAlipay2withdrawalsActivity extends BaseActivity {

    /**
     * Does nothing unless DoControl reports a logged-in user, so callers need no login check of
     * their own.
     */
    public static  void startActivity(Activity activity){
        if(DoControl.getInstance().getLoginState()){
            Intent intent = new Intent(activity,BindAlipay2withdrawalsActivity.class);
            activity.startActivity(intent);
        }
    }
    private TitleBarView titlebar;
    private LinearLayout liner01;
    private EditText ver_mobile;
    private EditText ver_code;
    private TextView ver_getcode;
    private TextView ver_go_next;

    private LinearLayout liner02;
    private EditText account_withdrawals;
    private EditText account_realname;
    private TextView bind2account;
    private TextView bind2aplipay_introduce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindalipay2withdrawals_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        // The progress dialog is created before initView so the click handlers can show it. The
        // color and strings read below are used only by setSendButton, once the user asks for a
        // code.
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("正在提交...");
        initView();
        initData();
        code_white_color = getResources().getColor(R.color.register_code_text_color);
        auto_time_code_str = getResources().getString(R.string.auto_time_code);
        get_code_text = getResources().getString(R.string.vertify_code_text);
    }

    private void initData() {

    }

    private void initView() {
        titlebar = (TitleBarView)findViewById(R.id.titlebar);
        liner01 = (LinearLayout)findViewById(R.id.liner01);
        ver_mobile = (EditText)findViewById(R.id.ver_mobile);
        ver_code = (EditText)findViewById(R.id.ver_code);
        ver_getcode = (TextView)findViewById(R.id.ver_getcode);
        ver_go_next = (TextView)findViewById(R.id.ver_go_next);
        // Each step's submit button is paired with its own two input fields through
        // BtnClickAbleCheck.
        new BtnClickAbleCheck().btnEnableListener(ver_go_next, ver_mobile,ver_code);

        liner02 = (LinearLayout)findViewById(R.id.liner02);
        account_withdrawals = (EditText)findViewById(R.id.account_withdrawals);
        account_realname = (EditText)findViewById(R.id.account_realname);
        bind2account = (TextView)findViewById(R.id.bind2account);
        bind2aplipay_introduce = (TextView)findViewById(R.id.bind2aplipay_introduce);
        new BtnClickAbleCheck().btnEnableListener(bind2account, account_withdrawals,account_realname);


        ver_getcode.setOnClickListener(this);
        ver_go_next.setOnClickListener(this);
        bind2account.setOnClickListener(this);
        String formatColor = getResources().getString(R.string.withdrawals_explain_introduce);
        int orderColor = getResources().getColor(R.color.style_theme_bg_color);
       String color01Str = StringUtils.getColorTxt("（一致）",orderColor);
       String color02Str = StringUtils.getColorTxt("（无法提现）",orderColor);
        // The first colored fragment fills the format string's placeholder, and the second is
        // appended after it. The result is parsed as HTML so both fragments show in the theme
        // color.
        bind2aplipay_introduce.setText(Html.fromHtml(String.format(formatColor, color01Str) + color02Str));
        // Only the left image closes the screen; false is returned for every view type.
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int viewType, View itemView) {
                switch (viewType) {
                    case TitleBarView.TYPE_LEFT_IMG:
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Calls the empty base handler first; ids not listed here are ignored.
        super.onClick(v);
        switch (v.getId()){
            case R.id.ver_getcode:
                getCode();
                break;
            case R.id.ver_go_next:
                vertifiPhone();
                break;
            case R.id.bind2account:
                bind2account();
                break;
        }
    }

    /**
     * Blank fields stop with a toast and send no request. Otherwise the member id from DoControl's
     * cached member is sent with the trimmed account and name, so a member must be held, as
     * startActivity's login check ensures.
     */
    private void bind2account() {
        String account = account_withdrawals.getText().toString().trim();
        String realname = account_realname.getText().toString().trim();
        if(StringUtils.isEmpty(account)){
            toast("支付宝账号不能为空！");
        }else if(StringUtils.isEmpty(realname)){
            toast("真实姓名不能为空！");
        }else{
            mProgressDialog.show();
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
            jsonObject.put("alipay_no", account);
            jsonObject.put("alipay_name",realname);
            jsonObject2.put("data",jsonObject);
            KaiXinLog.d(getClass(),"--绑定支付宝账户----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
                    FXConstant.URL_BIND_USER_ACCOUNT, new OkHttpManager.OkCallBack() {
                        public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                            if(mProgressDialog != null){
                                mProgressDialog.cancle();
                            }
                            // The response must carry an integer "result", which is unboxed here.
                            int result = jsonObject.getInteger("result");
                            // The server message is shown whatever the result; only on success is
                            // the user info reloaded and the screen finished on the UI thread.
                            toast(Util.getMesg2JSONObject(jsonObject));
                            if(result == Res.OK) {
                                UserService.getInstance().getUserInfo();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                        }

                        public void onFailure(String str) {
                            if(mProgressDialog != null){
                                mProgressDialog.cancle();
                            }
                            toast(str);
                        }
                    });
        }
    }

    /**
     * The mobile number is checked for emptiness and format before the code is checked. The server
     * then validates the pair, and on success the second panel is shown.
     */
    private void vertifiPhone() {
        String mobile = ver_mobile.getText().toString().trim();
        if(StringUtils.isEmpty(mobile)){
            toast("手机号码不能为空！");
        }else if(!EditUtil.isMobile(mobile)){
            toast("手机号码不合法！");
        }else{
            String code = ver_code.getText().toString().trim();
            if(StringUtils.isEmpty(code)){
                toast("验证码不能为空！");
            }else{
                mProgressDialog.show();
                com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("code", code);
                jsonObject2.put("data",jsonObject);
                KaiXinLog.d(getClass(),"--校验手机号----" + jsonObject2.toJSONString());
                OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
                        FXConstant.URL_SIGN_CODE, new OkHttpManager.OkCallBack() {
                            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                                if(mProgressDialog != null){
                                    mProgressDialog.cancle();
                                }
                                int result = jsonObject.getInteger("result");
                                if(result == Res.OK) {
                                    // goNext runs before the server message toast; both switch to
                                    // the UI thread themselves.
                                    goNext();
                                }
                                toast(Util.getMesg2JSONObject(jsonObject));
                            }

                            public void onFailure(String str) {
                                if(mProgressDialog != null){
                                    mProgressDialog.cancle();
                                    toast(str);
                                }
                            }
                        });
            }
        }
    }

    private void goNext() {
        // The response callback is not assumed to run on the UI thread, so the view changes are
        // posted.
        runOnUiThread(new Runnable() {
            public void run() {
                liner01.setVisibility(View.GONE);
                liner02.setVisibility(View.VISIBLE);
                titlebar.setMidText("提现账户绑定");
            }
        });
    }

    /**
     * The countdown starts as soon as the number passes validation, before any reply arrives. A
     * server refusal or a network failure re-enables the button through setSendButton(true).
     */
    private void getCode() {
        String mobile = ver_mobile.getText().toString().trim();
        if(StringUtils.isEmpty(mobile)){
            toast("手机号码不能为空！");
        }else if(!EditUtil.isMobile(mobile)){
            toast("手机号码不合法！");
        }else{
            startAutoTimer();
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

            // time is Unix seconds as a string, for example 1234567 ms gives "1234". secret is the
            // lowercase MD5 hex of a fixed prefix, that time, the mobile number and a fixed
            // suffix.
            String time = System.currentTimeMillis()/1000+"";
            String secret = Md5Utils.toMD5("bj"+time+mobile+"dyhz").toLowerCase();
            jsonObject.put("mobile", mobile);
            jsonObject.put("type", "1");
            jsonObject.put("smsType", "3");
            jsonObject.put("time",time);
            jsonObject.put("secret",secret);
            jsonObject2.put("data",jsonObject);
            KaiXinLog.d(getClass(),"--获取验证码----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
                    FXConstant.URL_RECEIVE_CODE, new OkHttpManager.OkCallBack() {
                        public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                            KaiXinLog.i(getClass(), "--绑定手机号-获取验证码-请求结果-->" + jsonObject.toJSONString());
                            int result = jsonObject.getInteger("result");
                            // On refusal the message is read from data.mesg, not through
                            // Util.getMesg2JSONObject as in the other two requests.
                            JSONObject bodyJN = jsonObject.getJSONObject("data");
                            if(result == Res.OK){
                                toast("发送验证码成功");
                            }else {
                                String mesg = bodyJN.getString("mesg");
                                toast(mesg);
                                setSendButton(true);
                            }
                        }

                        public void onFailure(String str) {
                            toast(str);
                            setSendButton(true);
                        }
                    });
        }
    }
    /**
     * Shown before the bind and verify requests and cancelled in both of their callbacks; the code
     * request does not use it.
     */
    private ProgressDialog mProgressDialog;

    // 60秒倒计时
    private int delayTime = 60;
    /**
     * Counts down from delayTime, which startAutoTimer resets to 60 seconds. A message with what 1
     * is a countdown tick, and what 0 is the stop signal sent by stopAutoTimer; either way,
     * pending ticks are removed first.
     */
    private Handler autoTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (autoTimer.hasMessages(1)) {
                autoTimer.removeMessages(1);
            }
            // A tick decrements the count and then either queues the next tick through
            // setSendButton(false) or, at zero, re-enables the button. Example: after
            // startAutoTimer shows 60, the ticks show 59, 58 and so on, and the 60th tick, one
            // second apart, brings delayTime to 0 and restores the label.
            if (msg.what != 0) {
                delayTime--;
                setSendButton(delayTime == 0);
                super.handleMessage(msg);
            }
        }
    };

    private String get_code_text ;
    private String auto_time_code_str;
    private int code_white_color ;
    /**
     * Resets the count and displays it at once; setSendButton(false) also queues the first tick
     * one second later.
     */
    private void startAutoTimer() {
        delayTime = 60;
        setSendButton(false);
    }

    private void stopAutoTimer() {
        autoTimer.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending tick so the handler no longer touches the views after the activity
        // is gone.
        autoTimer.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With false, the button is disabled, the remaining seconds are shown in code_white_color
     * inside the auto_time_code format, and one tick is queued. With true, the stop message is
     * sent, the button is enabled and the get-code label is restored.
     */
    private void setSendButton(boolean b) {
        if (!b) {
            autoTimer.sendEmptyMessageDelayed(1, 1000);
            ver_getcode.setEnabled(false);
            String autotime_code_Str = "<font color=\""+code_white_color+"\">"+delayTime+"</font>";
            String timertext = String.format(auto_time_code_str, autotime_code_Str);
            ver_getcode.setText(Html.fromHtml(timertext));
        } else {
            stopAutoTimer();
            ver_getcode.setEnabled(true);
            ver_getcode.setText(get_code_text);
        }
    }
}
