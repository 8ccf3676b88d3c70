/*
 * Shows one video's detail page: it plays the video in a SuperPlayer, lists its comments in a
 * pull-to-refresh list, and lets the user like, comment on, report and share it. onCreate takes
 * the video's url, id, cover and name from one of three intent extras, chosen by the "is_project"
 * string. It then builds the share board, views, player and keyboard listener, and asks
 * MediaInfoService to download data for that id. The service answers through the Handler.Callback,
 * which creates or notifies the adapter, sets the pull mode from isOver(), and calls updateView to
 * fill the header. Like and comment requests are posted as JSON; on success each one triggers a
 * service refresh, so counts and list reload through that same callback.
 */
package com.live.dyhz.livepull;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.adapter.MediaInfoAdapter;
import com.live.dyhz.bean.MediaInfoVo;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.bean.Relatedtovideo;
import com.live.dyhz.bean.ShortVideo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.MediaInfoService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.BtnClickAbleCheck;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.ReportDialog;
import com.superplayer.library.SuperPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class SuperVideoDetailsActivity extends BaseActivity implements
		View.OnClickListener, SuperPlayer.OnNetChangeListener {
	/**
	 * Three possible sources of the video's fields; only the one selected by is_project must be
	 * non-null, and the other two may be absent.
	 */
	ShortVideo.ShortVideodata shortVideodata;
	Relatedtovideo relatedtovideo;
	/**
	 * Read from the intent with a default of false; initPlayer checks it before starting playback.
	 */
	private boolean isLive;
	private ImageView good, share;
	private TextView comment_nums, good_nums, anim_good;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MediaInfoService mediainfoservice;
	private MediaInfoAdapter mediainfoadapter;
	private SuperPlayer player;
	private LinearLayout click2input, liner_input;
	private EditText input_txt;
	private TextView aready_input_nums;
	private TextView instroduce;
	private CircleImageView headimg;
	private TextView name, send, media_introduce;
	MediaVo.VideoVo vo;
	/**
	 * Keeps the counter below the comment box in step with the input, e.g. seven typed characters
	 * show "7/100"; only afterTextChanged does any work.
	 */
	private TextWatcher textwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			aready_input_nums.setText(s.length() + "/100");
		}
	};
	/**
	 * Time in milliseconds of the last like tap, used by goods2todo to throttle taps; starting at
	 * 0 lets the first tap through.
	 */
	private long startTime = 0;
	/**
	 * url, vid, vcover and vname are copied once in onCreate from the chosen source and then read
	 * by the player, share, like and comment code.
	 */
	private String url;
	private String vid;
	private String vcover;
	private String vname;

	/**
	 * For is_project "1" the source is relatedtovideo, for "2" it is shortVideodata, and for any
	 * other value it is vo; if the chosen object is missing the activity finishes at once, so
	 * later code can rely on the four copied fields.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_super_video_layout);
		vo = (MediaVo.VideoVo) getIntent().getSerializableExtra(
				"extra_key_ukll_intent_key");
		relatedtovideo = (Relatedtovideo) getIntent().getSerializableExtra(
				"extra_key_ukll_project_intent_key");
		shortVideodata = (ShortVideo.ShortVideodata) getIntent()
				.getSerializableExtra(
						"extra_key_pull_first_project_intent_key");
		isLive = getIntent().getBooleanExtra("extra_key_pull_is_live",
				false);
		is_project = getIntent().getStringExtra("is_project");
		if (is_project.equals("1")) {
			if (relatedtovideo == null) {
				finish();
				return;
			}
		} else if (is_project.equals("2")) {
			if (shortVideodata == null) {
				finish();
				return;
			}
		} else {
			if (vo == null) {
				finish();
				return;
			}
		}


		if (is_project.equals("1")) {
			url = relatedtovideo.getV_url();
			vid = relatedtovideo.getVid();
			vcover = relatedtovideo.getV_cover();
			vname = relatedtovideo.getVname();
		} else if (is_project.equals("2")) {
			url = shortVideodata.getV_url();
			vid = shortVideodata.getVid();
			vcover = shortVideodata.getV_cover();
			vname = shortVideodata.getVname();
		} else {
			url = vo.getV_url();
			vid = vo.getVid();
			vcover = vo.getV_cover();
			vname = vo.getVname();
		}
		// initView must run before initdata and initPlayer because both use views it looks up; the
		// callback is added before download so the first result reaches this activity.
		initshare();
		initView();
		initdata();
		initPlayer();
		softKeyboardListnenr();
		mediainfoservice = MediaInfoService.getInstance();
		mediainfoservice.addCallback(callback);
		mediainfoservice.download(vid);

	}

	/**
	 * Fills the description text with the video name; it needs media_introduce from initView.
	 */
	private void initdata() {
		media_introduce.setText(vname);

	}

	private CustomShareListener mShareListener;
	private ShareAction mShareAction;

	/**
	 * Creates the share listener and a share board with six targets; the click action is attached
	 * later, in share().
	 */
	private void initshare() {

		mShareListener = new CustomShareListener(this);

		/*分享面板*/
		mShareAction = new ShareAction(this);
		mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}

	/**
	 * An empty link only shows a toast. Each call replaces the board's click callback, so the
	 * chosen target gets a web link titled and described with vname (or "" when empty) and
	 * thumbnailed with vcover. A fresh ShareAction sends it, and mShareListener receives the
	 * result.
	 */
	public void share(final String shareUrl) {

		if (StringUtils.isEmpty(shareUrl)) {
			toast("分享地址链接为空，请稍后再试！");
			return;
		}

		mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(StringUtils.isEmpty(vname) ? "" : vname);//标题
				web.setDescription(StringUtils.isEmpty(vname) ? "" : vname);//描述
				web.setThumb(new UMImage(SuperVideoDetailsActivity.this, vcover));  //缩略图

				new ShareAction(SuperVideoDetailsActivity.this).withMedia(web)
						.setPlatform(share_media)
						.setCallback(mShareListener)
						.share();
			}
		});

		mShareAction.open();
	}

	/**
	 * Passes activity results on to the share API so that results returning from other apps reach
	 * it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up every view used later, wires the click handlers and sets up the comment list. It
	 * must run before initdata, initPlayer and the service callback, all of which touch these
	 * fields.
	 */
	private void initView() {

		comment_nums = (TextView) findViewById(R.id.comment_nums);
		good_nums = (TextView) findViewById(R.id.good_nums);

		share = (ImageView) findViewById(R.id.share);
		click2input = (LinearLayout) findViewById(R.id.click2input);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		liner_input = (LinearLayout) findViewById(R.id.liner_input);
		input_txt = (EditText) findViewById(R.id.input_txt);
		aready_input_nums = (TextView) findViewById(R.id.aready_input_nums);
		anim_good = (TextView) findViewById(R.id.anim_good);

		headimg = (CircleImageView) findViewById(R.id.headimg);
		name = (TextView) findViewById(R.id.name);
		send = (TextView) findViewById(R.id.send);
		media_introduce = (TextView) findViewById(R.id.media_introduce);
		good = (ImageView) findViewById(R.id.good);
		instroduce = (TextView) findViewById(R.id.instroduce);

		BtnClickAbleCheck btnClickAbleCheck = new BtnClickAbleCheck();
		btnClickAbleCheck.btnEnableListener(send, input_txt);

		good.setOnClickListener(this);
		share.setOnClickListener(this);
		click2input.setOnClickListener(this);
		send.setOnClickListener(this);
		instroduce.setOnClickListener(this);

		// BOTH allows pulling from the top to refresh and from the bottom to load more; the
		// service callback narrows this to PULL_FROM_START once isOver() is true.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								SuperVideoDetailsActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// The current mode tells which end was pulled: the start calls refresh(),
						// the end calls more(); each result comes back through callback.
						if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							if (mediainfoservice != null) {
								mediainfoservice.refresh();
							}
							KaiXinLog.i(getClass(), "--------下拉刷新----------");
						} else if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							if (mediainfoservice != null) {
								mediainfoservice.more();
							}
							KaiXinLog.i(getClass(), "--------上拉加载更多----------");
						}
					}
				});
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(onitemclicklistener);
		input_txt.addTextChangedListener(textwatcher);
	}

	private String is_project;

	/**
	 * Copies the comment total, like count, author avatar and author name from the service's
	 * MediaInfoVo into the header on the UI thread. Any exception, such as when no data has loaded
	 * yet, is printed and the header is left as it was.
	 */
	private void updateView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MediaInfoVo mediainfovo = mediainfoservice.getVo();
					comment_nums.setText("" + mediainfovo.getTotal());
					good_nums.setText(mediainfovo.getAgree());
					Glides.displayImg2small(headimg,mediainfovo.getHead_portrait());
					name.setText(mediainfovo.getAccount_name());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds the player view, attaches the network listener and callbacks, and starts playing url
	 * with vname as its title.
	 */
	private void initPlayer() {
		player = (SuperPlayer) findViewById(R.id.view_super_player);
		if (isLive) {
			player.setLive(false);
		}

		player.setNetChangeListener(true)//设置监听手机网络的变化
				.setOnNetChangeListener(this)//实现网络变化的回调
				.hideShare()
				.onPrepared(new SuperPlayer.OnPreparedListener() {
					@Override
					public void onPrepared() {

					}
				})
				.onComplete(new Runnable() {
					@Override
					public void run() {
						//播发完毕回调
						player.togOrientationPortrit();

					}
				})
				.onInfo(new SuperPlayer.OnInfoListener() {
					@Override
					public void onInfo(int what, int extra) {
						//播发信息回调
					}
				})
				.onError(new SuperPlayer.OnErrorListener() {
					@Override
					public void onError(int what, int extra) {

					}
				})
				.setTitle(vname)
				.play(url);

		player.setScaleType("fitXY");
		player.setPlayerWH(0, player.getMeasuredHeight());
		player.setOnPlayStateListener(new SuperPlayer.OnPlayStateListener() {
			@Override
			public void playOver() {
			}

			@Override
			public void setProgress(int p) {
			}

			@Override
			public void setSecondaryProgress(int p) {
			}

			@Override
			public void playTime(String start, String end) {
			}

			// The player's report action opens ReportDialog; confirming only shows a thank-you
			// toast.
			@Override
			public void report() {
				ReportDialog.showDialog(SuperVideoDetailsActivity.this, new ReportDialog.ReportCallBack() {
					@Override
					public void confirm() {
						showToastUi("感谢你的举报，我们会尽快处理！");
					}

					@Override
					public void cancle() {
					}
				});
			}

			@Override
			public void goshare() {
			}

			@Override
			public void foolow() {
			}

			// Touching the player hides the soft keyboard.
			@Override
			public void touch() {
				hideKeyboard();
			}
		});
	}

	/**
	 * Routes taps by view id: the intro dialog shows the service's current data, share builds its
	 * link, and click2input opens the input bar and then requests focus and the keyboard.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.instroduce:
				CustomDialog customdialog = new CustomDialog(SuperVideoDetailsActivity.this);
				customdialog.dialogsynop(mediainfoservice.getVo());
				break;
			case R.id.share:
				String shareUrl = vid;
				// The share link is the base share URL followed by vid, then "&userId=" and the
				// logged-in member's id.
				share(FXConstant.URL_MEIDA_SHORT_SHARE + shareUrl + "&userId=" + DoControl.getInstance().getmMemberVo().getId());
				break;
			case R.id.good:
				goods2todo();
				break;
			case R.id.click2input:
				showEditView(true);
				input_txt.requestFocus();
				showKeyboard();
				break;

			case R.id.send:
				sendComment();
				break;
		}
	}


	/**
	 * Rejects taps that come less than 2000 ms after the previous tap and resets startTime even
	 * when it rejects, so steady tapping stays blocked. Example: a tap at 0 is sent, 1500 is
	 * rejected, 3000 is rejected (1500 ms after the last), and 5100 is sent.
	 */
	private void goods2todo() {

		long secondTime = System.currentTimeMillis();

		if (secondTime - startTime < 2000) {
			toast("休息一下再操作吧！");
			startTime = System.currentTimeMillis();
			return;
		}
		startTime = System.currentTimeMillis();

		// The body is {"data":{"id":memberId,"vid":vid,"state":"1"}}. The same request is sent
		// every time, and the server's mesg tells whether the video was liked or unliked.
		JSONObject jsonObject2 = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("vid", vid);
		jsonObject.put("state", "1");


		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----点赞---" + jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_MEDIA_ENDORSE,
				new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						// A mesg equal to the like-success text gives the "liked" toast and a +1
						// pop; any other mesg on success counts as unliked and gives -1.
						int result = jsonObject.getInteger("result");
						final String mesg = jsonObject.getJSONObject("data").getString("mesg");
						if (Res.OK == result) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mesg.equals("点赞成功")) {
										toast("点赞成功！");
									} else {
										toast("取消赞成功");
									}
									anim2good(mesg);
								}
							});
						} else {
							toast(Util.getMesg2JSONObject(jsonObject));
						}

					}

					@Override
					public void onFailure(String errorMsg) {
						toast(errorMsg);

					}
				});
	}

	/**
	 * Refreshes the service so the like count reloads, then shows " +1" or " -1" with the pop
	 * animation and hides the label again when the animation ends.
	 */
	private void anim2good(final String mesg) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mediainfoservice.refresh();
				if (mesg.equals("点赞成功")) {
					anim_good.setText(" +1");
				} else {
					anim_good.setText(" -1");
				}
				anim_good.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(SuperVideoDetailsActivity.this, R.anim.anim_good_pop);
				anim_good.startAnimation(animation);

				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						anim_good.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		});
	}

	/**
	 * Empty input only shows a toast. Otherwise it posts
	 * {"data":{"id":memberId,"vid":vid,"content":text}}, and on a result of Res.OK clears the box
	 * and reloads through dealCommentSucced.
	 */
	private void sendComment() {

		String content = input_txt.getText().toString();
		if (StringUtils.isEmpty(content)) {
			toast("评论的内容不能为空！");
			return;
		}

		JSONObject jsonObject2 = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("vid", vid);
		jsonObject.put("content", content);


		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----评论短片----" + jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_MEDIA_COMMENT,
				new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						int result = jsonObject.getInteger("result");
						if (Res.OK == result) {
							toast("评论成功！");
							dealCommentSucced();
						} else {
							toast(Util.getMesg2JSONObject(jsonObject));
						}

					}

					@Override
					public void onFailure(String errorMsg) {
						toast(errorMsg);

					}
				});
	}


	/**
	 * The refresh makes the new comment and count reload through callback; clearing the text and
	 * hiding the keyboard are posted to the UI thread.
	 */
	private void dealCommentSucced() {

		mediainfoservice.refresh();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideKeyboard();
				input_txt.setText(null);
			}
		});
	}

	/**
	 * List item taps are received but do nothing.
	 */
	private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

		}
	};


	/**
	 * Turns each MediaInfoService status into list and header updates. Returning false lets the
	 * Handler's own handleMessage also see the message, as Handler.Callback defines.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case MediaInfoService.DOWNLOAD_OK:
					// On the first successful load the adapter is created over the service's list;
					// later loads only notify it.
					if (mediainfoadapter == null) {
						mediainfoadapter = new MediaInfoAdapter(
								SuperVideoDetailsActivity.this,
								mediainfoservice.getlistVo());
						listView.setAdapter(mediainfoadapter);
					} else {
						mediainfoadapter.notifyDataSetChanged();
					}
					// Once the service reports isOver(), only pull-from-start stays enabled, so
					// the user cannot load more at the bottom.
					if (mediainfoservice.isOver()) {
						pullToRefreshListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					updateView();
					break;

				case MediaInfoService.DOWNLOAD_FAIL:
					if (mediainfoadapter != null) {
						mediainfoadapter.notifyDataSetChanged();
					}
					updateView();
					break;

				case MediaInfoService.DOWNLOAD_NODATA:
					if (mediainfoadapter != null) {
						mediainfoadapter.notifyDataSetChanged();
					}
					updateView();
					break;

				case MediaInfoService.REFRESH_OK:
					// Ends the refresh indicator and scrolls the list back to the top after a
					// successful refresh.
					pullToRefreshListView.onRefreshComplete();
					if (mediainfoadapter != null) {
						mediainfoadapter.notifyDataSetChanged();
					} else {
						mediainfoadapter = new MediaInfoAdapter(
								SuperVideoDetailsActivity.this,
								mediainfoservice.getlistVo());
						listView.setAdapter(mediainfoadapter);
					}
					if (mediainfoservice.isOver()) {
						pullToRefreshListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					listView.smoothScrollToPosition(0);
					updateView();
					break;

				case MediaInfoService.REFRESH_FAIL:
					updateView();
					pullToRefreshListView.onRefreshComplete();
					if (mediainfoadapter != null) {
						mediainfoadapter.notifyDataSetChanged();
					}
					break;

				case MediaInfoService.REFRESH_NODATA:
					updateView();
					pullToRefreshListView.onRefreshComplete();
					if (mediainfoadapter != null) {
						mediainfoadapter.notifyDataSetChanged();
					}
					break;

				// After loading more, the pull mode is checked again because the new page may have
				// been the last.
				case MediaInfoService.MORE_OK:
					updateView();
					pullToRefreshListView.onRefreshComplete();
					if (mediainfoadapter != null) {
						mediainfoadapter.notifyDataSetChanged();
					}

					if (mediainfoservice.isOver()) {
						pullToRefreshListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					break;

				// A failed or empty load-more only ends the indicator and refreshes the header;
				// the adapter is not notified.
				case MediaInfoService.MORE_FAIL:
					updateView();
					pullToRefreshListView.onRefreshComplete();
					break;

				case MediaInfoService.MORE_NODATA:
					pullToRefreshListView.onRefreshComplete();
					updateView();
					break;
			}
			return false;
		}
	};

	/**
	 * Shows the keyboard 100 ms later so input_txt, just made visible by showEditView and given
	 * focus, can accept it.
	 */
	private void showKeyboard() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(input_txt, InputMethodManager.SHOW_FORCED);
			}
		}, 100L);

	}

	/**
	 * Hides the keyboard using input_txt's window token; it is public and is also called from the
	 * player's touch callback.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input_txt.getWindowToken(), 0);
	}


	/**
	 * isFirst lets only the first keyboard show or hide event record its height into autoheight.
	 */
	private boolean isFirst = true;
	private int autoheight = 0;

	/**
	 * 是否显示编辑框
	 *
	 * @param status
	 */
	private void showEditView(boolean status) {

		try {
			liner_input.setVisibility(status ? View.VISIBLE : View.GONE);
			click2input.setVisibility(status ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onWifi() {
	}

	@Override
	public void onMobile() {
	}

	/**
	 * Disconnect and no-network events from the player each show a short toast; wifi and mobile
	 * events are ignored.
	 */
	@Override
	public void onDisConnect() {
		Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoAvailable() {
		Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
	}

	/**
	 * onPause, onResume and onDestroy pass the lifecycle on to the player when it exists.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.onDestroy();
		}
		// Removing the callback stops the service from delivering results to this destroyed
		// activity.
		if (mediainfoservice != null) {
			mediainfoservice.removeCallback(callback);
		}
	}

	/**
	 * On rotation the player is told first, then the share board is closed and the keyboard is
	 * hidden in both orientations.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			player.onConfigurationChanged(newConfig);
		}
		if (mShareAction != null) {
			mShareAction.close();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			hideKeyboard();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideKeyboard();
		}
	}

	/**
	 * The player gets the back press first; the activity handles it only when the player is null
	 * or returns false.
	 */
	@Override
	public void onBackPressed() {
		if (player == null || !player.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/**
	 * Registers keyboard show and hide events. Both record the first reported height and then
	 * adjust the input bar.
	 */
	private void softKeyboardListnenr() {

		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

			@Override
			public void keyBoardShow(int height) {
				if (isFirst) {
					autoheight = height;
					isFirst = false;
				}
				animateToShow();
			}

			@Override
			public void keyBoardHide(int height) {
				if (isFirst) {
					autoheight = height;
					isFirst = false;
				}
				animateTohide();
			}
		});
	}

	/**
	 * Sets the input bar's layout params to a bottom margin of 0 while the keyboard is showing.
	 */
	private void animateToShow() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liner_input.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		layoutParams.bottomMargin = 0;
		liner_input.setLayoutParams(layoutParams);
	}

	/**
	 * Applies the same layout change as animateToShow, then collapses the input bar back to the
	 * placeholder, so closing the keyboard also closes comment entry.
	 */
	private void animateTohide() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liner_input.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		layoutParams.bottomMargin = 0;
		liner_input.setLayoutParams(layoutParams);
		showEditView(false);
	}
}
