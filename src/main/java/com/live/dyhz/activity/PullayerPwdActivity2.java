/*
 * Presents the password gate for a live room described by LiveVo.LiveInfo, in fullscreen portrait
 * with the shared pulllayer_fufei layout. initView takes the LiveInfo from the intent and shows
 * its room name, host name, ID, avatar and AllindexinfoVo tag chips. A tap on the password row
 * opens the CustomDialog grid. When the grid is full, the password plus the same LiveInfo return
 * to the caller with result code 1, and the activity finishes. The dialog, created once, is
 * dismissed on destroy.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.live.dyhz.R;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.view.FlowLayout;

import java.util.List;

public class PullayerPwdActivity2 extends BaseActivity {
	private LinearLayout ll_inputpwd;
	private int mOrientation;
	/**
	 * Receives the password only in onInputFinish, right before the result intent is made.
	 */
	private String room_pwd;
	private FlowLayout flowlayout;
	private TextView account_name, user_code;
	private com.live.dyhz.livecommon.CircleImageView my_headimg;
	private TextView tv_area, tv_synop, tv_video_post;
	private ImageView iv_close, iv_psd;
	private CustomDialog dialog;
	/**
	 * LiveInfo from the intent, passed back untouched with the password under the key it arrived
	 * on.
	 */
	private LiveVo.LiveInfo vo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content; the
		// order here matters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		setRequestedOrientation(mOrientation);
		setContentView(R.layout.pulllayer_fufei);
		softKeyboardListnenr();
		initView();
	}

	private void softKeyboardListnenr() {

		SoftKeyBoardListener
				.setListener(
						PullayerPwdActivity2.this,
						new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

							@Override
							public void keyBoardShow(int height) {

							}

							@Override
							public void keyBoardHide(int height) {

							}
						});
	}
	private void initView() {
		// The caller must put a LiveVo.LiveInfo under this key. The fields below are read from vo
		// without a null check, so an absent or mistyped extra throws.
		vo = (LiveVo.LiveInfo) getIntent().getSerializableExtra(
				"extra_key_pull_first_project_intent_key");
		ll_inputpwd = (LinearLayout) findViewById(R.id.ll_inputpwd);
		tv_video_post = (TextView) findViewById(R.id.tv_video_post);
		tv_synop = (TextView) findViewById(R.id.tv_synop);
		account_name = (TextView) findViewById(R.id.account_name);
		tv_area = (TextView) findViewById(R.id.tv_area);
		user_code = (TextView) findViewById(R.id.user_code);
		iv_psd = (ImageView) findViewById(R.id.iv_psd);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		my_headimg = (com.live.dyhz.livecommon.CircleImageView) findViewById(R.id.my_headimg);
		flowlayout = (FlowLayout) findViewById(R.id.flowlayout);
		iv_close.setOnClickListener(this);
		ll_inputpwd.setOnClickListener(this);
		iv_psd.setOnClickListener(this);
		user_code.setOnClickListener(this);
		tv_synop.setText("#" + vo.getRoom_name() + "#");
		account_name.setText(vo.getAccount_name());
		user_code.setText("ID：" + vo.getUser_code());
		Glides.displayImg2small(my_headimg, vo.getHead_portrait());
		// The flow layout is emptied before chips are added. Inflating with attachToRoot false
		// returns the TextView for the cast, and addView attaches it once.
		flowlayout.removeAllViews();
		List<AllindexinfoVo.Tags> tags = vo.getTags();
		if (tags != null && !tags.isEmpty()) {
			for (AllindexinfoVo.Tags tt : tags) {
				TextView tv = (TextView) LayoutInflater.from(this).inflate(
						R.layout.tv, flowlayout, false);
				tv.setText(tt.getTag_name());
				// The AllindexinfoVo.Tags bean rides on the chip view for retrieval with getTag.
				tv.setTag(tt);
				flowlayout.addView(tv);
			}
		}

		dialog = new CustomDialog(this);
		tv_video_post.setText("输入密码观看");
		iv_psd.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Cases exist only for closing and for the password row; other registered views reach
		// default after the base handler.
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.ll_inputpwd:
			showDialogComment();
			break;

		default:
			break;
		}
	}

	/**
	 * 输入房间密码，输入完成后带回结果
	 */
	private void showDialogComment() {
		// The password dialog must be shown before getPassword is used to attach the completion
		// listener.
		dialog.PwdDialog();
		dialog.getPassword().setOnPasswordChangedListener(
				new GridPasswordView.OnPasswordChangedListener() {

					// Only a completed grid matters here; in-progress text is ignored.
					@Override
					public void onTextChanged(String psw) {

					}

					@Override
					public void onInputFinish(String psw) {
						room_pwd = psw;
						Intent i = new Intent();
						i.putExtra("room_pwd", room_pwd);
						i.putExtra("extra_key_pull_first_project_intent_key", vo);
						// Code 1 is returned rather than RESULT_OK (-1), so the caller tests for
						// 1. Backing out gives RESULT_CANCELED and no extras.
						setResult(1, i);
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window does not outlive this
		// activity.
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}
}
