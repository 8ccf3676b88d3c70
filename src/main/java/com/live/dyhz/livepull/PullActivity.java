/*
 * Plays a live stream for a viewer in a full-screen portrait window, with a control layer fragment
 * placed over the video. onCreate first checks the chat client connection. If it is down, onCreate
 * clears the stored user info, opens the login screen and finishes, so no layout or player is ever
 * set up. Otherwise initView reads the live info, trial flag and live flag from the intent, adds
 * PullLayerFragment and calls initPlayer, which registers the player callbacks and starts
 * playback. The lifecycle methods touch the player only when it is non-null, which covers both the
 * early-exit path and the missing-extra path.
 */
package com.live.dyhz.livepull;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.livepush.ui.LivePublisherActivity;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PictureUtil;
import com.superplayer.library.SuperPlayer;

/**
 * 观看端
 *
 */
public class PullActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    public static final int requestCode = 0x1101;
    int mOrientation;
    private boolean isLive;
    private SuperPlayer player;
    /**
     *
     * vo - 直播信息
     * try - 是否试看
     * isLive - 是否直播
     */
    private LiveVo.LiveInfo vo;
    private String try_see;
    private ImageView player_wating;
    /**
     * Set once in onError, after more than 7000 ms have passed; nothing in this class resets it to
     * false.
     */
    private boolean isShowing = false;
    /**
     * Wall-clock milliseconds taken when initPlayer starts; onError measures the elapsed time from
     * this value.
     */
    long firseconds;
    private LivePublisherActivity mPublisherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the disconnected branch setContentView is never called and player stays null, so the
        // null guards in onPause, onResume and the other lifecycle methods skip the player.
        if(!EMClient.getInstance().isConnected()) {
            //清理掉本地登录信息
            DoControl.getInstance().loginout2clearUserInfos();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            // Both branches request the same feature, so the title bar is removed on every API
            // level. requestWindowFeature must run before setContentView, or Android throws.
            if (Build.VERSION.SDK_INT >= 11) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
            setRequestedOrientation(mOrientation);
            setContentView(R.layout.pull_activity);
            player_wating = (ImageView) findViewById(R.id.player_wating);
            mPublisherFragment = new LivePublisherActivity();
            initView();
        }

    }

    private void initView() {
        // If the live info extra is missing, the activity finishes before any fragment or player
        // exists. The trial value may be null and is passed on as is; the live flag defaults to
        // false.
        vo =  (LiveVo.LiveInfo)getIntent().getSerializableExtra("extra_key_pull_first_project_intent_key");
        try_see =  getIntent().getStringExtra("extra_key_short_backplay");
        isLive =  getIntent().getBooleanExtra("extra_key_pull_is_live", false);
        if(vo == null){
            KaiXinLog.i(getClass(),"---------传入参数错误 --------");
            finish();
            return;
        }
        // The layer fragment gets both vo and try_see, so it sees the same live info the player
        // uses.
        repleaceFragment(R.id.pull_live_control, new PullLayerFragment(vo,try_see));
        initPlayer();
    }

    /** 初始化播放器 */
    private void initPlayer() {
        // Taken before play starts, so an error 8000 ms later passes the 7000 ms check in onError,
        // while one at 3000 ms does not.
        firseconds = System.currentTimeMillis();
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        // setLive is called only when the extra is true; otherwise the player keeps its default
        // mode.
        if (isLive) {
            player.setLive(true);
        }
        // The chain registers each callback before the final play(vo.getPlay()) starts playback.
        // onResume later plays vo.getLive_site() instead.
        player.setNetChangeListener(true)//设置网络变化监听
                .setOnNetChangeListener(this)//实现网络变化回调
                .setOnContinuePlayListener(this)//设置继续播放监听
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        //监听视频是否已经准备完成开始播放。（可以在这里处理视频封面的显示跟隐藏）
                        KaiXinLog.i(getClass(), "----SuperPlayer      onPrepared-----监听视频是否已经准备完成开始播放。（可以在这里处理视频封面的显示跟隐藏）-----");
                        // Hides the waiting image once the player reports it is prepared.
                        player_wating.setVisibility(View.GONE);
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        //监听视频是否已经播放完成了。（可以在这里处理视频播放完成进行的操作）
                        player.togOrientationPortrit();
                        KaiXinLog.i(getClass(), "-------SuperPlayer    run---------监听视频是否已经播放完成了。（可以在这里处理视频播放完成进行的操作）-------------");
                        // Completion opens a dialog. Only its cancle callback finishes the
                        // activity; confirm does nothing.
                        new CustomDialog(PullActivity.this).exitPull("主播已退出，直播结束！", "确定", new CustomDialog.DialogCallBack() {
                            @Override
                            public void confirm(String poster) {}
                            @Override
                            public void cancle() {
                                finish();
                            }
                        });
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        //监听视频的相关信息
                        KaiXinLog.i(getClass(), "-------SuperPlayer    onInfo---------监听视频的相关信息---------extra----" + extra);
                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        KaiXinLog.i(getClass(), "-------SuperPlayer    onError---------监听视频播放失败的回调-----------");
                        // Each error shows the waiting image again and reloads the loading bitmap
                        // from resources.
                        player_wating.setVisibility(View.VISIBLE);
                        Bitmap bm = PictureUtil.getSmallBitmap(PullActivity.this, R.drawable.play_live_loading);
                        player_wating.setImageBitmap(bm);
                        long currentSeconds = System.currentTimeMillis();
                        // isShowing becomes true only when more than 7000 ms have passed since
                        // initPlayer and it is still false. No dialog is shown in this branch.
                        if (currentSeconds - firseconds > 7000 && !isShowing) {
                            isShowing = true;
                        }
                    }
                }).setTitle(vo.getAccount_name())
                .play(vo.getPlay());
        KaiXinLog.i(getClass(), "-------------观众端地址----------->"+ vo.getLive_site());
        player.setScaleType("fitXY");
        // Passes 0 as the width and the view's height as measured at this moment.
        player.setPlayerWH(0, player.getMeasuredHeight());
        player.setHideControl(true);
        player.setTouchEnable(true);//设置触摸可用
    }


    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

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
        if (player != null) {
            // Stops playback while paused; onResume starts it again from an address.
            player.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
            // vo is non-null here, because player is assigned only after the vo null check. play
            // runs on every resume, including the first one after onCreate, so the live_site
            // address is played after the initial play call.
            player.play(vo.getLive_site());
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
            // The player gets orientation changes so it can adjust its own layout.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to onBackPressed and consumed. Other keys return false without calling super.
        boolean isOk=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            isOk=true;
        }
        return isOk;
    }


    @Override
    public void onBackPressed() {
        // When the player handles back itself and returns true, the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
