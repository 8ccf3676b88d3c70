/*
 * Plays one short video full-screen and hosts its social actions: comments, likes, following the
 * author, gifts and sharing. onCreate reads the video record and stream URL from the intent and
 * wires the player, the share board, the views and the follow state, in that order; if either
 * extra is missing, the activity finishes. The comment list comes from the singleton
 * SmallVideoService: this activity asks it to download, refresh or load more, and the service
 * answers through the registered Handler.Callback, which updates the adapter and the pull mode.
 * Follow and like requests share the isConnect flag, and results that change views are posted with
 * runOnUiThread.
 */
package com.live.dyhz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.DisCussAdapter;
import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.SmallVideoService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.MathExtend;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.GiftItemView;
import com.live.dyhz.view.GiftPopupWindow;
import com.live.dyhz.view.MesgView;
import com.superplayer.library.SuperPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

/**
 * 小视频播放页页面
 */
public class ShortVideoPlayBackActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    private SuperPlayer player;//视频播放器
    /**
     * Starts true because initPlayer calls play right away. The play button, the play-over
     * listener and the delayed hide all read and flip this flag, so it must match the player's
     * real state.
     */
    private boolean isPlaying = true;
    private int mOrientation;
    /**
     * The video record from the intent. onCreate refuses to go on without it, so every later
     * method uses it without a null check.
     */
    private ShortListVo.ShortsData mVo;
    private SeekBar play_seekBar;
    private CircleImageView living_headimg;
    private TextView living_name;
    private TextView living_live_desc;
    private TextView follow2anchor;
    private LinearLayout ll_bottom_control;
    private MesgView mesgview;
    private PullToRefreshListView pull_listview;
    private ListView lv_discuss;
    private DisCussAdapter mAdapter;
    private ImageView play_play;
    private ImageView play_zan;
    private ImageView play_close;
    private ImageView play_gift;
    private ImageView play_share;
    private String s_url;
    private FrameLayout fl_pai;
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    private TextView tv_zan_num;
    private EditText living_etInput;
    private TextView living_sendInput;
    /**
     * The trimmed comment text from the latest send attempt. ToDisCuss reads this field rather
     * than a parameter, so both send paths set it before they call ToDisCuss.
     */
    private String content;
    private PopupWindow popupWindow;
    private TextView play_discuss;
    private LinearLayout ll_dis;
    private TextView tv_disnum;
    private ImageView iv_close;
    private SmallVideoService smallVideoService;
    private GiftItemView living_giftcontent;
    private LinearLayout ll_close;
    /**
     * A single busy flag shared by the follow and like requests. While either request is pending,
     * both follow2anchor and ToZan return at once, and each response or failure resets it.
     */
    private boolean isConnect = false;
    private GiftPopupWindow mGiftPopupWindow;
    /**
     * Gift list cache. It is filled by the first successful gift-list response and reused for
     * every later gift tap.
     */
    private List<GiftListVo.GiftVo> mDatas;
    /**
     * The comment count shown in tv_disnum. DOWNLOAD_OK sets it from the loaded list size, and a
     * successful post adds one; for example, 10 loaded comments plus one post shows 11.
     */
    private int discount;
    /**
     * Id of the last comment tapped in the list. The ll_showpop click reuses it, so a reply goes
     * to that comment until another item is tapped.
     */
    private String mid;
    /**
     * Null until the first like response arrives. After that it holds the like count as a string,
     * and later responses count from it instead of from mVo.
     */
    private String addzan;


    /**
     * Links the gift popup to this screen. A picked gift is shown in the gift view with its count
     * raised by one. The bottom control bar is hidden while the popup is open and shown again when
     * it closes, so the two do not overlap.
     */
    GiftPopupWindow.OnSelectListener onselectlistener = new GiftPopupWindow.OnSelectListener() {
        @Override
        public void selectItem(GiftListVo.GiftVo vo) {
            living_giftcontent.setGift(vo);
            living_giftcontent.addNum(1);
        }

        @Override
        public void show(int GiftHeight) {
            ll_bottom_control.setVisibility(View.GONE);
        }

        @Override
        public void hide(int GiftHeight) {
            ll_bottom_control.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Receives the comment-list results that SmallVideoService posts after Disdownload, Disrefresh
     * or Dismore. Each case ends the pull-to-refresh animation where it applies, pushes the
     * service's current list into the adapter and picks the pull mode. Returning false lets the
     * Handler's own handleMessage see the message as well.
     */
    private android.os.Handler.Callback callback = new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SmallVideoService.DOWNLOAD_OK:
                    // A successful first load clears any status message and sets the comment count
                    // from the number of loaded items.
                    loadNodata(false);
                    discount = smallVideoService.getDisVo().size();
                    tv_disnum.setText(discount + "");
                    // The first result of any kind creates the adapter around the service's list.
                    // Later results only refresh it, so the ListView keeps a single adapter.
                    if (mAdapter == null) {
                        mAdapter = new DisCussAdapter(ShortVideoPlayBackActivity.this, smallVideoService.getDisVo());
                        lv_discuss.setAdapter(mAdapter);
                    } else {
                        if (mAdapter != null) {
                            mAdapter.refresh(smallVideoService.getDisVo());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Once the service reports no more pages, only pull-down refresh stays
                    // enabled. Otherwise, pull-up load-more is allowed too.
                    if (smallVideoService.DisisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.DOWNLOAD_FAIL:
                    pull_listview.onRefreshComplete();
                    // On a failed first load the service list is cleared first, so the adapter
                    // shows an empty list under the failure message instead of stale items.
                    smallVideoService.disclearVo();
                    if (mAdapter == null) {
                        mAdapter = new DisCussAdapter(ShortVideoPlayBackActivity.this, smallVideoService.getDisVo());
                        lv_discuss.setAdapter(mAdapter);
                    } else {
                        if (mAdapter != null) {
                            mAdapter.refresh(smallVideoService.getDisVo());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (smallVideoService.DisisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.DOWNLOAD_NODATA:
                    pull_listview.onRefreshComplete();
                    // An empty first load also clears the list and allows only pull-down, since
                    // there is nothing further to page.
                    smallVideoService.disclearVo();
                    if (mAdapter == null) {
                        mAdapter = new DisCussAdapter(ShortVideoPlayBackActivity.this, smallVideoService.getDisVo());
                        lv_discuss.setAdapter(mAdapter);
                    } else {
                        if (mAdapter != null) {
                            mAdapter.refresh(smallVideoService.getDisVo());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    loadNodata(true);
                    break;
                case SmallVideoService.REFRESH_OK:
                    // A successful refresh clears any failure message and swaps in the service's
                    // list, which replaces the earlier items.
                    loadFail(false);
                    pull_listview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.refresh(smallVideoService.getDisVo());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (smallVideoService.DisisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.REFRESH_FAIL:
                    pull_listview.onRefreshComplete();
                    // A failed refresh empties the list and shows the no-data message, the same
                    // screen as an empty refresh.
                    smallVideoService.disclearVo();
                    if (mAdapter != null) {
                        mAdapter.refresh(smallVideoService.getDisVo());
                    }
                    loadNodata(true);
                    if (smallVideoService.DisisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.REFRESH_NODATA:
                    pull_listview.onRefreshComplete();
                    smallVideoService.disclearVo();
                    if (mAdapter != null) {
                        mAdapter.refresh(smallVideoService.getDisVo());
                    }
                    loadNodata(true);
                    pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
                case SmallVideoService.MORE_OK:
                    // Load-more results are added to the list the service keeps, so the adapter is
                    // refreshed with that whole list.
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.refresh(smallVideoService.getDisVo());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (smallVideoService.DisisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.MORE_FAIL:
                    // A failed page load keeps the items already shown and only stops the loading
                    // footer.
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if (smallVideoService.DisisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.MORE_NODATA:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 11 onward the action bar overlays the content; older versions drop the title
        // bar. Both calls come before setContentView, which window features require.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.setRequestedOrientation(mOrientation);
        setContentView(R.layout.activity_shortvideo_palyback);
        // Both extras are needed: the serialized video record and the stream URL. If either is
        // absent, the activity finishes without creating the player or any views.
        mVo = (ShortListVo.ShortsData) getIntent().getSerializableExtra("extra_key_ukll_intent_key");
        s_url = getIntent().getStringExtra("extra_key_push_url");
        if (mVo != null && s_url != null) {
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    KaiXinLog.e(getClass(), "键盘显示 高度" + height);
                }

                @Override
                public void keyBoardHide(int height) {
                    // When the keyboard closes, the comment popup is dismissed with it, so the
                    // input box never stays on screen without a keyboard.
                    KaiXinLog.e(getClass(), "键盘隐藏 高度" + height);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            // The order matters. initView attaches a play-state listener to the player that
            // initPlayer finds, and initData changes the follow button that initView binds.
            initPlayer();
            initShare();
            initView();
            initData();
        } else {
            finish();
        }

    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        // Sets up network-change callbacks to this activity and a completion hook that returns the
        // player to portrait. It then sets the title from the video name and starts streaming
        // s_url at once.
        player.setNetChangeListener(true)//设置监听手机网络的变化，在代码中处理回调,
                .setOnNetChangeListener(this)//实现网络变化的回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                }).onComplete(new Runnable() { //设置视频播放完成回调
            @Override
            public void run() {
                player.togOrientationPortrit();
            }
        }).onInfo(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).onError(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {

            }
        }).setTitle(mVo.getSname())
                .play(s_url);
        player.setScaleType("fitXY");
        player.setPlayerWH(0, player.getMeasuredHeight());
        player.setTouchEnable(true);
        player.setHideControl(true);
    }

    private void initShare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        // The share board offers exactly five platforms. ToShare sets the click callback on this
        // same ShareAction each time it opens.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }


    private void initView() {
        // Registers the callback before asking for the first comment page, so the service's answer
        // has a receiver when it is posted.
        smallVideoService = SmallVideoService.getInstance();
        smallVideoService.addCallback(callback);
        smallVideoService.Disdownload(mVo.getSid());
        play_seekBar = (SeekBar) findViewById(R.id.play_seekBar);
        ll_bottom_control = (LinearLayout) findViewById(R.id.ll_bottom_control);
        living_giftcontent = (GiftItemView) findViewById(R.id.living_giftcontent);
        living_headimg = (CircleImageView) findViewById(R.id.living_headimg);
        // Uses the author's avatar URL when it is not empty, and a bundled default head image
        // otherwise.
        if (!StringUtils.isEmpty(mVo.getHead_portrait()))
            Glides.displayImg2small(living_headimg, mVo.getHead_portrait());
        else
            living_headimg.setImageResource(R.drawable.short_head);
        living_name = (TextView) findViewById(R.id.living_name);
        living_name.setText(mVo.getAccount_name());
        living_live_desc = (TextView) findViewById(R.id.living_live_desc);
        living_live_desc.setText("话题 :" + mVo.getSname() + "");
        follow2anchor = (TextView) findViewById(R.id.follow2anchor);
        follow2anchor.setOnClickListener(this);
        play_discuss = (TextView) findViewById(R.id.play_discuss);
        play_discuss.setOnClickListener(this);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        // The like count starts from the agree value in the intent record. ToZan later keeps its
        // own running value in addzan.
        tv_zan_num.setText(mVo.getAgree());
        tv_disnum = (TextView) findViewById(R.id.tv_disnum);
        ll_dis = (LinearLayout) findViewById(R.id.ll_dis);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        play_play = (ImageView) findViewById(R.id.play_play);
        play_close = (ImageView) findViewById(R.id.play_close);
        play_zan = (ImageView) findViewById(R.id.play_zan);
        play_gift = (ImageView) findViewById(R.id.play_gift);
        play_share = (ImageView) findViewById(R.id.play_share);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        fl_pai = (FrameLayout) findViewById(R.id.fl_pai);
        play_close.setOnClickListener(this);
        play_zan.setOnClickListener(this);
        play_gift.setOnClickListener(this);
        play_play.setOnClickListener(this);
        play_share.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        fl_pai.setOnClickListener(this);
        // Seek-bar drags are forwarded to the player, and the player reports its progress back
        // through setProgress below, so the bar both controls and follows playback.
        play_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                player.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                player.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.onStopTrackingTouch(seekBar);
            }
        });
        player.setOnPlayStateListener(new SuperPlayer.OnPlayStateListener() {
            @Override
            public void playOver() {
                KaiXinLog.i(getClass(), "-----播放完成----");
                // At the end of a video the player is paused, the flag set to false and the start
                // icon shown, so the next tap on the play button starts playback again through
                // startOrStop.
                player.pause();
                isPlaying = false;
                play_play.setImageResource(R.drawable.btn_start);
                play_play.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int seekProgress) {
                KaiXinLog.i(getClass(), "-----seekProgress---->" + seekProgress);
                play_seekBar.setProgress(seekProgress);
            }

            @Override
            public void setSecondaryProgress(int seekProgress) {
                KaiXinLog.i(getClass(), "-----setSecondaryProgress---->" + seekProgress);
            }

            @Override
            public void playTime(String startTime, String endTime) {
                KaiXinLog.i(getClass(), "-----startTime---->" + startTime + "---endTime------>" + endTime);
            }

            @Override
            public void goshare() {

            }

            @Override
            public void foolow() {

            }

            @Override
            public void touch() {

            }

            @Override
            public void report() {

            }
        });
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(ShortVideoPlayBackActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Decides the action by the direction of the current pull. Pull-down reloads the
                // first page and also notifies any external refresh listener; pull-up asks for the
                // next page. Either way, the result comes back through the callback.
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Do work to refresh the list here.
                    smallVideoService.Disrefresh();
                    if (onrefreshlistener != null) {
                        onrefreshlistener.refresh();
                    }
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Do work to load more data here.
                    smallVideoService.Dismore();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        lv_discuss = pull_listview.getRefreshableView();
        lv_discuss.setOnItemClickListener(onitemclicklistener);
    }

    /**
     * A tap on a comment stores its id and opens the reply popup. The item is read through the
     * parent's adapter; if the position or the cast fails, the exception is only printed and no
     * popup opens.
     */
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            KaiXinLog.i(getClass(), "------------position------->" + position);
            try {
                ShortcommentVo.CommentData commentvo = (ShortcommentVo.CommentData) parent.getAdapter().getItem(position);
                mid = commentvo.getMid();
                showPopupCommnet(mid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void initData() {
        // On the user's own video the follow button is hidden. For anyone else's, follow2anchor
        // runs with isfollow false to load the current follow state, which shows no toast on
        // success.
        if (DoControl.getInstance().getmMemberVo().getId().equals(mVo.getAid())) {
            follow2anchor.setVisibility(View.GONE);
        } else {
            follow2anchor(false, mVo.getAid());
        }
    }

    /**
     * 关注 取消关注
     */
    private void follow2anchor(final boolean isfollow, String followid) {
        // An empty target id returns before isConnect is set, so it never blocks later follow or
        // like requests.
        if (StringUtils.isEmpty(followid)) {
            return;
        }
        if (isConnect) {
            return;
        }
        isConnect = true;
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Only the non-follow call sends style "1"; the button tap sends the request without it.
        // Both calls read the returned state the same way.
        if (!isfollow) {
            jsonObject.put("style", "1");
        }
        jsonObject.put("follow", followid);//[被关注ID]
        jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());//[关注者ID]
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                // The busy flag is cleared on every response, before the result code is checked,
                // so a rejected request still frees the next one.
                isConnect = false;
                if (Res.OK == result) {
                    try {
                        // If the response has no data object or state, the exception is caught and
                        // the button label stays as it was. The toast below still shows for button
                        // taps.
                        final int state = jsonObject.getJSONObject("data").getInteger("state");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealstates(state);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isfollow) {
                        showToastUi(Util.getMesg2JSONObject(jsonObject));
                    }
                } else {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isConnect = false;
            }
        });
    }

    /**
     * States 1 and 2 both show the followed label, and state 3 shows the follow label; any other
     * value leaves the text unchanged.
     */
    private void dealstates(final int state) {
        if (state == 1) {
            follow2anchor.setText("已关注");
        } else if (state == 2) {
            follow2anchor.setText("已关注");
        } else if (state == 3) {
            follow2anchor.setText("关注");
        }
    }

    /**
     * 点赞
     */
    private void ToZan() {
        // A tap while a follow or like request is pending is dropped, with no queueing and no
        // message.
        if (isConnect) {
            return;
        }
        isConnect = true;
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", mVo.getSid());//[视频ID]
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());//[点赞者]
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----视频点赞----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_VIDEO_ZAN, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                // The server's message text picks the branch: only the exact like-success text
                // counts as a like, and any other message on an OK result is treated as an unlike.
                final String mesg=jsonObject.getString("mesg");
                isConnect = false;
                if (Res.OK == result) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (mesg.equals("点赞成功")){
                                    play_zan.setImageResource(R.drawable.social_love_press);
                                    // The count starts from the agree value the activity was
                                    // opened with; each like adds one to the shown count and each
                                    // unlike takes one from it.
                                    addzan = MathExtend.add(addzan != null ? addzan : mVo.getAgree(), "1");
                                    tv_zan_num.setText(addzan);
                                }else {
                                    play_zan.setImageResource(R.drawable.duanpian_zan);
                                    String subtractzan = MathExtend.subtract(addzan != null ? addzan : mVo.getAgree(), "1");
                                    addzan = subtractzan;
                                    tv_zan_num.setText(subtractzan);
                                }


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server message is shown as a toast whether or not the icon and count
                    // were updated.
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                } else {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastUi(errorMsg);
                isConnect = false;
            }
        });
    }

    /**
     * 跳转礼物
     */
    private void ShortGift() {
        // The gift list is requested only while the cache is null or empty. If the server returns
        // an empty list, the next tap asks again.
        if (mDatas == null || mDatas.isEmpty()) {
            //获取小视频礼物列表
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rid", mVo.getSid());//[房间ID, 小视频ID]
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----获取小视频礼物列表----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GIFTS_LIST, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    if (result == Res.OK) {
                        String data = jsonObject.getString("data");
                        // A null parse result leaves the cache untouched, and a result code other
                        // than OK does nothing at all, so the popup does not open.
                        GiftListVo vo = JSON.parseObject(data, GiftListVo.class);
                        if (vo != null) {
                            mDatas = vo.getGifts();
                            initPaint();
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    toast("获取礼物列表失败！");
                }
            });
        } else {
            initPaint();
        }
    }

    /**
     * Posts to the UI thread because it is also called from the network callback. The popup is
     * built once with the first gift list it sees and is shown again on each tap when it is not
     * already showing.
     */
    private void initPaint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGiftPopupWindow == null) {
                    mGiftPopupWindow = new GiftPopupWindow(false, ShortVideoPlayBackActivity.this, mVo);
                    mGiftPopupWindow.setData(mDatas);
                    mGiftPopupWindow.setOnSelectListener(onselectlistener);
                }
                if (!mGiftPopupWindow.isShowing()) {
                    mGiftPopupWindow.show(play_gift);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below add this screen's own handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                ll_dis.setVisibility(View.GONE);
                break;
            case R.id.ll_showpop:
                //评论
                showPopupCommnet(mid);
                break;
            // Each tap flips the flag and the icon, then toggles the player. The button hides 2000
            // ms later if the video is still playing, and each tap posts its own hide.
            case R.id.play_play:
                //播放
                if (isPlaying) {
                    isPlaying = false;
                    play_play.setImageResource(R.drawable.btn_start);
                    player.startOrStop();
                } else {
                    isPlaying = true;
                    play_play.setImageResource(R.drawable.btn_stop);
                    player.startOrStop();
                }
                // The Handler is created on the main thread inside the click, so the hide runs
                // there and reads the flag as it is 2000 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying) {
                            play_play.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 2000);
                break;
            case R.id.follow2anchor:
                //关注 取消关注
                follow2anchor(true, mVo.getAid());
                break;
            case R.id.play_discuss:
                //评论
                ll_dis.setVisibility(View.VISIBLE);
                break;
            case R.id.play_close:
                //关闭
                finish();
                break;
            case R.id.play_share:
                //分享
                String ShareUrl = FXConstant.URL_SMALL_VIDEO + mVo.getSid() + "&userId=" + DoControl.getInstance().getmMemberVo().getId();
                ToShare(ShareUrl, mVo.getSname());
                break;
            case R.id.play_gift:
                //送礼物
                ShortGift();
                break;
            case R.id.play_zan:
                //点赞
                ToZan();
                break;
            case R.id.ll_close:
                ll_dis.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * An empty link shows a message and never opens the board. Otherwise, the board callback built
     * here captures this link and title, and each platform tap builds a new ShareAction with a web
     * card and the app logo as its thumbnail.
     */
    private void ToShare(final String shareUrl, final String sname) {
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
            return;
        }

        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle("{" + sname + "}-示例应用短视频");//标题
                web.setDescription("{" + sname + "}-示例应用短视频");//描述
                UMImage ima=new UMImage(ShortVideoPlayBackActivity.this,R.mipmap.app_logo);
                web.setThumb(ima);
                new ShareAction(ShortVideoPlayBackActivity.this)
                        .withMedia(web)
                        .setPlatform(share_media)//传入平台
                        .setCallback(mShareListener)//回调监听器
                        .share();
            }
        });
        mShareAction.open();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the share library, which platform share flows that
        // return through this activity depend on.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @SuppressLint("WrongConstant")
    private void showPopupCommnet(final String mid) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_discuss, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        living_etInput = (EditText) view.findViewById(R.id.living_etInput);
        living_etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        living_sendInput = (TextView) view.findViewById(R.id.living_sendInput);
        living_sendInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed before the checks, so input of spaces only counts as empty.
                // The 100-character check repeats the input filter's limit.
                content = living_etInput.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    showToastUi("请输入要评论的内容");
                    return;
                } else if (content.length() > 100) {
                    showToastUi("输入的文字超过100字！");
                    return;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToDisCuss(mid);
                        }
                    });
                    // The send button closes the popup after it sends; the keyboard send action
                    // below leaves the popup open.
                    popupWindow.dismiss();
                }
            }
        });
        living_etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action code 4 sends. After a send, the method falls through to
                // return false, so the editor's default handling of that action still runs;
                // blocked sends return true and consume it.
                if (actionId == 4) {
                    Log.i("---", "发送执行");
                    content = living_etInput.getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        showToastUi("请输入要评论的内容");
                        return true;
                    } else if (content.length() > 100) {
                        showToastUi("输入的文字超过100字！");
                        return true;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToDisCuss(mid);
                            }
                        });
                    }
                }
                return false;
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // A background drawable is set before the window is shown, which older platform versions
        // need for outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popuwindow_white_bg));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupInputMethodWindow();
    }


    /**
     * 评论
     */
    private void ToDisCuss(String mid) {
        // The request carries the video id, the current user's id and the text from the content
        // field, plus mid only when replying to a comment.
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", mVo.getSid());//[被评论主播(小视频)ID]
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());//[评论者(发现者)]
        if (!StringUtils.isEmpty(mid)) {
            jsonObject.put("mid", mid);//被评论信息ID(小视频)
        }
        jsonObject.put("content", content);//评论内容
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----评论小视频和被评论消息ID----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_SAVE_COMMENT, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                if (Res.OK == result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the shown count goes up by one at once and the list is
                            // reloaded from the first page. The REFRESH_OK case does not reset the
                            // count, so the local increment stays.
                            discount++;
                            smallVideoService.Disrefresh();
                            tv_disnum.setText(String.valueOf(discount));
                        }
                    });
                    showToastUi(Util.getMesg2JSONObject(jsonObject));

                } else {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure shows the error text and keeps nothing of the comment, since
                // the popup may already have closed.
                toast(errorMsg);
            }
        });
    }

    /**
     * 弹出输入法窗口
     */
    private void popupInputMethodWindow() {
        // The toggle runs on a new thread after the popup is shown. toggleSoftInput shows the
        // keyboard when it is hidden, and HIDE_NOT_ALWAYS covers the case where it was already
        // open.
        new Thread() {
            public void run() {
                super.run();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }.start();
    }

    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    /**
     * These network callbacks come from the player's network monitoring, turned on in initPlayer.
     * Only a lost or missing connection shows a toast; Wi-Fi and mobile changes are ignored.
     */
    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The comment popup is dismissed so it does not outlive the visible window. The player is
        // paused along with the activity and resumed in onResume.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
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
        if (smallVideoService != null) {
            // The service is a singleton that outlives this activity, so the callback must be
            // removed here, or later comment results would reach views that are already destroyed.
            smallVideoService.removeCallback(callback);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Configuration changes are passed to the player, which can leave portrait on its own
            // even though onCreate fixes the requested orientation.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when there is no player
        // or the player does not consume it.
        if (this.player == null || !this.player.onBackPressed()) {
            super.onBackPressed();
        }
    }


    /**
     * True shows the load-failure message; false clears whatever status message is showing, which
     * also removes a no-data message.
     */
    private void loadFail(boolean is) {
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * True shows the no-data message; false clears the status area, so either helper can hide the
     * other's message.
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }


    /**
     * Optional outside listener, called only on a pull-down refresh and never on load-more; it is
     * set through the setter below.
     */
    OnRefreshListener onrefreshlistener;

    public void setOnrefreshlistener(OnRefreshListener onrefreshlistener) {
        this.onrefreshlistener = onrefreshlistener;
    }

    public interface OnRefreshListener {
        void refresh();
    }

}
