/*
 * Gives certification screens a shared member-id parameter and one POST helper. The helper checks
 * the server's result code and hands the data object to a Reply on the UI thread.
 */
package com.live.dyhz.activity;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.Util;

/**
 * 认证类页面（实名/主播认证、经纪人申请）共用的请求
 */
public abstract class CertifyActivity extends BaseActivity {

	protected JSONObject idParams() {
		JSONObject params = new JSONObject();
		// Reads the logged-in member from DoControl; every subclass request carries this id.
		params.put("id", DoControl.getInstance().getmMemberVo().getId());
		return params;
	}

	/** 发 {"data":params}；result 为 1 时在主线程把 data 交给 reply，否则提示服务器的消息 */
	protected void request(String url, JSONObject params, final Reply reply) {
		JSONObject request = new JSONObject();
		request.put("data", params);
		OkHttpManager.getInstance().POST(request.toJSONString(), url, new OkHttpManager.OkCallBack() {
			@Override
			public void onResponse(final JSONObject response) {
				KaiXinLog.i(getClass(), "--认证请求结果-->" + response.toJSONString());
				// A non-OK result stops here with the server message, so Reply.ok never receives a
				// failed response.
				if (response.getIntValue("result") != Res.OK) {
					toast(Util.getMesg2JSONObject(response));
					return;
				}
				// Subclass replies touch views, so they are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reply.ok(response.getJSONObject("data"));
					}
				});
			}

			@Override
			public void onFailure(String errorMsg) {
				toast(errorMsg);
			}
		});
	}

	protected interface Reply {
		void ok(JSONObject data);
	}
}
