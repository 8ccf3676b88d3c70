/*
 * Signs the user in by phone number and password, by WEIXIN authorization, or with the credentials
 * returned from registration, all through the shared LoginService, whose outcome arrives as a
 * message to the callback field. Message 1 leads to the chat SDK login, using the hx id and
 * password of the member held by DoControl. Message 3 opens BindMobileActivity with the authorized
 * open_id, and a successful result there starts a second login by open_id. One progress dialog is
 * reused and re-labelled at every stage. A soft-keyboard listener also scrolls the root layout
 * while the keyboard is shown.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.MainActivity;
import com.live.dyhz.R;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LoginService;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.EditUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private LoginService loginService;
    private EditText login_username;
    private EditText login_passwd;
    private String open_id;
    private ProgressDialog mProgressDialog;
    private TextView agreement_user_introduce;
    private TextView agreement_policy_introduce;
    /**
     * Request code for the registration screen; onActivityResult dispatches on the returned
     * resultCode, not on this value.
     */
    public static final int REQUEST_CODE = 12289;
    /**
     * Receives LoginService outcomes; returning false reports every message as not consumed.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Any what value other than 1, 2 or 3 falls through with no action.
            switch (msg.what) {
                case 1://登陆成功，去进行环信登陆
                    login2HX();
                    break;
                case 2://登陆失败
                    if (mProgressDialog != null) {
                        mProgressDialog.cancle();
                    }
                    break;
                case 3://去进行手机号绑定
                    if (mProgressDialog != null) {
                        mProgressDialog.cancle();
                    }
                    KaiXinLog.i(getClass(), "-----进行手机号绑定------");

                    Intent intent = new Intent(LoginActivity.this, BindMobileActivity.class);
                    // open_id was set in authListener.onComplete before bindMobile started the
                    // login that replied 3, so it is carried to the binding screen.
                    intent.putExtra("open_id_keys", open_id);
                    // BindMobileActivity.resultCode is used as the request code as well;
                    // onActivityResult matches that activity's answer by its returned resultCode.
                    startActivityForResult(intent, BindMobileActivity.resultCode);
                    break;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showStatusBarColor(R.color.c20);
        loginService = LoginService.getInstance();
        // Registered before any login can start so no outcome message is missed; onDestroy removes
        // it again.
        loginService.addCallback(callback);
        initView();
        initData();
        // Must run after initView, because the keyboard handlers scroll rootview, which initView
        // assigns.
        softKeyboardListnenr();
    }

    private void initView() {
        rootview = (LinearLayout) findViewById(R.id.rootview);
        login_username = (EditText) findViewById(R.id.login_username);
        login_passwd = (EditText) findViewById(R.id.login_passwd);
        findViewById(R.id.login_login).setOnClickListener(this);
        findViewById(R.id.login2wx).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);

        agreement_user_introduce = (TextView) findViewById(R.id.agreement_user_introduce);
        agreement_user_introduce.setOnClickListener(this);
        // Html.fromHtml renders the underlined link text; taps are routed to H5Activity in
        // onClick.
        agreement_user_introduce.setText(Html.fromHtml("登录或注册即代表你同意<u>《示例应用用户服务协议》</u>"));

        agreement_policy_introduce = (TextView) findViewById(R.id.agreement_policy_introduce);
        agreement_policy_introduce.setOnClickListener(this);
        agreement_policy_introduce.setText(Html.fromHtml("<u>隐私政策</u>"));
    }

    private void initData() {
        // Created once and reused by every login stage, which only change its message; cancelable
        // so the user can dismiss it.
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("正在登录中...");
        mProgressDialog.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then the view id selects the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_login:// 登陆
                go_login();
                break;

            case R.id.login_forget:// 忘记密码
                Intent intent = new Intent(LoginActivity.this, RegisterOrForgetActivity.class);
                // The type_mode_key extra selects the mode of RegisterOrForgetActivity;
                // forgot-password needs no result, while registration uses startActivityForResult
                // so its credentials come back to onActivityResult.
                intent.putExtra("type_mode_key", "TYPE_FORGRT");
                startActivity(intent);
                break;

            case R.id.login_register:// 注册
                Intent intent_register = new Intent(LoginActivity.this, RegisterOrForgetActivity.class);
                intent_register.putExtra("type_mode_key", "TYPE_REGISTER");
                startActivityForResult(intent_register, REQUEST_CODE);
                break;

            case R.id.login2wx:// 微信登陆
                auth2login(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.agreement_user_introduce:
                H5Activity.startActivity(this, "服务协议", FXConstant.URL_AGREEMENT_SERVICE);
                break;

            case R.id.agreement_policy_introduce:
                H5Activity.startActivity(this, "政策协议", FXConstant.URL_AGREEMENT_POLICY);
                break;
        }

    }


    /**
     * 验证登陆信息,请求登陆
     */
    private void go_login() {
        // Reset because the chat stage and the third-party login overwrite this message.
        mProgressDialog.setMessage("正在登录中...");
        // Trimming makes input that is only whitespace count as empty.
        String username_phone = login_username.getText().toString().trim();
        String pwd_str = login_passwd.getText().toString().trim();

        // Checks stop at the first failure in this order: empty phone, phone rejected by
        // EditUtil.isMobile, empty password; only when all pass is the dialog shown and the
        // request sent.
        if (TextUtils.isEmpty(username_phone)) {
            DoControl.getInstance().showToast("手机号码不能为空");
        } else if (!EditUtil.isMobile(username_phone)) {
            DoControl.getInstance().showToast("手机号码不合法");
        } else if (TextUtils.isEmpty(pwd_str)) {
            DoControl.getInstance().showToast("密码不能为空");
        } else {
            mProgressDialog.show();
            // A null third argument selects phone and password login; the open-id logins pass null
            // credentials and the id instead.
            loginService.login(username_phone, pwd_str, null);
        }

    }

    /**
     * Chat credentials copied from the member in login2HX before the chat SDK login.
     */
    private String hxId;
    private String hxPwd;

    private void login2HX() {
        // Reads the member that DoControl holds; without it the chat login cannot start, so the
        // dialog is closed and the flow stops.
        final MemberVo mMemberVo = DoControl.getInstance().getmMemberVo();
        if (mMemberVo == null) {
            if (mProgressDialog != null) {
                mProgressDialog.cancle();
            }
            DoControl.getInstance().showToast("获取用户信息失败");
            return;
        }
        mProgressDialog.setMessage("正在初始化数据...");
        // String concatenation converts the member's id and password values to String.
        hxId = mMemberVo.getHx_id() + "";
        hxPwd = mMemberVo.getHx_pwd() + "";
        if (StringUtils.isEmpty(hxId) || StringUtils.isEmpty(hxPwd)) {
            if (mProgressDialog != null) {
                mProgressDialog.cancle();
            }
            showToastUi("参数异常,请稍后再试！");
            return;
        }

        // The callback methods post their UI work through runOnUiThread.
        EMClient.getInstance().login(hxId, hxPwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into the client before the member is stored
                // on the application.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // The member is serialized to a JSON string and parsed back into a fastjson
                // JSONObject for the application.
                DemoApplication.getInstance().setUserJson(JSONObject.parseObject(JSON.toJSONString(mMemberVo)));
                KaiXinLog.i(getClass(), "-----登录环信-----onSuccess-----");

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mProgressDialog != null) // 对得到通知的UI进行响应
                        {
                            mProgressDialog.cancle();
                        }
                        //首页已关闭时重新打开首页
                        if (DemoApplication.getInstance().mainActivity != null

                                && DemoApplication.getInstance().mainActivity.isFinishing()) {
                            goActivity_f(MainActivity.class);
                        }

                        finish();
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mProgressDialog != null) // 对得到通知的UI进行响应
                        {
                            mProgressDialog.cancle();
                        }
                    }
                });
                toast("登录环信账号失败-->" + message);
                KaiXinLog.i(getClass(), "-----登录环信-----onError-----" + message);
                // A failed chat login also clears the user info that the server login stored.
                DoControl.getInstance().loginout2clearUserInfos();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
    }


    @Override
    protected void onDestroy() {
        // Unregisters the callback so LoginService no longer delivers messages here, then lets
        // UMShareAPI release what it holds for this activity.
        loginService.removeCallback(callback);
        UMShareAPI.get(this).release();

        super.onDestroy();
    }


    /**
     * onStart shows the shared dialog; every other outcome closes it through SocializeUtils before
     * acting.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            mProgressDialog.setMessage("获取第三方授权信息");
            SocializeUtils.safeShowDialog(mProgressDialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(mProgressDialog);
            // Null or empty authorization data ends the flow with no message; the dialog is
            // already closed.
            if (data == null || data.isEmpty()) return;
            open_id = data.get("openid");
            KaiXinLog.i(getClass(), "--第三方登录信息--open_id---" + open_id);
            //绑定手机号-》环信用户id
            bindMobile(open_id);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(mProgressDialog);
            toast("授权失败：抱歉，你未安装微信，请用其他方式登录");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(mProgressDialog);
            toast("取消了");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exitBy2Click in BaseActivity; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }


    private void auth2login(SHARE_MEDIA share_media) {
        SnsPlatform snsplatform = share_media.toSnsPlatform();
        // Any existing authorization is deleted first, so every tap runs doOauthVerify and
        // authListener receives a fresh openid.
        boolean isauth = UMShareAPI.get(this).isAuthorize(this, snsplatform.mPlatform);
        if (isauth) {
            UMShareAPI.get(this).deleteOauth(this, snsplatform.mPlatform, authListener);
        }
        UMShareAPI.get(this).doOauthVerify(this, snsplatform.mPlatform, authListener);//去授权 每次都去验证
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on resultCode; results that match neither screen go to UMShareAPI, which
        // needs them to finish the authorization.
        if (resultCode == BindMobileActivity.resultCode) {//手机号绑定状态 去登陆
            if (data != null) {
                // A missing isOk extra defaults to false, so no login follows.
                boolean isOk = data.getBooleanExtra("isOk", false);
                KaiXinLog.i(getClass(), "-----是否去登录--isOk---->" + isOk);
                if (isOk) {//去登陆
                    mProgressDialog.show();
                    loginService.login(null, null, open_id);
                    KaiXinLog.i(getClass(), "--------手机号绑定成功，去登录--------");
                }
            }
        } else if (resultCode == RegisterOrForgetActivity.resultCode) {//注册成功返回 去登陆
            if (data != null) {
                // The user name and password handed back by registration are sent straight to
                // login.
                String user_name = data.getStringExtra("user_name");
                String user_pwd = data.getStringExtra("user_pwd");
                mProgressDialog.setMessage("正在登录中...");
                mProgressDialog.show();
                loginService.login(user_name, user_pwd, null);
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets UMShareAPI store its own state in the same bundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Despite the name, this binds nothing: it logs in by open id alone, and a reply of message 3
     * leads to the binding screen.
     */
    private void bindMobile(String uid) {
        mProgressDialog.show();
        mProgressDialog.setMessage("正在第三方登录中");
        loginService.login(null, null, uid);
    }

    private LinearLayout rootview;
    /**
     * autoheight is computed once, from whichever keyboard event comes first, and reused for every
     * later show and hide.
     */
    private boolean isFirst = true;
    private int autoheight = 0;

    private void softKeyboardListnenr() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (isFirst) {
                    // Example: a keyboard 800 px high at density 3 gives 800 - 300 = 500; show
                    // scrolls by 250 and hide scrolls back by -250.
                    autoheight = height - DensityUtil.dip2px(LoginActivity.this, 100);
                    isFirst = false;
                }
                dynamicChangeListviewH(autoheight);
                KaiXinLog.i(getClass(), "-------keyBoardShow-------------->" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                if (isFirst) {
                    autoheight = height - DensityUtil.dip2px(LoginActivity.this, 100);
                    isFirst = false;
                }
                dynamicChangeListviewH(-autoheight);
                KaiXinLog.i(getClass(), "-------keyBoardHide-------------->" + height);
            }
        });
    }

    private void dynamicChangeListviewH(int heightPX) {
        // Half the value is applied; positive values scroll the content up, negative values scroll
        // it down.
        rootview.scrollBy(0, heightPX / 2);
    }
}
