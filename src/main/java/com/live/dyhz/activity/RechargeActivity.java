/*
 * Lets a logged-in user buy coins. initData shows the balance held by DoControl and posts the
 * member id to the recharge URL, whose goods list becomes the ListView adapter. The wx or alipay
 * button sends the selected goods id and channel to the pay URL, and the returned charge string is
 * handed to Pingpp.createPayment. The outcome arrives in onActivityResult. On success
 * UserService.getUserInfo runs after a delay, and the Handler.Callback registered in onCreate and
 * removed in onDestroy rewrites the balance on USER_INFO_OK.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.adapter.RechargeAdapter;
import com.live.dyhz.bean.RechargeAndExchangeVo;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.huanxin.DemoHelper;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;
import com.pingplusplus.android.Pingpp;

import java.util.UUID;

/**
 * 充值神农币
 *
 */

public class RechargeActivity extends BaseActivity {

	private ListView listview;
	private RechargeAdapter mRechargeAdapter1;
	private ProgressDialog mProgressDialog;
	private TitleBarView titlebar;
	private TextView balance;// 我的神农币
	private UserService userservice;
	private Record2Recharge.Record2RechargeVo t_payvo;

	/**
	 * Starts the screen only when DoControl reports a login; otherwise the call silently does
	 * nothing.
	 */
	public static void startActivity(Activity activity) {
		if (DoControl.getInstance().getLoginState()) {
			Intent intent = new Intent(activity, RechargeActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		showStatusBarColor(R.color.style_theme_bg_color);
		mProgressDialog = ProgressDialog.createDialog(this);
		mProgressDialog.setMessage("正在提交订单...");
		// initView must come first, because initData writes into the balance view it looks up.
		initView();
		initData();
		userservice = UserService.getInstance();
		// The service is kept in a field so onDestroy can remove this same callback.
		userservice.addCallback(callback);
	}

	private void initData() {
		balance.setText(DoControl.getInstance().getmMemberVo().getGoldcoin());

		// Body sent is {"data":{"id":<member id>}}, with the payload wrapped under data.
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----我的神农币----" + jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_RECHARGE, new OkHttpManager.OkCallBack() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						// Only a result equal to Res.OK with non-empty data is parsed. Other
						// replies leave the list empty, and transport failures are only logged.
						if (jsonObject.getInteger("result") == Res.OK) {
							String data = jsonObject.getString("data");
							if (!StringUtils.isEmpty(data)) {
								RechargeAndExchangeVo rechargevo = JSON
										.parseObject(data,
												RechargeAndExchangeVo.class);

								showView(rechargevo);
							}
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						KaiXinLog.i(getClass(), "----errorMsg--------"
								+ errorMsg);
					}
				});
	}

	// 显示充值商品列表
	private void showView(final RechargeAndExchangeVo rechargevo) {
		if (rechargevo != null) {
			// The HTTP callback is not assumed to run on the main thread, so the adapter is built
			// and set there. A later response replaces the adapter and its selection.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (rechargevo != null && rechargevo.getGoods() != null) {
						mRechargeAdapter1 = new RechargeAdapter(
								RechargeActivity.this, rechargevo.getGoods());
						listview.setAdapter(mRechargeAdapter1);
						Util.setListViewHeightBasedOnChildren(
								RechargeActivity.this, listview);
					}
				}
			});
		}
	}

	private void initView() {
		titlebar = (TitleBarView) findViewById(R.id.titlebar);
		listview = (ListView) findViewById(R.id.listview);
		balance = (TextView) findViewById(R.id.balance);

		findViewById(R.id.wx).setOnClickListener(this);
		findViewById(R.id.alipay).setOnClickListener(this);

		balance.getPaint().setFakeBoldText(true);

		titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			@Override
			public boolean clickItem(int type, View view) {
				// Only the left image closes the screen; false is returned for every click type.
				if (type == TitleBarView.TYPE_LEFT_IMG) {
					finish();
				}
				return false;
			}
		});
	}

	private void pay(final String charge) {

		// pay is reached from the order response callback, so the SDK launch is posted to the UI
		// thread. Its outcome returns through onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				KaiXinLog.i(getClass(), "------charge-------->" + charge);
				Pingpp.createPayment(RechargeActivity.this, charge);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.wx:
			payOrder("wx");
			break;
		case R.id.alipay:
			payOrder("alipay");
			break;

		}

	}

	private void payOrder(final String payChannel) {
		// No adapter exists until the goods list has loaded, so a tap before then does nothing and
		// no progress dialog appears.
		if (mRechargeAdapter1 != null) {
			mProgressDialog.show();

			// The goods item at the adapter's selected position is the one that gets ordered.
			RechargeAndExchangeVo.Recharge recharge = mRechargeAdapter1
					.getItem(mRechargeAdapter1.getSelectPosition());

			JSONObject jsonObject2 = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
			jsonObject.put("goods_id", recharge.getId());// 商品id
			jsonObject.put("channel", payChannel);// 渠道支付宝：alipay;微信：wx;
			jsonObject2.put("data", jsonObject);
			t_payvo = new Record2Recharge.Record2RechargeVo();
			t_payvo.setGoods_id(recharge.getId());// 商品id
			t_payvo.setMoney(recharge.getMoney());// 消费金币人民币
			t_payvo.setGoldcoin(recharge.getGoldcoin());// 获得金币
			// A random UUID with its four hyphens removed gives a 32-character hex order number;
			// for example, 123e4567-e89b-12d3-a456-426614174000 becomes
			// 123e4567e89b12d3a456426614174000.
			t_payvo.setOrder_sn(UUID.randomUUID().toString().replaceAll("-", "")
					.toLowerCase());// 订单号
			t_payvo.setPay_code(payChannel);// 支付方式（微信，支付宝）
			t_payvo.setOrder_status("1");

			KaiXinLog.d(getClass(), "----充值提交订单操作----"
					+ jsonObject2.toJSONString());
			OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
					FXConstant.URL_pay, new OkHttpManager.OkCallBack() {

						@Override
						public void onResponse(JSONObject jsonObject) {
							// On Res.OK, the charge string under data goes straight to the SDK;
							// otherwise the server's mesg text is toasted.
							if (jsonObject.getInteger("result") == Res.OK) {
								String charge = jsonObject.getString("data");
								pay(charge);

							} else {
								toast(jsonObject.getString("mesg"));
							}
							// The progress dialog opened above is closed on every path: success,
							// server error and transport failure.
							if (mProgressDialog != null) {
								mProgressDialog.cancle();
							}
						}

						@Override
						public void onFailure(String errorMsg) {
							toast(errorMsg);
							if (mProgressDialog != null) {
								mProgressDialog.cancle();
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and non-OK result codes are ignored. With RESULT_OK, the extras are
		// read without a null check.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/**
				 * 处理返回值 "success" - 支付成功 "invalid" - app未安装
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				KaiXinLog.i(getClass(), "---支付结果信息--->----result--->" + result
						+ "----errorMsg--->" + errorMsg + "----extraMsg--->"
						+ extraMsg);

				if ("success".equals(result)) {
					// The success toast shows at once, while the user-info refresh and the command
					// message wait 1200 ms on the main looper.
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							// 延迟操作
							UserService.getInstance().getUserInfo();
							DemoHelper.getInstance().sendCmdContent("充值", 5);
						}
					}, 1200);
					toast("支付成功");
				} else if ("invalid".equals(result)) {
					toast("您的手机未安装微信，支付无法进行");
				} else {
					toast("result:" + errorMsg);
				}
			}
		}
	}

	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false leaves the message unconsumed, so the Handler's own handling still
			// runs. balance is null-checked before it is written.
			switch (msg.what) {
			case UserService.USER_INFO_OK:
				if (balance != null)
					balance.setText(DoControl.getInstance().getmMemberVo()
							.getGoldcoin());
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the callback stops UserService from writing to the balance view of a destroyed
		// activity.
		super.onDestroy();
		if (userservice != null)
			userservice.removeCallback(callback);
	}
}
