/*
 * Runs one of two phone-number flows, chosen by an intent extra: registration (number, SMS code
 * and password) or a two-step password reset (verify the SMS code, then enter a new password).
 * Click handlers validate the fields and then call RegisterService. Results come back as messages
 * to the callback, which shows toasts, moves the reset flow to its second step, returns the new
 * account to the caller or opens the login screen. A single countdown on autoTimer disables both
 * get-code buttons after a code request. The callback is added in initData and removed in
 * onDestroy.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.RegisterService;
import com.live.dyhz.huanxin.DemoHelper;
import com.live.dyhz.utils.BtnClickAbleCheck;
import com.live.dyhz.utils.EditUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;

public class RegisterOrForgetActivity extends BaseActivity {

	/**
	 * The value stored under TYPE_MODE_KEY picks the flow. A null or empty value, or
	 * TYPE_REGISTER, means registration. Any other value, TYPE_FORGRT included, means password
	 * reset.
	 */
	public static final String TYPE_MODE_KEY = "type_mode_key",
			TYPE_FORGRT = "TYPE_FORGRT", TYPE_REGISTER = "TYPE_REGISTER";

	/**
	 * Passed to setResult after a successful registration, together with the extras user_name and
	 * user_pwd.
	 */
	public static int resultCode = (int) 0x3001;

	private TextView agreement_policy_introduce;
	private TextView agreement_user_introduce;
	private RegisterService registerService;
	private TitleBarView titlebar;
	private Button register_register, forget_confirm;

	private EditText register_user, forget_user;

	/**
	 * In registration mode the right title text opens LoginActivity. In reset mode, while the
	 * new-password step is showing (isSign false), the click goes back to the code step and
	 * returns true. Every other case returns false.
	 */
	TitleBarView.OnTitleBarClickListener ontitlebarclicklistener = new TitleBarView.OnTitleBarClickListener() {
		@Override
		public boolean clickItem(int flag, View v) {
			if (StringUtils.isEmpty(mTypeMode) || TYPE_REGISTER.equals(mTypeMode)) {
				switch (flag) {
				case TitleBarView.TYPE_RIGHT_TEXT:
					goActivity_f(LoginActivity.class);
					break;
				}
			} else {
				// 重置密码步骤时返回到验证码校验步骤
				if (!isSign) {
					showForgetOrSign(true);
					return true;
				}
			}
			return false;
		}
	};
	private String mTypeMode;
	private TextView register_getcode;

	private int code_white_color;

	private String auto_time_code_str;
	private int delayTime = 60;
	/**
	 * Drives the countdown. A what=1 tick decrements delayTime and calls setSendButton, which
	 * queues the next tick one second later until delayTime reaches 0. For example, 60 ticks take
	 * it from 60 to 0, and then the buttons are re-enabled. A what=0 message, sent by
	 * stopAutoTimer, only clears pending ticks.
	 */
	private Handler autoTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops any other queued tick so that at most one chain of ticks runs and the count
			// falls by one per second.
			if (autoTimer.hasMessages(1)) {
				autoTimer.removeMessages(1);
			}
			if (msg.what != 0) {
				delayTime--;
				setSendButton(delayTime == 0);
				super.handleMessage(msg);
			}
		};
	};
	private String get_code_text;

	/***
	 * 忘记密码模块
	 */

	private EditText forget_code;
	private EditText forget_new_pwd;

	private EditText register_code;

	private EditText register_pwd;

	private String username_phone;

	private String pwd_text;

	private TextView forget_getcode;

	private LinearLayout liner_register, liner_forget;

	private LinearLayout item_liner_forget01, item_liner_forget02, item_liner_forget03;

	/**
	 * True while the reset flow shows the phone and code rows. It becomes false once the code is
	 * verified and the new-password row is shown. Both the confirm button and the title-bar click
	 * branch on it.
	 */
	private boolean isSign = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_forget);
		super.showStatusBarColor(R.color.style_theme_bg_color);
		// A missing key gives null, and initData treats null as registration.
		mTypeMode = getIntent().getExtras().getString(TYPE_MODE_KEY);
		initView();
		initData();
		KaiXinLog.i(this.getClass(), "---mTypeMode--->" + mTypeMode);

	}

	private void initView() {
		titlebar = (TitleBarView) findViewById(R.id.titlebar);
		titlebar.setOnTitleBarClickListener(ontitlebarclicklistener);
		titlebar.setmActivity(this);

		liner_register = (LinearLayout) findViewById(R.id.liner_register);
		register_user = (EditText) findViewById(R.id.register_user);
		register_code = (EditText) findViewById(R.id.register_code);
		register_pwd = (EditText) findViewById(R.id.register_pwd);

		register_getcode = (TextView) findViewById(R.id.register_getcode);
		register_register = (Button) findViewById(R.id.register_register);
		register_getcode.setOnClickListener(this);
		register_register.setOnClickListener(this);

		liner_forget = (LinearLayout) findViewById(R.id.liner_forget);
		forget_user = (EditText) findViewById(R.id.forget_user);
		forget_code = (EditText) findViewById(R.id.forget_code);
		forget_new_pwd = (EditText) findViewById(R.id.forget_new_pwd);

		item_liner_forget01 = (LinearLayout) findViewById(R.id.item_liner_forget01);
		item_liner_forget02 = (LinearLayout) findViewById(R.id.item_liner_forget02);
		item_liner_forget03 = (LinearLayout) findViewById(R.id.item_liner_forget03);

		forget_getcode = (TextView) findViewById(R.id.forget_getcode);
		forget_confirm = (Button) findViewById(R.id.forget_sign_confirm);
		forget_getcode.setOnClickListener(this);
		forget_confirm.setOnClickListener(this);

		code_white_color = getResources().getColor(R.color.register_code_text_color);

		auto_time_code_str = getResources().getString(R.string.auto_time_code);

		get_code_text = getResources().getString(R.string.get_code_text);

		agreement_user_introduce = (TextView) findViewById(R.id.agreement_user_introduce);
		agreement_user_introduce.setOnClickListener(this);
		agreement_user_introduce.setText(Html.fromHtml("<u>《示例健康用户服务协议》</u>"));

		agreement_policy_introduce = (TextView) findViewById(R.id.agreement_policy_introduce);
		agreement_policy_introduce.setOnClickListener(this);
		agreement_policy_introduce.setText(Html.fromHtml("<u>隐私政策</u>"));

		new BtnClickAbleCheck().btnEnableListener(register_register, register_user, register_code, register_pwd);
		new BtnClickAbleCheck().btnEnableListener(forget_confirm, forget_user, forget_code);

	}

	private void initData() {
		registerService = RegisterService.getInstance();
		registerService.addCallback(callback);
		// 忘记密码
		if (!StringUtils.isEmpty(mTypeMode) && !TYPE_REGISTER.equals(mTypeMode)) {
			liner_register.setVisibility(View.GONE);
			liner_forget.setVisibility(View.VISIBLE);
			titlebar.setRightTextVisibity(false);
			titlebar.setMidText(getResources().getString(R.string.forget_text));
			showForgetOrSign(true);
		} else {
			titlebar.setMidText(getResources().getString(R.string.register_text));
			titlebar.setRightText(getResources().getString(R.string.login_text));
			liner_register.setVisibility(View.VISIBLE);
			liner_forget.setVisibility(View.GONE);
		}
	}

	/**
	 * When isForg is true, rows 01 and 02 (phone and code) are shown and row 03 (new password) is
	 * hidden. When it is false, the reverse happens. isSign is kept in step with what is visible.
	 */
	private void showForgetOrSign(boolean isForg) {
		if (isForg) {
			this.isSign = true;
			item_liner_forget01.setVisibility(View.VISIBLE);
			item_liner_forget02.setVisibility(View.VISIBLE);
			item_liner_forget03.setVisibility(View.GONE);
		} else {
			this.isSign = false;
			item_liner_forget01.setVisibility(View.GONE);
			item_liner_forget02.setVisibility(View.GONE);
			item_liner_forget03.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_getcode: /* 忘记密码获取验证码 */
			forget2getCode();
			break;
		// One button serves both reset steps, and isSign decides which request is sent.
		case R.id.forget_sign_confirm: /* 忘记密码确定：校验验证码或重置密码 */
			if (isSign) {
				sign2Code();
			} else {
				resetPassword();
			}
			break;

		case R.id.agreement_user_introduce:

			H5Activity.startActivity(this, "服务协议", FXConstant.URL_AGREEMENT_SERVICE);
			break;
		case R.id.agreement_policy_introduce:
			H5Activity.startActivity(this, "政策协议", FXConstant.URL_AGREEMENT_POLICY);

			break;
		case R.id.register_getcode: /* 手机注册获取验证码 */
			register2getCode();
			break;
		case R.id.register_register:/* 手机注册 */
			go_register();
			break;
		}
	}

	/**
	 * Checks that the phone is non-empty, that it passes EditUtil.isMobile, and that the code is
	 * non-empty, in that order. A pass arrives later as REGISTER_SIGN_CODE_OK, which switches to
	 * the password step.
	 */
	private void sign2Code() {
		String username_phone = forget_user.getText().toString().trim();
		String code_text = forget_code.getText().toString().trim();

		if (TextUtils.isEmpty(username_phone)) {
			toast("手机号码不能为空");
			return;
		}
		if (!EditUtil.isMobile(username_phone)) {
			toast("手机号码不合法");
			return;
		}
		if (TextUtils.isEmpty(code_text)) {
			toast("验证码不能为空");
			return;
		}
		registerService.signCode(username_phone, code_text);
	}

	/**
	 * Reads the phone from the step-one field, which is hidden but still holds the text. The
	 * trimmed password must be 6 to 16 characters long; for example, "abc12" (5 characters) is
	 * rejected.
	 */
	private void resetPassword() {
		String username_phone = forget_user.getText().toString().trim();
		String pwd_text = forget_new_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(username_phone)) {
			toast("手机号码不能为空");
			return;
		}
		if (!EditUtil.isMobile(username_phone)) {
			toast("手机号码不合法");
			return;
		}
		if (TextUtils.isEmpty(pwd_text)) {
			toast("新的密码不能为空");
			return;
		}
		int length = pwd_text.length();

		if (length < 6 || length > 16) {
			toast("密码长度必须6-16位!");
			return;
		}
		registerService.resetPassword(username_phone, pwd_text);
	}

	/**
	 * The countdown starts before the request is sent. A REGISTER_FORGET_CODE_FAIL reply
	 * re-enables the buttons so the user can retry.
	 */
	private void forget2getCode() {

		String username_phone = forget_user.getText().toString().trim();

		if (TextUtils.isEmpty(username_phone)) {
			DoControl.getInstance().showToast("手机号码不能为空");
			return;
		}
		if (!EditUtil.isMobile(username_phone)) {
			DoControl.getInstance().showToast("手机号码不合法");
			return;
		}
		startAutoTimer();
		registerService.receive2forgetCode(username_phone);

	}

	/**
	 * The phone and password are kept in fields, not locals, because the success callback puts
	 * them into the result intent.
	 */
	private void go_register() {
		this.username_phone = register_user.getText().toString().trim();
		String code_text = register_code.getText().toString().trim();
		pwd_text = register_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(username_phone)) {
			DoControl.getInstance().showToast("手机号码不能为空");
			return;
		}
		if (!EditUtil.isMobile(username_phone)) {
			DoControl.getInstance().showToast("手机号码不合法");
			return;
		}
		if (TextUtils.isEmpty(code_text)) {
			DoControl.getInstance().showToast("验证码不能为空");
			return;
		}
		if (TextUtils.isEmpty(pwd_text)) {
			DoControl.getInstance().showToast("密码不能为空");
			return;
		}
		int pwd_length = pwd_text.length();
		if (pwd_length < 6 || pwd_length > 16) {
			toast("密码长度必须为6-16位!");
			return;
		}

		// The second argument is passed as null.
		registerService.register(username_phone, null, code_text, pwd_text);
	}

	private void register2getCode() {
		String username_phone = register_user.getText().toString().trim();
		if (TextUtils.isEmpty(username_phone)) {
			DoControl.getInstance().showToast("手机号码不能为空");
			return;
		}
		if (!EditUtil.isMobile(username_phone)) {
			DoControl.getInstance().showToast("手机号码不合法");
			return;
		}
		startAutoTimer();
		registerService.receiveCode_r(username_phone);

	}

	/* -----------------------------业务逻辑----------------------------------- */

	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Returns false for every message.
			switch (msg.what) {
			case RegisterService.REGISTER_CODE_OK:/* 注册获取验证码成功 */
				toast("验证码已发送");
				break;
			case RegisterService.REGISTER_REGISTER_OK:/* 注册成功 */

				// Two command messages go out, one before finish() and one after, each with the
				// same second argument 6.
				DemoHelper.getInstance().sendCmdContent("用户注册", 6);
				toast("注册成功！");
				// Hands the just-registered number and password back to the calling activity
				// before this screen closes.
				Intent intent = new Intent();
				intent.putExtra("user_name", username_phone);
				intent.putExtra("user_pwd", pwd_text);
				setResult(resultCode, intent);
				finish();

				DemoHelper.getInstance().sendCmdContent("用户注册成功", 6);

				break;
			case RegisterService.REGISTER_CODE_FAIL:// 获取验证码操作失败
				// A failed code request ends the countdown early and restores the get-code text.
				setSendButton(true);
				break;
			case RegisterService.REGISTER_FORGET_CODE_OK:/*
					 * 忘记密码或者重置密码获取验证码
					 */
				toast("验证码已发送");
				break;
			case RegisterService.REGISTER_FORGET_CODE_FAIL:// 验证码获取失败
				setSendButton(true);
				break;

			case RegisterService.REGISTER_SIGN_CODE_OK:/* 获取验证码后验证验证码校验成功 显示重置密码 */
				toast("校验验证码成功");
				showForgetOrSign(false);
				break;
			case RegisterService.REGISTER_RESETPASSWORD_OK:/*
					 * 重置密码后跳转到登陆界面
					 */
				DoControl.getInstance().showToast("找回密码成功");
				goActivity_f(LoginActivity.class);
				break;
			}
			return false;
		}
	};

	/* -----------------------------业务逻辑----------------------------------- */

	/**
	 * 开始验证码倒计时
	 */
	private void startAutoTimer() {
		// Resets the count to 60 and shows it at once. setSendButton(false) queues the first tick.
		delayTime = 60;
		setSendButton(false);
	}

	/**
	 * 停止验证码倒计时
	 */
	private void stopAutoTimer() {
		// A what=0 message makes handleMessage clear the pending ticks without decrementing.
		autoTimer.sendEmptyMessage(0);
	}

	private void setSendButton(boolean isEnabled) {
		if (isEnabled) {
			stopAutoTimer();
			register_getcode.setEnabled(true);
			forget_getcode.setEnabled(true);
			register_getcode.setText(get_code_text);
			forget_getcode.setText(get_code_text);
		} else {
			// Each disabled render queues exactly one tick, and that tick calls back here, which
			// is how the countdown chains itself.
			autoTimer.sendEmptyMessageDelayed(1, 1000);
			register_getcode.setEnabled(false);
			forget_getcode.setEnabled(false);

			// auto_time_code_str is a format string filled with the remaining seconds and rendered
			// as HTML on both buttons.
			String timertext = String.format(auto_time_code_str, delayTime);

			register_getcode.setText(Html.fromHtml(timertext));
			forget_getcode.setText(Html.fromHtml(timertext));
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no tick touches the views after destruction. The callback is
		// removed so the service no longer delivers results to this activity.
		mTypeMode = null;
		stopAutoTimer();
		registerService.removeCallback(callback);
		super.onDestroy();
	}

}
