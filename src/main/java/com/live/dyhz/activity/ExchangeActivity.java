/*
 * Shows an exchange screen where a logged-in member trades a points balance for coin packages.
 * onCreate fetches the package list for the member's id and shows it in a RechargeAdapter. It also
 * registers a UserService callback that refreshes the balance text. The exchange button checks the
 * member's price against the selected package, then posts the order. On success it asks
 * UserService for fresh user info, and that callback later updates the balance. onDestroy
 * unregisters the callback.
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
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;

public class ExchangeActivity extends BaseActivity {
	private TitleBarView titlebar;
	private ListView listview;
	private RechargeAdapter mRechargeAdapter1;
	private UserService userservice;
	private TextView balance;
	private ProgressDialog mProgressDialog;
	
	/**
	 * 启动兑换界面（仅在已登录时）
	 * 
	 * @param activity
	 */
	public static void startActivity(Activity activity) {
		// When the user is not logged in, nothing happens and no feedback is given.
		if(DoControl.getInstance().getLoginState()){
			Intent intent = new Intent(activity, ExchangeActivity.class);
			activity.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_layout);
		mProgressDialog = ProgressDialog.createDialog(this);
		mProgressDialog.setMessage("正在提交订单...");
		initView();
		initData();
		// The callback is registered on UserService after the list request starts. Only
		// USER_INFO_OK messages change anything.
		userservice  = UserService.getInstance();
		userservice.addCallback(callback);
	}

	/**
	 * Shows the cached sn_price at once, then requests the package list with
	 * {"data":{"id":memberId}}. A non-OK result or empty data leaves the list empty, and a failure
	 * is only logged.
	 */
	private void initData() {
		balance.setText(DoControl.getInstance().getmMemberVo().getSn_price());

		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----神农值兑换神农币列表----"
				+ jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_EXCHANGE_INFO, new OkHttpManager.OkCallBack() {

					@Override
					public void onResponse(JSONObject jsonObject) {

						int result = jsonObject.getInteger("result");
						if (result == Res.OK) {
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

	/**
	 * A null value is ignored. The adapter and list height are set on the UI thread because this
	 * runs from the HTTP callback.
	 */
	private void showView(final RechargeAndExchangeVo rechargevo) {
		if (rechargevo != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mRechargeAdapter1 = new RechargeAdapter(ExchangeActivity.this,
							rechargevo.getGoods(), false);
					listview.setAdapter(mRechargeAdapter1);
					Util.setListViewHeightBasedOnChildren(ExchangeActivity.this,
							listview);

				}
			});

		}
	}

	private void initView() {
		titlebar = (TitleBarView) findViewById(R.id.titlebar);
		listview = (ListView) findViewById(R.id.listview);
		balance = (TextView) findViewById(R.id.balance);
		findViewById(R.id.exchange).setOnClickListener(this);
		balance.getPaint().setFakeBoldText(true);
		titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {

			@Override
			public boolean clickItem(int type, View view) {
				// 4097: 标题栏左侧返回按钮
				if (type == TitleBarView.TYPE_LEFT_IMG) {
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * Returns false, so the message is not consumed and the Handler's own handling still runs.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UserService.USER_INFO_OK:
				if(balance !=null){
					balance.setText(DoControl.getInstance().getmMemberVo().getSn_price());
				}
				break;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.exchange:
			// Nothing happens until the package list has loaded. For example, if getPrice is 50
			// and the selected package costs 100, the user gets the "insufficient" toast and no
			// request is sent.
			if (mRechargeAdapter1 != null) {
				RechargeAndExchangeVo.Recharge recharge = mRechargeAdapter1.getItem(mRechargeAdapter1
						.getSelectPosition());
				if (DoControl.getInstance().getmMemberVo().getPrice() < recharge
						.getPrice()) {
					toast("你的神农值不足!");
				} else {
					exchange2coin(recharge.getId());
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Posts {"data":{"id":memberId,"goods_id":goods_id}}. The dialog is cancelled on every
	 * outcome. On success, getUserInfo refetches the member so the callback can refresh the
	 * balance.
	 */
	private void exchange2coin(String goods_id) {
		mProgressDialog.show();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("goods_id", goods_id);
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----神农值兑换神农币----"
				+ jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_exchange_pay, new OkHttpManager.OkCallBack() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						if (mProgressDialog != null) {
							mProgressDialog.cancle();
						}

						int result = jsonObject.getInteger("result");
						if (result == Res.OK) {
							toast("兑换成功！");
							UserService.getInstance().getUserInfo();
						} else {
							// mesg stays null when the data object or its mesg field is missing.
							// The exception is only printed.
							String mesg = null;
							try {
								mesg = jsonObject.getJSONObject("data")
										.getString("mesg");
							} catch (Exception e) {
								e.printStackTrace();
							}
							toast(mesg);

						}
					}

					@Override
					public void onFailure(String errorMsg) {
						if (mProgressDialog != null) {
							mProgressDialog.cancle();
						}
						KaiXinLog.i(getClass(), "----errorMsg--------"
								+ errorMsg);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Unregisters the callback so UserService no longer calls into this activity after it is
		// destroyed.
		super.onDestroy();
		if(userservice!=null){
			userservice.removeCallback(callback);
		}
		
	}
}
