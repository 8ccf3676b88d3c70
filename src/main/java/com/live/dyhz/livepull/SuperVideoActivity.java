/*
 * Plays a recorded video full screen in portrait, with the anchor's name, job, room name and
 * avatar shown over it. onCreate reads the is_project extra to pick which of four intent payloads
 * supplies the playback URL and anchor fields. It finishes at once if that payload has no URL, and
 * otherwise runs initshare, initPlayer, initView and initdata in that order. A non-empty trial URL
 * extra is played instead of the full URL; when it ends, the activity closes and opens the paid
 * screen that matches is_project, and without a trial URL an exit dialog is offered. The follow
 * button posts to the follow endpoint, and the share button opens the Umeng share board with a
 * link built from aid, rid and the current user's id.
 */
package com.live.dyhz.livepull;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerFufeiActivity2;
import com.live.dyhz.activity.PullayerFufeiActivity3;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.superplayer.library.SuperPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class SuperVideoActivity extends BaseActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener {

    private SuperPlayer player;
    /**
     * isConnect is true while a follow request is in flight. It blocks further requests until the
     * response or failure callback clears it.
     */
    private boolean isLive, isConnect = false;
    private RoomListVo.RoomVo mVo;
    private BackInfo backInfoVo;
    private VideoInfoVo.Healthtovideo healthVo;
    private LiveVo.LiveInfo liveInfoVo;
    /**
     * url is what the player plays: the trial URL when one is given, otherwise the backplay or
     * play address of the chosen payload. The other fields come from the same payload in onCreate
     * and are read by the views, the share link and the follow request.
     */
    private String url, aid, account_name, profession, room_name, head_portrait, rid,is_project;
    private ShareAction mShareAction;
    private TextView play_time, follow2anchor;
    private SeekBar play_seekBar;
    private ImageView play_play, play_close, play_share;
    /**
     * Tracks which icon play_play shows. It starts true because initPlayer begins playback
     * immediately.
     */
    private boolean isPlaying = true;
    private String formatTime;
    /**
     * 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen starts locked to portrait.
     */
    int mOrientation;
    private CustomShareListener mShareListener;
    /**
     * short_backplay holds the trial URL, read from the "extra_key_backplayurl" extra. When it is
     * non-empty it replaces the full URL, and playComplete sends the user to a paid screen.
     */
    private String  try_see,short_backplay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        // API 11 and later get an overlaid action bar; older versions get no title bar.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mOrientation = 1;
        setRequestedOrientation(mOrientation);
        setContentView(R.layout.super_video_activity);
        isLive = getIntent().getBooleanExtra("extra_key_pull_is_live", false);
        try_see=this.getIntent().getStringExtra("extra_key_short_backplay");
        short_backplay=this.getIntent().getStringExtra("extra_key_backplayurl");
        mVo = (RoomListVo.RoomVo) getIntent().getSerializableExtra("extra_key_ukll_intent_key");
        backInfoVo = (BackInfo) getIntent().getSerializableExtra("extra_key_ukll_project_intent_key");
        healthVo = (VideoInfoVo.Healthtovideo) getIntent().getSerializableExtra("extra_key_pull_health_intent_key");
        liveInfoVo = (LiveVo.LiveInfo) getIntent().getSerializableExtra("extra_key_pull_first_project_intent_key");
        // is_project has equals called on it directly below, so every launching intent must supply
        // this extra.
        is_project=getIntent().getStringExtra("is_project");
        // is_project selects which kind of video info the intent carries
        if (is_project.equals("1")) {
            if (backInfoVo==null || backInfoVo.getBackplay()==null) {
                finish();
                return;
            }
        } else if (is_project.equals("2")) {
            if (healthVo==null || healthVo.getBackplay()==null) {
                finish();
                return;
            }
        } else if (is_project.equals("3")) {
            if (liveInfoVo==null || liveInfoVo.getBackplay()==null) {
                finish();
                return;
            }
        } else {
            // Any value other than "1", "2" or "3" falls back to the room payload mVo, which
            // exposes its address through getPlay rather than getBackplay.
            if (mVo==null || mVo.getPlay()==null) {
                finish();
                return;
            }
        }
        // The checks above guarantee the selected payload is non-null here. In every branch the
        // trial URL, if present, takes precedence over the payload's own address.
        if (is_project.equals("1")) {
            if(!StringUtils.isEmpty(short_backplay)){
                url=short_backplay;
                toast("当前视频为试看视频");
            }else {
            url = backInfoVo.getBackplay();
            }
            aid = backInfoVo.getAid();
            account_name = backInfoVo.getAccount_name();
            profession = backInfoVo.getProfession();
            room_name = backInfoVo.getRoom_name();
            head_portrait = backInfoVo.getHead_portrait();
            rid = backInfoVo.getRid();

        } else if (is_project.equals("2")) {
            if(!StringUtils.isEmpty(short_backplay)){
                url=short_backplay;
                toast("当前视频为试看视频");
            }else {
            url = healthVo.getBackplay();
            }
            aid = healthVo.getAid();
            account_name = healthVo.getAccount_name();
            // For the health payload, profession comes from the logged-in member held by DoControl
            // rather than from healthVo.
            profession = DoControl.getInstance().getmMemberVo().getProfession();
            room_name = healthVo.getRoom_name();
            head_portrait = healthVo.getHead_portrait();
            rid = healthVo.getRid();

        } else if (is_project.equals("3")) {
            if(!StringUtils.isEmpty(short_backplay)){
                url=short_backplay;
                toast("当前视频为试看视频");
            }else {
                url = liveInfoVo.getBackplay();
            }
            aid = liveInfoVo.getAid();
            account_name = liveInfoVo.getAccount_name();
            profession = liveInfoVo.getProfession();
            room_name = liveInfoVo.getRoom_name();
            head_portrait = liveInfoVo.getHead_portrait();
            rid = liveInfoVo.getRid();

        } else {
            if(!StringUtils.isEmpty(short_backplay)){
                url=short_backplay;
                toast("当前视频为试看视频");
            }else {
            url = mVo.getPlay();
            }
            aid = mVo.getAid();
            account_name = mVo.getAccount_name();
            profession = mVo.getProfession();
            room_name = mVo.getRoom_name();
            head_portrait = mVo.getHead_portrait();
            rid = mVo.getRid();

        }
        // initPlayer must run before initView, because initView attaches listeners to player.
        // initdata runs last because it touches the follow2anchor view that initView looks up.
        initshare();
        initPlayer();
        initView();
        initdata();
    }

    /**
     * If the logged-in member's id equals aid, the viewer is the anchor, so the follow button is
     * hidden. Otherwise a status request is sent with isfollow false, so its reply only sets the
     * button label.
     */
    private void initdata() {
        if (DoControl.getInstance().getmMemberVo().getId().equals(aid)) {
            follow2anchor.setVisibility(View.GONE);
        } else {
            follow2anchor(false, aid);
        }
    }

    /**
     * Example: aid "12", current user "34", isfollow false posts data with style "1", follow "12"
     * and fans "34". A click (isfollow true) sends the same body without style.
     */
    private void follow2anchor(final boolean isfollow, String followid) {
        // If followid is empty or a request is already in flight, nothing is sent, so rapid clicks
        // produce a single request.
        if (!StringUtils.isEmpty(followid) && !isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            if (!isfollow) {
                jsonObject.put("style", "1");
            }
            jsonObject.put("follow", followid);
            jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    // The flag is cleared before the result is checked, so any server reply,
                    // success or not, unlocks the next request.
                    isConnect = false;
                    if (Res.OK == result) {
                        try {
                            // If data or state is missing, the exception is caught and only
                            // printed. The success toast below still runs for a clicked follow.
                            final int state = jsonObject.getJSONObject("data").getInteger("state");
                            // dealstates changes a view, so it is posted to the UI thread.
                            SuperVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dealstates(state);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only user-triggered follows show the server message on success; the
                        // initial status check stays silent. A non-OK result shows the message in
                        // both cases.
                        if (isfollow) {
                            showToastUi(Util.getMesg2JSONObject(jsonObject));
                        }
                    } else {
                        showToastUi(Util.getMesg2JSONObject(jsonObject));
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed request shows nothing; it only unlocks the next attempt.
                    isConnect = false;
                }
            });
        }
    }

    /**
     * States 1 and 2 both set the followed label, and state 3 sets the follow label. Any other
     * value leaves the text as it was.
     */
    private void dealstates(int state) {
        if (state == 1) {
            follow2anchor.setText("已关注");
        } else if (state == 2) {
            follow2anchor.setText("已关注");
        } else if (state == 3) {
            follow2anchor.setText("关注");
        }
    }

    /**
     * Sets up the board with six platforms. share() adds the click callback and opens it later.
     */
    private void initshare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * An empty URL only shows a toast. Otherwise the board callback is replaced on each call, so
     * the latest URL is used. The chosen platform gets a web link whose title and description are
     * built from account_name, with the app logo as thumbnail, and mShareListener reports the
     * outcome.
     */
    public void share(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle("示例平台-" + account_name + "正在直播" + account_name + "，一起来学习吧~~");//标题
                    web.setDescription("示例平台-" + account_name + "正在直播" + account_name + "，一起来学习吧~~");//描述
                    web.setThumb(new UMImage(SuperVideoActivity.this, R.mipmap.app_logo));  //本地缩略图
                    new ShareAction(SuperVideoActivity.this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(mShareListener)
                            .share();
                }
            });
            mShareAction.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so it receives the replies from the platform
        // screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        play_time = (TextView) findViewById(R.id.play_time);
        play_seekBar = (SeekBar) findViewById(R.id.play_seekBar);
        play_play = (ImageView) findViewById(R.id.play_play);
        play_close = (ImageView) findViewById(R.id.play_close);
        follow2anchor = (TextView) findViewById(R.id.follow2anchor);
        follow2anchor.setOnClickListener(this);
        play_close.setOnClickListener(this);
        play_share = (ImageView) findViewById(R.id.play_share);
        play_share.setOnClickListener(this);
        // Seek bar events go to the player unchanged. The player in turn moves the bar through the
        // setProgress callback below.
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
        // Both branches call startOrStop, which toggles playback. isPlaying only chooses the icon,
        // so it must stay in step with the player's real state.
        play_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    isPlaying = false;
                    play_play.setImageResource(R.drawable.play_stop);
                    player.startOrStop();
                } else {
                    isPlaying = true;
                    play_play.setImageResource(R.drawable.play_play);
                    player.startOrStop();
                }
            }
        });
        // Only playOver, setProgress and playTime act; the other callbacks are left empty.
        player.setOnPlayStateListener(new SuperPlayer.OnPlayStateListener() {
            @Override
            public void report() {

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
            public void playOver() {
                KaiXinLog.i(getClass(), "-----播放完成----");
                // playComplete decides between the paid screen and the exit dialog.
                playComplete();
            }

            @Override
            public void setProgress(int progress) {
                KaiXinLog.i(getClass(), "-----seekProgress---->" + progress);
                play_seekBar.setProgress(progress);
            }

            @Override
            public void setSecondaryProgress(int progress) {
                KaiXinLog.i(getClass(), "-----setSecondaryProgress---->" + progress);
            }

            @Override
            public void playTime(String startTime, String endTime) {
                KaiXinLog.i(getClass(), "-----startTime---->" + startTime + "---endTime------>" + endTime);
                // Example: startTime "01:05" and endTime "10:00" display as "01:05/10:00".
                play_time.setText(startTime + "/" + endTime);
            }
        });
        TextView living_name = (TextView) findViewById(R.id.living_name);
        TextView living_job = (TextView) findViewById(R.id.living_job);
        TextView living_live_desc = (TextView) findViewById(R.id.living_live_desc);
        CircleImageView living_headimg = (CircleImageView) findViewById(R.id.living_headimg);
        living_name.setText(account_name);
        living_job.setText(profession);
        String roomname_format = getResources().getString(R.string.push_living_room_name);
        // The room name is inserted into the push_living_room_name format string, and the result
        // is passed to getShorStr with a limit of 16.
        living_live_desc.setText(StringUtils.getShorStr(String.format(roomname_format, room_name), 16));
        Glides.displayImg2small(living_headimg, head_portrait);
    }

    /**
     * Chains the listener setup, sets the title to room_name and starts playing url straight away.
     */
    private void initPlayer() {
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        if (isLive) {
            player.setLive(false);
        }
        player.setNetChangeListener(true)//设置监听手机网络状态
                .setOnNetChangeListener(this)//实现网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // When playback completes, the player returns to portrait orientation.
                        player.togOrientationPortrit();
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                    }
                }).setTitle(room_name)//设置视频title
                .play(url);
        player.setScaleType("fitXY");
        player.setPlayerWH(0, player.getMeasuredHeight());
        // The player's own touch handling and controls are switched off, so this layout's play
        // button and seek bar drive playback.
        player.setTouchEnable(false);
        player.setHideControl(true);
    }

    @Override
    public void onClick(View view) {
        // The follow click sends isfollow true, so the server message is shown; close asks for
        // confirmation before leaving.
        switch (view.getId()) {
            case R.id.follow2anchor:
                follow2anchor(true, aid);
                break;
            case R.id.play_close:
                exitVideo();
                break;
            case R.id.play_share:
                // Example: aid "12", rid "5" and user "34" give URL_SHARE +
                // "?aid=12&rid=5&userId=34".
                String shareUrl = FXConstant.URL_SHARE + "?aid=" + aid + "&rid=" + rid + "&userId=" + DoControl.getInstance().getmMemberVo().getId();
                share(shareUrl);
                break;
        }
    }

    /**
     * Switching between Wi-Fi and mobile data needs no action; only loss of connectivity is
     * reported, in the two callbacks below.
     */
    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    /**
     * The pause, resume and destroy lifecycle calls are forwarded to the player whenever it
     * exists.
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
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        // The share board is closed on a configuration change such as rotation.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. The activity handles it only when the player
        // returns false.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog and returns true, which consumes it. Any other key
        // returns false without calling super.
        boolean isBack = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitVideo();
                isBack = true;
                break;
        }
        return isBack;
    }
    /**
     * Asks before leaving. Only the cancle callback finishes the activity; confirm does nothing,
     * so the button that maps to each callback is decided by CustomDialog.
     */
    private void exitVideo() {
        new CustomDialog(this).exitPush("确定要退出该视频吗？", "再看一会儿", "确定", new CustomDialog.DialogCallBack() {
            @Override
            public void confirm(String userInputText) {
            }

            @Override
            public void cancle() {
                finish();
            }
        });
    }

    /**
     * The four branches mirror the is_project choice in onCreate. After a trial URL, the activity
     * closes and opens the matching paid activity, passing the same payload under the same extra
     * key it arrived with. Otherwise an exit dialog is shown.
     */
    private void playComplete() {
        if (is_project.equals("1")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                // finish only schedules the close, so the toast and startActivity below still run
                // from this activity.
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(this, PullayerFufeiActivity1.class);
                intent.putExtra("extra_key_ukll_project_intent_key", backInfoVo);
                startActivity(intent);
            } else {
                new CustomDialog(this).exitPush("播放结束,是否退出该视频？", "取消", "确定", new CustomDialog.DialogCallBack() {
                    @Override
                    public void confirm(String userInputText) {

                    }

                    @Override
                    public void cancle() {
                        finish();
                    }
                });
            }
        } else if (is_project.equals("2")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(this, PullayerFufeiActivity2.class);
                intent.putExtra("extra_key_pull_health_intent_key", healthVo);
                startActivity(intent);
            } else {
                new CustomDialog(this).exitPush("播放结束,是否退出该视频？", "取消", "确定", new CustomDialog.DialogCallBack() {
                    @Override
                    public void confirm(String userInputText) {

                    }

                    @Override
                    public void cancle() {
                        finish();
                    }
                });
            }
        } else if (is_project.equals("3")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(this, PullayerFufeiActivity3.class);
                intent.putExtra("extra_key_pull_first_project_intent_key", liveInfoVo);
                startActivity(intent);
            } else {
                new CustomDialog(this).exitPush("播放结束,是否退出该视频？", "取消", "确定", new CustomDialog.DialogCallBack() {
                    @Override
                    public void confirm(String userInputText) {

                    }

                    @Override
                    public void cancle() {
                        finish();
                    }
                });
            }
        } else {
            // The default branch hands mVo to PullayerFufeiActivity under the room payload key.
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(this, PullayerFufeiActivity.class);
                intent.putExtra("extra_key_ukll_intent_key", mVo);
                startActivity(intent);
            } else {
                new CustomDialog(SuperVideoActivity.this).exitPush("播放结束,是否退出该视频？", "取消", "确定", new CustomDialog.DialogCallBack() {
                    @Override
                    public void confirm(String userInputText) {

                    }

                    @Override
                    public void cancle() {
                        finish();
                    }
                });
            }
        }
    }
}
