// 替身：代替 com.superplayer.library 播放器（拿不到）。SuperPlayer、SuperPlayer02、SuperPlayer03 三个变体共用这里的逻辑：
// 一个 RelativeLayout，把 play() 的地址交给系统的 VideoView，把它的准备好、出错、播完、信息事件在 UI 线程转给应用的监听，
// 播放中每秒报一次进度和时间。暂停/继续/拖动/停止交给 VideoView。浮层只有右上角的“关注 / 分享 / 举报”（转给 OnPlayStateListener，
// setHideControl(true) 时不显示）；弹幕只是外观，不做。
package com.superplayer.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

public abstract class BaseSuperPlayer<P extends BaseSuperPlayer<P>> extends RelativeLayout {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPlayStateListener {
        void playOver();

        void setProgress(int progress);

        void setSecondaryProgress(int progress);

        void playTime(String startTime, String endTime);

        void report();

        void goshare();

        void foolow();

        void touch();
    }

    /** 进度刻度：setProgress 报出的和拖动进度条后读的都是 0..100（SeekBar 默认的 max） */
    private static final int PROGRESS_MAX = 100;

    private final VideoView mVideoView;
    private OnPreparedListener mPreparedListener;
    private Runnable mCompleteListener;
    private OnInfoListener mInfoListener;
    private OnErrorListener mErrorListener;
    private OnNetChangeListener mNetChangeListener;
    private OnPlayStateListener mPlayStateListener;
    private boolean mTouchEnable = true;
    private boolean mDragging;
    private boolean mPausedByHost;
    private boolean mNetWatching;
    private boolean mHideControl;
    /** 浮层右上角的菜单：关注、分享、举报 */
    private final LinearLayout mMenu;
    private final TextView mFollow;
    /** 横屏全屏前的高度；setPlayerWH 给了正数高度时也记在这里 */
    private int mPortraitHeight;

    /** 播放中每秒报一次进度和时间 */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mVideoView.isPlaying()) {
                return;
            }
            int position = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            if (mPlayStateListener != null && duration > 0 && !mDragging) {
                mPlayStateListener.setProgress((int) ((long) position * PROGRESS_MAX / duration));
                mPlayStateListener.setSecondaryProgress(mVideoView.getBufferPercentage() * PROGRESS_MAX / 100);
                mPlayStateListener.playTime(time(position), time(duration));
            }
            postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInitialStickyBroadcast() || mNetChangeListener == null) {
                return;
            }
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null) {
                mNetChangeListener.onNoAvailable();
            } else if (!info.isConnected()) {
                mNetChangeListener.onDisConnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                mNetChangeListener.onWifi();
            } else {
                mNetChangeListener.onMobile();
            }
        }
    };

    public BaseSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mVideoView, lp);
        // VideoView 的回调本来就在 UI 线程
        mVideoView.setOnPreparedListener(mp -> {
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            restartTicker();
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            if (mErrorListener != null) {
                mErrorListener.onError(what, extra);
            }
            return true; // 不弹系统的“无法播放”对话框
        });
        mVideoView.setOnCompletionListener(mp -> {
            if (mCompleteListener != null) {
                mCompleteListener.run();
            }
            if (mPlayStateListener != null) {
                mPlayStateListener.playOver();
            }
        });
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            if (mInfoListener != null) {
                mInfoListener.onInfo(what, extra);
            }
            return true;
        });
        mMenu = new LinearLayout(context);
        mFollow = menuItem("关注", "foolow", () -> mPlayStateListener.foolow());
        menuItem("分享", "goshare", () -> mPlayStateListener.goshare());
        menuItem("举报", "report", () -> mPlayStateListener.report());
        LayoutParams menuLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuLp.addRule(ALIGN_PARENT_TOP);
        menuLp.addRule(ALIGN_PARENT_RIGHT);
        mMenu.setVisibility(GONE);
        addView(mMenu, menuLp);
        // 点一下画面
        setOnClickListener(v -> {
            if (mTouchEnable && mPlayStateListener != null) {
                mPlayStateListener.touch();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private P self() {
        return (P) this;
    }

    /** true：监听网络变化，回调 OnNetChangeListener；onDestroy 时注销 */
    public P setNetChangeListener(boolean watch) {
        if (watch && !mNetWatching) {
            mNetWatching = true;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(mNetReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mNetReceiver, filter);
            }
        }
        return self();
    }

    public P setOnNetChangeListener(OnNetChangeListener listener) {
        mNetChangeListener = listener;
        return self();
    }

    /** 原库在手机网络下问“是否继续播放”；这里直接播放，不用这个监听 */
    public P setOnContinuePlayListener(Object listener) {
        return self();
    }

    /** 分享按钮在播放器自己的浮层里，这里没有浮层 */
    public P hideShare() {
        return self();
    }

    public P onPrepared(OnPreparedListener listener) {
        mPreparedListener = listener;
        return self();
    }

    public P onComplete(Runnable listener) {
        mCompleteListener = listener;
        return self();
    }

    public P onInfo(OnInfoListener listener) {
        mInfoListener = listener;
        return self();
    }

    public P onError(OnErrorListener listener) {
        mErrorListener = listener;
        return self();
    }

    /** 标题只显示在浮层里，不做 */
    public P setTitle(String title) {
        return self();
    }

    /** 播放地址；可以再次调用换地址或重新播放 */
    public void play(String url) {
        mVideoView.setVideoPath(url);
        startVideo();
    }

    /** 只是外观（VideoView 保持画面比例） */
    public void setScaleType(String scaleType) {
    }

    /** 竖屏时的高度；0 表示保持布局给的高度。宽度总是随布局 */
    public void setPlayerWH(int width, int height) {
        if (height > 0) {
            mPortraitHeight = height;
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                getLayoutParams().height = height;
                requestLayout();
            }
        }
    }

    /** 直播没有时长，不报进度；别的不变 */
    public void setLive(boolean live) {
    }

    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    /** 隐藏播放器自己的浮层（右上角菜单） */
    public void setHideControl(boolean hide) {
        mHideControl = hide;
        showMenu();
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mPlayStateListener = listener;
        showMenu();
    }

    private void showMenu() {
        mMenu.setVisibility(mPlayStateListener != null && !mHideControl ? VISIBLE : GONE);
    }

    /** 菜单的一项，tag 是它转给的监听方法名 */
    private TextView menuItem(String text, String tag, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTag(tag);
        item.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(v -> {
            if (mPlayStateListener != null) {
                action.run();
            }
        });
        mMenu.addView(item);
        return item;
    }

    public void togOrientationPortrit() {
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** 宿主页面暂停 */
    public void onPause() {
        mPausedByHost = mVideoView.isPlaying();
        mVideoView.pause();
    }

    public void onResume() {
        if (mPausedByHost) {
            mPausedByHost = false;
            startVideo();
        }
    }

    public void onDestroy() {
        removeCallbacks(mTicker);
        mVideoView.stopPlayback();
        if (mNetWatching) {
            mNetWatching = false;
            getContext().unregisterReceiver(mNetReceiver);
        }
    }

    /** 横屏时占满屏幕（全屏窗口），竖屏时恢复原来的高度 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            if (landscape && lp.height != LayoutParams.MATCH_PARENT) {
                mPortraitHeight = lp.height;
                lp.height = LayoutParams.MATCH_PARENT;
            } else if (!landscape && mPortraitHeight != 0) {
                lp.height = mPortraitHeight;
            }
            setLayoutParams(lp);
        }
        Activity activity = activity();
        if (activity != null) {
            if (landscape) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** 横屏时返回键先回到竖屏（返回 true 表示已处理）；平常返回 false */
    public boolean onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            togOrientationPortrit();
            return true;
        }
        return false;
    }

    public void stop() {
        removeCallbacks(mTicker);
        mVideoView.stopPlayback();
    }

    public void pause() {
        mVideoView.pause();
    }

    /** 播放中就暂停，否则继续 */
    public void startOrStop() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            startVideo();
        }
    }

    /** 拖动中不用做什么，松手时才跳 */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch() {
        mDragging = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        int duration = mVideoView.getDuration();
        if (duration > 0) {
            mVideoView.seekTo((int) ((long) duration * seekBar.getProgress() / PROGRESS_MAX));
        }
    }

    /** 弹幕只是外观，不画 */
    public void addDanmaku(String text, boolean isSelf) {
    }

    /** 浮层里的关注按钮 */
    public void setBgcolor2foolow(boolean followed) {
        mFollow.setText(followed ? "已关注" : "关注");
    }

    private void startVideo() {
        mVideoView.start();
        restartTicker();
    }

    private void restartTicker() {
        removeCallbacks(mTicker);
        postDelayed(mTicker, 1000);
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return s >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
