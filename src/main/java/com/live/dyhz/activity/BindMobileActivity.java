/*
 * Binds a phone number to the account. The user enters a mobile number, taps the code button to
 * validate it, starts a 60-second countdown on that button and posts a signed SMS-code request.
 * That response's reg_state decides whether the password row is shown and whether isNeedPwd
 * requires it. Submitting validates the fields and posts mobile, code, optional password and the
 * open_id passed in the intent. On success the screen returns resultCode with isOk=true and
 * finishes.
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

import com.alibaba.fastjson.JSONObject;
import com.baidu.wallet.core.utils.Md5Utils;
import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.BtnClickAbleCheck;
import com.live.dyhz.utils.EditUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;

/**
 * 绑定手机号码页面
 */
public class BindMobileActivity extends BaseActivity {
	/**
	 * Passed to setResult when binding succeeds, so the calling screen can recognise this result.
	 */
	public static int resultCode = 4097;
	/**
	 * Intent extra key read in onCreate; if it is absent, open_id stays null and bind_mobile
	 * leaves it out of the request.
	 */
	public static final String OPEN_ID_KEYS = "open_id_keys";

	private EditText bind_mobile, bind_code, bind_pwd;
	private Button bind_getcode;

	private int code_white_color;
	private String auto_time_code_str, get_code_text;

	private String open_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_mobile_layout);
		showStatusBarColor(R.color.style_theme_bg_color);
		open_id = getIntent().getStringExtra(OPEN_ID_KEYS);

		// Both run during onCreate, so the color and strings that setSendButton formats are loaded
		// before any click can start the countdown.
		initView();
		initData();
	}

	private void initData() {
		code_white_color = getResources().getColor(R.color.register_code_text_color);
		auto_time_code_str = getResources().getString(R.string.auto_time_code);
		get_code_text = getResources().getString(R.string.get_code_text);
	}

	private void initView() {
		bind_mobile = (EditText) findViewById(R.id.bind_mobile);
		bind_code = (EditText) findViewById(R.id.bind_code);
		bind_pwd = (EditText) findViewById(R.id.bind_pwd);

		Button bind_commit = (Button) findViewById(R.id.bind_commit);
		bind_commit.setOnClickListener(this);

		bind_getcode = (Button) findViewById(R.id.bind_getcode);
		bind_getcode.setOnClickListener(this);

		// Only the mobile and code fields are passed here; the password is checked in onClick, and
		// only when isNeedPwd is set.
		new BtnClickAbleCheck().btnEnableListener(bind_commit, bind_mobile, bind_code);

		TitleBarView title_bar = (TitleBarView) findViewById(R.id.title_bar);
		title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			@Override
			public boolean clickItem(int type, View v) {
				if (type == TitleBarView.TYPE_LEFT_IMG) {
					finish();
				}
				return false;
			}
		});

	}

	/**
	 * Seconds left in the countdown; reset to 60 by startAutoTimer and decremented once per tick
	 * message.
	 */
	private int delayTime = 60;

	// 验证码倒计时：消息 1 为每秒计时，消息 0 为停止计时
	private Handler autoTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dropping any queued tick keeps at most one tick pending, so a stop message (what 0)
			// also cancels the countdown.
			if (autoTimer.hasMessages(1)) {
				autoTimer.removeMessages(1);
			}

			if (msg.what != 0) {
				delayTime--;
				// Example: startAutoTimer shows 60 and queues a tick. Each tick lowers the count
				// and shows it again, 59 down to 1. At 0, setSendButton(true) sends the stop
				// message and re-enables the button, about 60 seconds later.
				setSendButton(delayTime == 0 ? true : false);
				super.handleMessage(msg);
			}
		}
	};

	private void startAutoTimer() {
		delayTime = 60;
		setSendButton(false);
	}

	private void stopAutoTimer() {
		autoTimer.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending tick so the handler no longer updates the button after the activity
		// is gone.
		autoTimer.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setSendButton(boolean bool) {
		if (bool) {
			stopAutoTimer();
			bind_getcode.setEnabled(true);
			bind_getcode.setText(get_code_text);
		} else {
			// Queues the next one-second tick, which calls back into this method until delayTime
			// reaches 0.
			autoTimer.sendEmptyMessageDelayed(1, 1000);
			bind_getcode.setEnabled(false);
			// Wraps the remaining seconds in a font tag using the color int, then places it in the
			// auto_time_code format string and renders it as HTML.
			String autotime_code_Str = "<font color=\"" + code_white_color + "\">" + delayTime + "</font>";
			String timertext = String.format(auto_time_code_str, autotime_code_Str);
			bind_getcode.setText(Html.fromHtml(timertext));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bind_getcode:
				String mobile = bind_mobile.getText().toString().trim();
				if (StringUtils.isEmpty(mobile)) {
					toast("手机号码不能为空！");
					return;
				} else if (!EditUtil.isMobile(mobile)) {
					toast("手机号码不合法！");
					return;
				}

				startAutoTimer();

				JSONObject jsonObject2 = new JSONObject();
				JSONObject jsonObject = new JSONObject();
				// Unix time in seconds, sent as "time" and also mixed into the signature.
				String time = System.currentTimeMillis() / 1000 + "";
				// Lowercase MD5 of a fixed prefix, then time, then mobile, then a fixed suffix.
				String secret = Md5Utils.toMD5("SIGN_PREFIX_PLACEHOLDER" + time + mobile + "SIGN_SUFFIX_PLACEHOLDER").toLowerCase();
				jsonObject.put("mobile", mobile);
				jsonObject.put("type", "1");
				jsonObject.put("smsType", "2");
				jsonObject.put("time", time);
				jsonObject.put("secret", secret);
				// The request body carries its fields under a top-level "data" object.
				jsonObject2.put("data", jsonObject);
				KaiXinLog.d(getClass(), "--绑定手机号-获取验证码----" + jsonObject2.toJSONString());
				OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_RECEIVE_CODE,
						new OkHttpManager.OkCallBack() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								KaiXinLog.i(getClass(), "--绑定手机号-获取验证码-请求结果-->" + jsonObject.toJSONString());
								int result = jsonObject.getInteger("result");
								JSONObject bodyJN = jsonObject.getJSONObject("data");
								// If reg_state is "1", the password row (R.id.liner) is hidden and
								// no password is required. Any other value shows the row and makes
								// the password mandatory. View changes are posted with
								// runOnUiThread.
								if (result == Res.OK) {
									String reg_state = bodyJN.getString("reg_state");
									toast("发送验证码成功");
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if ("1".equals(reg_state)) {
												findViewById(R.id.liner).setVisibility(View.GONE);
												isNeedPwd = false;
											} else {
												findViewById(R.id.liner).setVisibility(View.VISIBLE);
												isNeedPwd = true;
											}
										}
									});
								} else {
									// On an error result or a network failure, setSendButton(true)
									// stops the countdown and lets the user request a code again.
									toast(Util.getMesg2JSONObject(jsonObject));
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											setSendButton(true);
										}
									});

								}
							}

							@Override
							public void onFailure(String errorMsg) {
								toast(errorMsg);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										setSendButton(true);
									}
								});
							}
						});
				break;
			case R.id.bind_commit:
				String phone = bind_mobile.getText().toString().trim();
				String code = bind_code.getText().toString().trim();
				String pwds = bind_pwd.getText().toString().trim();

				if (TextUtils.isEmpty(phone)) {
					toast("手机号码不能为空!");
					return;
				} else if (!EditUtil.isMobile(phone)) {
					toast("手机号码不合法！");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					toast("验证码不能为空！");
					return;
				}
				// isNeedPwd is false until a code response sets it, so the password is optional
				// before then.
				if (TextUtils.isEmpty(pwds) && isNeedPwd) {
					toast("密码不能为空！");
					return;
				}
				bind_mobile(phone, pwds, code);
				break;
		}
	}

	private boolean isNeedPwd = false;

	/**
	 * 绑定手机号码接口
	 * 
	 * @param mobile
	 */
	private void bind_mobile(String mobile, String pwd, String code) {
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("mobile", mobile);
		// account_pwd and open_id are added only when non-empty; mobile and code are always sent.
		if (!StringUtils.isEmpty(pwd))
			jsonObject.put("account_pwd", pwd);
		if (!StringUtils.isEmpty(open_id))
			jsonObject.put("open_id", open_id);
		jsonObject.put("code", code);
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "--绑定手机号----" + mobile);
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_REGISTER,
				new OkHttpManager.OkCallBack() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						KaiXinLog.i(getClass(), "--绑定手机-请求结果-->" + jsonObject.toJSONString());
						int result = jsonObject.getInteger("result");
						jsonObject.getJSONObject("data");
						if (result == Res.OK) {
							Intent intent = new Intent();
							intent.putExtra("isOk", true);
							// The "isOk" extra set above is the only data returned to the caller.
							setResult(resultCode, intent);
							finish();
						} else {
							toast(Util.getMesg2JSONObject(jsonObject));
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						toast("绑定失败，请稍后再试！");
					}
				});
	}

}
