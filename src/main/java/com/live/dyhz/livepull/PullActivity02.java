/*
 * Plays a live stream for a viewer in a full-screen portrait window, with the control layer placed
 * in a list inside a right-side drawer. onCreate sets up the window and views, opens the drawer
 * over a transparent scrim, then calls initView. initView reads the live info and live flag, wraps
 * a PullLayerFragment in a PullViewAdapter, and calls initPlayer to start playback of
 * vo.getLive_site(). Playback errors more than 15000 ms after start show a failure dialog once.
 * The back key asks for confirmation, and activity results are passed to the share library.
 */
package com.live.dyhz.livepull;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.adapter.PullViewAdapter;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PictureUtil;
import com.superplayer.library.SuperPlayer;
import com.umeng.socialize.UMShareAPI;

/**
 * 观看端
 */
public class PullActivity02 extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    int mOrientation;
    private boolean isLive;
    private SuperPlayer player;


    private LiveVo.LiveInfo vo;
    private ImageView player_wating;
    /**
     * Guards the connection-failure dialog so that repeated errors do not stack dialogs. It is set
     * when the dialog opens and cleared in its cancle callback.
     */
    private boolean isShowing = false;
    /**
     * Wall-clock milliseconds at the start of initPlayer; onError compares against it using a
     * 15000 ms threshold.
     */
    long firseconds;
    private DrawerLayout drawer_layout;
    private ListView riht_drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches request the same feature. requestWindowFeature must come before
        // setContentView, or Android throws.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
        setRequestedOrientation(mOrientation);
        setContentView(R.layout.pull_activity02);
        player_wating = (ImageView) findViewById(R.id.player_wating);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        riht_drawer = (ListView) findViewById(R.id.riht_drawer);
        // A transparent scrim leaves the video undimmed. The drawer is opened right away, so the
        // list is visible from the start.
        drawer_layout.setScrimColor(Color.TRANSPARENT);//抽屉遮罩透明
        drawer_layout.openDrawer(Gravity.END);//右侧出现
        initView();
    }

    private void initView() {
        // This screen reads its own intent key and no trial extra. A missing live info finishes
        // the activity before the player exists, so player stays null.
        vo = (LiveVo.LiveInfo) getIntent().getSerializableExtra("extra_key_ukll_intent_key");
        isLive = getIntent().getBooleanExtra("extra_key_pull_is_live", false);
        if (vo == null) {
            KaiXinLog.i(getClass(), "---------传入参数错误 --------");
            finish();
            return;
        }
        // The layer fragment is handed to the adapter with null as its second argument, and the
        // drawer list shows it.
        riht_drawer.setAdapter(new PullViewAdapter(PullActivity02.this, getSupportFragmentManager(), new PullLayerFragment(vo,null)));
        initPlayer();
    }

    /** 初始化播放器 */
    private void initPlayer() {
        // Recorded before play so the error timing counts from the first attempt.
        firseconds = System.currentTimeMillis();
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        if (isLive) {
            player.setLive(true);
        }
        // Callbacks are registered first; the final play call in the chain starts
        // vo.getLive_site().
        player.setNetChangeListener(true)//设置网络变化监听
                .setOnNetChangeListener(this)//实现网络变化回调
                .setOnContinuePlayListener(this)//设置继续播放监听
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        //监听视频是否已经准备完成开始播放。（可以在这里处理视频封面的显示跟隐藏）
                        KaiXinLog.i(getClass(), "----SuperPlayer      onPrepared-----监听视频是否已经准备完成开始播放。（可以在这里处理视频封面的显示跟隐藏）-----");
                        player_wating.setVisibility(View.GONE);
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        //监听视频是否已经播放完成了。（可以在这里处理视频播放完成进行的操作）
                        player.togOrientationPortrit();
                        KaiXinLog.i(getClass(), "-------SuperPlayer    run---------监听视频是否已经播放完成了。（可以在这里处理视频播放完成进行的操作）-------------");
                        // The end-of-stream dialog finishes the activity only through cancle;
                        // confirm does nothing.
                        new CustomDialog(PullActivity02.this).exitPull("主播已退出，直播结束！", "确定", new CustomDialog.DialogCallBack() {
                            @Override
                            public void confirm(String poster) {
                            }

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
                        // Every error shows the waiting image again.
                        player_wating.setVisibility(View.VISIBLE);
                        Bitmap bm = PictureUtil.getSmallBitmap(PullActivity02.this, R.drawable.play_live_loading);
                        player_wating.setImageBitmap(bm);
                        long currentSeconds = System.currentTimeMillis();
                        // For example, an error at 10000 ms only shows the waiting image. An error
                        // at 16000 ms with isShowing false opens the dialog. Later errors while
                        // the dialog is up skip it.
                        if (currentSeconds - firseconds > 15000 && !isShowing) {
                            isShowing = true;//避免一直提示
                            new CustomDialog(PullActivity02.this).exitPull("抱歉，连接失败，请稍后再试！", "确定", new CustomDialog.DialogCallBack() {
                                @Override
                                public void confirm(String poster) {
                                }

                                @Override
                                public void cancle() {
                                    // Cleared before finish, so the guard does not stay set if the
                                    // dialog closes this way.
                                    isShowing = false;
                                    finish();
                                }
                            });
                        }
                    }
                }).setTitle(vo.getAccount_name())
                .play(vo.getLive_site());
        KaiXinLog.i(getClass(), "-------------观众端地址----------->" + vo.getLive_site());
        player.setScaleType("fitXY");
        // Width 0 and the view's height as measured at this point are passed to the player.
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
        if (player != null ) {
            // Pauses rather than stops the player, so onResume can continue playback without
            // replaying the address.
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // Only the player's own resume runs here; it continues what onPause paused, and the
            // address is not played again.
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releases the player when the activity is destroyed; the guard covers the case where
            // initView finished early.
            player.onDestroy();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // The player receives configuration changes so it can relayout on rotation.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always opens a confirmation dialog and is consumed. Only cancle
            // finishes the activity. Other keys return false without calling super.
            new CustomDialog(this).exitPush("确定要退出直播室么？", "再看一会儿", "确定", new CustomDialog.DialogCallBack() {
                @Override
                public void confirm(String poster) {
                }

                @Override
                public void cancle() {
                    finish();
                }
            });
            isOk = true;
        }
        return isOk;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share library so its pending share or login flow
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
