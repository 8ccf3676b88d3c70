/*
 * Loads the broker application with getApplyState and builds a fresh AnswerAdapter from the
 * returned answers on each reply, editable only when the state allows it. Submitting posts the
 * adapter's answers with the member id, then reloads the state so the list and the submit button
 * show the new status. Every request goes through CertifyActivity.request, so the reply code runs
 * on the UI thread.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.adapter.AnswerAdapter;
import com.live.dyhz.bean.AgentAnswerVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.view.TitleBarView;

/**
 * 申请成为经纪人：进来时取申请状态和问卷（URL_APPLY_BROKER），未申请或未通过时填写问卷并提交
 * （URL_SALES_CERTIFI），审批中和已通过时只显示已填的回答。协议是 H5 页 URL_AUTHEN_AGEENT。
 */
public class AgentActivity extends CertifyActivity {

	private TextView agent_state;
	private ListView agent_list;
	private TextView agent_commit;
	private AnswerAdapter answerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);
		showStatusBarColor(R.color.title_bar_bg);
		TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
		titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			@Override
			public boolean clickItem(int i, View view) {
				if (i == TitleBarView.TYPE_LEFT_IMG) {
					finish();
				}
				return false;
			}
		});
		agent_state = (TextView) findViewById(R.id.agent_state);
		agent_list = (ListView) findViewById(R.id.agent_list);
		agent_commit = (TextView) findViewById(R.id.agent_commit);
		agent_commit.setOnClickListener(this);
		findViewById(R.id.agent_agreement).setOnClickListener(this);
		getApplyState();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.agent_agreement:
				H5Activity.startActivity(false, this, "经纪人协议", FXConstant.URL_AUTHEN_AGEENT);
				break;
			case R.id.agent_commit:
				commit();
				break;
		}
	}

	/** 正在编辑的回答失去焦点时才存进列表，提交前先让它失去焦点 */
	private void commit() {
		// The adapter exists only after the first state reply arrives; a tap before that does
		// nothing.
		if (answerAdapter == null) {
			return;
		}
		agent_list.clearFocus();
		// The check runs after the focus change, so the answer typed last also counts; any blank
		// answer blocks the submit.
		if (!answerAdapter.isAllNotEditEmpty()) {
			toast("请填写完整所有问题");
			return;
		}
		JSONObject params = idParams();
		params.put("answer", answerAdapter.getArrayJSON());
		request(FXConstant.URL_SALES_CERTIFI, params, new Reply() {
			@Override
			public void ok(JSONObject data) {
				toast("提交成功，请等待审核");
				// Reloading replaces the adapter; with state 1 the new one is read-only and the
				// submit button hides.
				getApplyState();
			}
		});
	}

	private void getApplyState() {
		request(FXConstant.URL_APPLY_BROKER, idParams(), new Reply() {
			@Override
			public void ok(JSONObject data) {
				String state = data.getString("state");
				agent_state.setText(FXConstant.getStateStr(state));
				// 审批中（1）和已通过（2）不能再改
				boolean isEdit = !"1".equals(state) && !"2".equals(state);
				agent_commit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
				answerAdapter = new AnswerAdapter(AgentActivity.this,
						data.getJSONArray("answers").toJavaList(AgentAnswerVo.class), isEdit);
				agent_list.setAdapter(answerAdapter);
			}
		});
	}
}
