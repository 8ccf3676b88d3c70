/*
 * Both sections follow one pattern. A get*State request fills the section, and showState enables
 * its submit button only outside states 1 and 2. A commit* method checks input locally, posts
 * through CertifyActivity.request and re-fetches that section's state on success. The anchor reply
 * is also kept as authenAnchorVo, which the job picker needs before it can open; the picker then
 * writes jobIds and the job label. The two state requests run independently and may reply in
 * either order.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.bean.AuthenAnchorVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.StringUtils;

/**
 * 认证中心：实名认证和主播认证。进来时取两种认证的状态（URL_AUTHEN_REALNAME、URL_AUTHEN_ANCHOR），
 * 未认证或未通过时可以提交（URL_AUTHEN_REALNAME2DO、URL_AUTHEN_ANCHOR2DO），提交成功后重新取状态。
 * 主播认证的职称从 URL_AUTHEN_ANCHOR 带回的 AuthenAnchorVo 里用 CustomDialog.SelecterJob 选。
 */
public class AuthenActivity extends CertifyActivity {

	private TextView realname_state;
	private EditText realname_name;
	private EditText realname_idcard;
	private TextView realname_commit;
	private TextView anchor_state;
	private TextView anchor_job;
	private TextView anchor_commit;

	/** 可选的职称，取主播认证状态时一起带回 */
	private AuthenAnchorVo authenAnchorVo;
	/** 选中的职称 id，逗号分隔，最多三个 */
	private String jobIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authen);
		showStatusBarColor(R.color.title_bar_bg);
		realname_state = (TextView) findViewById(R.id.realname_state);
		realname_name = (EditText) findViewById(R.id.realname_name);
		realname_idcard = (EditText) findViewById(R.id.realname_idcard);
		realname_commit = (TextView) findViewById(R.id.realname_commit);
		anchor_state = (TextView) findViewById(R.id.anchor_state);
		anchor_job = (TextView) findViewById(R.id.anchor_job);
		anchor_commit = (TextView) findViewById(R.id.anchor_commit);
		realname_commit.setOnClickListener(this);
		anchor_job.setOnClickListener(this);
		anchor_commit.setOnClickListener(this);
		getRealnameState();
		getAnchorState();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.anchor_job://选择职称
				// The picker opens only after getAnchorState has replied with a professor list;
				// before that, a tap just shows a message.
				if (authenAnchorVo == null || authenAnchorVo.getProfessor() == null) {
					toast("正在加载职称，请稍后");
					return;
				}
				new CustomDialog(this).SelecterJob(authenAnchorVo, new CustomDialog.SelectIDCallback() {

					@Override
					public void selector(String id, String name) {
						// 没点任何职称就确定时 id 为空，保留原来的选择
						if (!StringUtils.isEmpty(id)) {
							// A confirmed choice replaces the earlier one completely rather than
							// adding to it.
							jobIds = id;
							anchor_job.setText(name);
						}
					}
				});
				break;
			case R.id.realname_commit:
				commitRealname();
				break;
			case R.id.anchor_commit:
				commitAnchor();
				break;
			default:
				break;
		}
	}

	/** 实名认证：姓名不能为空，身份证号 18 位（末位可为 X） */
	private void commitRealname() {
		String name = realname_name.getText().toString().trim();
		String idcard = realname_idcard.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			toast("请输入真实姓名");
		} else if (!idcard.matches("\\d{17}[0-9Xx]")) {
			toast("请输入正确的身份证号");
		} else {
			JSONObject params = idParams();
			params.put("name", name);
			params.put("id_card", idcard);
			request(FXConstant.URL_AUTHEN_REALNAME2DO, params, new Reply() {

				@Override
				public void ok(JSONObject data) {
					toast("提交成功，请等待审核");
					getRealnameState();
				}
			});
		}
	}

	/** 主播认证：先选职称 */
	private void commitAnchor() {
		// Only the picker sets jobIds, so this also catches a screen where no job was ever chosen.
		if (StringUtils.isEmpty(jobIds)) {
			toast("请选择职称");
			return;
		}
		JSONObject params = idParams();
		params.put("professor", jobIds);
		request(FXConstant.URL_AUTHEN_ANCHOR2DO, params, new Reply() {

			@Override
			public void ok(JSONObject data) {
				toast("提交成功，请等待审核");
				getAnchorState();
			}
		});
	}

	private void getRealnameState() {
		request(FXConstant.URL_AUTHEN_REALNAME, idParams(), new Reply() {

			@Override
			public void ok(JSONObject data) {
				showState(realname_state, realname_commit, data.getString("state"));
				// Overwrites the field only when the server returns a name, so an empty reply does
				// not clear what the user typed.
				if (!StringUtils.isEmpty(data.getString("name"))) {
					realname_name.setText(data.getString("name"));
				}
			}
		});
	}

	private void getAnchorState() {
		request(FXConstant.URL_AUTHEN_ANCHOR, idParams(), new Reply() {

			@Override
			public void ok(JSONObject data) {
				// Replaced on every reply, so the picker always works from the latest list.
				authenAnchorVo = data.toJavaObject(AuthenAnchorVo.class);
				showState(anchor_state, anchor_commit, data.getString("state"));
				if (!StringUtils.isEmpty(data.getString("job"))) {
					anchor_job.setText(data.getString("job"));
				}
			}
		});
	}

	/** 审批中（1）和已认证（2）不能再提交 */
	private void showState(TextView stateView, View commit, String state) {
		stateView.setText(FXConstant.getStateStr(state));
		// The button is disabled rather than hidden, unlike in AgentActivity; a null or any other
		// state leaves it enabled.
		commit.setEnabled(!"1".equals(state) && !"2".equals(state));
	}
}
