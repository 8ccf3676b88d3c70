/*
 * Ends the current live stream on the server and shows a summary screen with a QR code and a share
 * button. onCreate sets up a full-screen portrait window, reads the viewer message count from the
 * intent and builds the views. It then calls CloseStream, which posts the stream's rid and, on
 * success, parses the reply into infoVo and backplay for UpdateView to show. The share button
 * waits briefly, captures the window without the status bar and opens a Umeng share board. Every
 * share outcome ends in allDone.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.bean.LiveinfoVo;
import com.live.dyhz.bean.PushVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.CodeUtils;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Timer;
import java.util.TimerTask;

public class EndStreamActivity extends BaseActivity {

	private ImageView img_qrocode, iv_close;
	private CircleImageView user_head;
	private TextView account_name, user_code, sn_price, live_time, degree,
			tv_share, tv_title, tv_message_count;
	private int mOrientation;
	private LiveinfoVo infoVo;
	/**
	 * Holds the backplay string from the end-stream reply; UpdateView makes tv_title visible only
	 * when it is empty.
	 */
	private String backplay;
	private Bitmap screenshot;
	/**
	 * Comes from the intent extra "message_count", which is 0 when the extra is absent, and is
	 * shown as-is in tv_message_count.
	 */
	private int message_count;
	private LinearLayout ll_Code;
	private ProgressDialog mProgressDialog;
	private ShareAction mShareAction;

	/**
	 * Holds the 800x800 QR bitmap that UpdateView builds.
	 */
	public Bitmap mBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this branch comes ahead of
		// it: action bar overlay on API 11 and up, no title below that.
		if (Build.VERSION.SDK_INT >= 11) {
			requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		setRequestedOrientation(mOrientation);
		setContentView(R.layout.activity_endstream);
		message_count = getIntent().getIntExtra("message_count", 0);
		// initView has to run before CloseStream, because CloseStream shows mProgressDialog, which
		// initView creates.
		initView();
		CloseStream();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results from the platform apps the share SDK launched back to the share SDK, so
		// it can finish the share.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a body of the form {"data":{"rid":"123"}} when the stored PushVo has rid 123, and an
	 * empty rid string when there is no PushVo.
	 */
	private void CloseStream() {
		mProgressDialog.show();
		PushVo pushvo = DoControl.getInstance().getPushVo();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("rid", pushvo != null ? pushvo.getRid() + "" : "");
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----告诉服务器结束推流---"
				+ jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_END_STREAM, new OkHttpManager.OkCallBack() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						KaiXinLog.i(getClass(), "--告诉服务器结束推流-->"
								+ jsonObject.toJSONString());
						// The dialog is dismissed before the branch, so it closes on both the
						// success path and the error path.
						int result = jsonObject.getInteger("result");
						mProgressDialog.dismiss();
						if (result == Res.OK) {
							// The data object carries live_info as a JSON string, and the next
							// lines parse it into LiveinfoVo.
							String dataJson = jsonObject.getJSONObject("data")
									.getString("live_info");

							backplay = jsonObject.getJSONObject("data")
									.getString("backplay");
							infoVo = JSON.parseObject(dataJson, LiveinfoVo.class);
							// The view update is posted to the UI thread because it touches views
							// from inside the HTTP callback.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									UpdateView(infoVo);
								}
							});

						} else {
							EndStreamActivity.this
							.showToastUi(Util.getMesg2JSONObject(jsonObject));
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						mProgressDialog.dismiss();
						EndStreamActivity.this.showToastUi(errorMsg);
					}
				});
	}

	/**
	 * Copies the server summary into the views. An empty live_time leaves the layout's text
	 * unchanged, while an empty degree shows "0".
	 */
	private void UpdateView(LiveinfoVo infoVo) {
		Glides.displayImg2small(user_head, infoVo.getHead_portrait());
		account_name.setText(infoVo.getAccount_name());
		user_code.setText(infoVo.getUser_code());
		sn_price.setText(infoVo.getSn_price());
		if (!StringUtils.isEmpty(infoVo.getLive_time())) {
			live_time.setText(infoVo.getLive_time());
		}
		if (!StringUtils.isEmpty(infoVo.getDegree())) {
			degree.setText(infoVo.getDegree());
		} else {
			degree.setText("0");
		}

		if (StringUtils.isEmpty(backplay)) {
			tv_title.setVisibility(View.VISIBLE);
		}
		tv_message_count.setText("" + message_count);
		// Encodes the app download link as an 800x800 QR image and keeps it in mBitmap.
		mBitmap = CodeUtils.createImage(infoVo.getApp_download(), 800, 800,
				null);
		img_qrocode.setImageBitmap(mBitmap);

	}

	/**
	 * Creates the loading dialog and binds the views. The activity itself listens for clicks on
	 * close and share, which are handled in onClick.
	 */
	private void initView() {
		mProgressDialog = ProgressDialog.createDialog(this);
		mProgressDialog.setMessage("加载中...");
		iv_close = (ImageView) findViewById(R.id.iv_close);
		img_qrocode = (ImageView) findViewById(R.id.img_qrocode);
		user_head = (CircleImageView) findViewById(R.id.user_head);
		account_name = (TextView) findViewById(R.id.account_name);
		user_code = (TextView) findViewById(R.id.user_code);
		sn_price = (TextView) findViewById(R.id.sn_price);
		live_time = (TextView) findViewById(R.id.live_time);
		degree = (TextView) findViewById(R.id.degree);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_message_count = (TextView) findViewById(R.id.tv_message_count);
		ll_Code = (LinearLayout) findViewById(R.id.ll_code);
		iv_close.setOnClickListener(this);
		tv_share.setOnClickListener(this);
	}

	private void initshare() {
		mShareAction = new ShareAction(this);
		mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_share:
			// This is a one-shot timer that fires after 200 ms on the timer thread and cancels
			// itself. The capture and share then run on the UI thread.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// This hides the share button for the screenshot, and it is shown
							// again right after the capture.
							screenshot = shotActivityNoBar(EndStreamActivity.this);
							// The share button is restored after the capture and before the share
							// board opens, so the screenshot never contains it.
							tv_share.setVisibility(View.VISIBLE);
							share(screenshot);
						}
					});
				}
			}, 200);

			break;
		}
	}

	/**
	 * Success, error and cancel all end in allDone, so the QR block is hidden after any share
	 * attempt.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			KaiXinLog.e(getClass(), "分享成功啦");

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					allDone();
				}
			});
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			KaiXinLog.e(getClass(), "分享失败了");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					allDone();
				}
			});
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			KaiXinLog.e(getClass(), "分享取消了");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					allDone();
				}
			});
		}
	};

	/**
	 * Opens a share board listing six platforms. Tapping one wraps the screenshot in a UMImage and
	 * shares it to that platform, with umShareListener receiving the outcome.
	 */
	private void share(final Bitmap screenshot) {
		mShareAction = new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						UMImage image = new UMImage(EndStreamActivity.this,
								screenshot);
						new ShareAction(EndStreamActivity.this).withMedia(image)
								.setPlatform(share_media)
								.setCallback(umShareListener).share();
					}
				});
		mShareAction.open();
	}

	/**
	 * Hides tv_share, renders the decor view's drawing cache and crops off the status bar. For
	 * example, a 1080x1920 display with rect.top 72 gives a 1080x1848 bitmap starting at y=72. The
	 * caller must make tv_share visible again.
	 */
	public Bitmap shotActivityNoBar(Activity activity) {
		tv_share.setVisibility(View.GONE);
		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		int statusBarHeights = rect.top;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int widths = display.getWidth();
		int heights = display.getHeight();

		// 允许当前窗口保存缓存信息
		view.setDrawingCacheEnabled(true);
		Bitmap bmp;
		bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights,
				widths, heights - statusBarHeights);
		// 销毁缓存信息
		view.destroyDrawingCache();
		return bmp;
	}

	/**
	 * Brings back the share button and hides the QR block ll_Code.
	 */
	private void allDone() {
		tv_share.setVisibility(View.VISIBLE);
		ll_Code.setVisibility(View.GONE);
	}

}
