/*
 * Runs a full-screen live-push screen, but only while the chat client is connected; otherwise it
 * clears the user's data and sends the user to login. It places a publisher fragment and a
 * control-layer fragment, then listens on a local broadcast channel to start pushing, switch
 * cameras, toggle beauty and trigger focus, forwarding each action to the publisher fragment. The
 * lifecycle callbacks keep an isRunning flag, and a Handler reposts itself every 3000 ms.
 * onDestroy unregisters the receiver and clears the handler queue, and back presses during a push
 * are routed through a confirm dialog.
 */
package com.live.dyhz.livepush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.hyphenate.chat.EMClient;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.livepush.ui.LivePublisherActivity;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.KaiXinLog;
import com.umeng.socialize.UMShareAPI;

public class PushActivity extends BaseActivity {
    private LivePublisherActivity mPublisherFragment;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Starts true, so the first beauty broadcast flips it to false and turns beauty off (beauty(0,
     * 0)); the second turns it back on with beauty(5, 5).
     */
    private boolean isAlertDialog = true;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        //判断是否登录环信
        if ( ! EMClient.getInstance().isConnected() ) {
            // On this branch nothing else in onCreate runs, so broadcastManager and mHandler stay
            // null; the null checks in onDestroy and unregisterBroadcastReceiver depend on that.
            DoControl.getInstance().loginout2clearUserInfos();
            Intent intent = new Intent( this, LoginActivity.class );
            startActivity( intent );
            finish();
        } else {
            // API 11 and later gets an action bar overlaying the content; older versions drop the
            // title bar instead. Either way the feature must be requested before setContentView.
            if ( Build.VERSION.SDK_INT >= 11 ) {
                requestWindowFeature( Window.FEATURE_ACTION_BAR_OVERLAY );
            } else {
                requestWindowFeature( Window.FEATURE_NO_TITLE );
            }
            //设置全屏
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
            //显示推流的内容
            setContentView( R.layout.push_activity_camera_streaming );

            mPublisherFragment = new LivePublisherActivity();
            mPublisherFragment.setActivityType( 1 );
            // The publisher fragment is kept in a field because the receiver and the key handler
            // call into it later.
            repleaceFragment( R.id.push_live_frame, mPublisherFragment );
            // 注册广播接收器
            registerBrocastReceiver();
            repleaceFragment( R.id.push_live_control, new PushLayerFragment() );
            // 启动定时器
            initSartTimer();
        }
    }


    private void registerBrocastReceiver() {
        // 注册广播接收器
        broadcastManager = LocalBroadcastManager.getInstance( this );
        IntentFilter filter = new IntentFilter();
        // 开始推流
        filter.addAction( "action_start_stream_intent_keys" );
        // 前后置摄像头切换
        filter.addAction( "action_camera_change_keys" );
        // 美颜
        filter.addAction( "action_beauty_change_keys" );
        // 自动对焦
        filter.addAction( "action_camera_touch_focus_keys" );
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
                KaiXinLog.i( getClass(), "---接收推流广播--action------>" + intent.getAction() );
                switch ( intent.getAction() ) {
                    case "action_start_stream_intent_keys":
                        // isPushing is a static check, so a repeated start broadcast during an
                        // active push is ignored instead of starting a second stream.
                        if ( !LivePublisherActivity.isPushing() ) {
                            mPublisherFragment.startPushLive( DoControl.getInstance().getPushVo().getPublish() );
                            KaiXinLog.i( getClass(), "-------开始推流---腾讯云---" );
                        }
                        break;
                    case "action_camera_change_keys":
                        KaiXinLog.i( getClass(), "-------前后置摄像头切换------" );
                        if ( mPublisherFragment != null ) {
                            mPublisherFragment.switchCamera();
                        } else {
                            KaiXinLog.i( getClass(), "-------前后置摄像头切换失败！------" );
                        }
                        break;
                    case "action_beauty_change_keys":
                        KaiXinLog.i( getClass(), "-------美颜切换-------" );
                        // Flipping the field before calling setAlert keeps the stored state and
                        // the applied beauty level in step.
                        isAlertDialog = !isAlertDialog;
                        setAlert( isAlertDialog );
                        break;
                    // 自动对焦
                    case "action_camera_touch_focus_keys":
                        KaiXinLog.i( getClass(), "-----自动对焦---" );
                        if ( mPublisherFragment != null ) {
                            mPublisherFragment.touchFocusAutoOrControl(null);
                        }
                        break;
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent through this app's local
        // manager reach the receiver.
        broadcastManager.registerReceiver( broadcastReceiver, filter );
    }

    public void setAlert( boolean isAlert ) {
        // true applies beauty level 5 for both arguments and false resets both to 0, each followed
        // by a toast.
        if ( isAlert ) {
            if ( mPublisherFragment != null ) {
                mPublisherFragment.beauty( 5, 5 );
                showToastUi( "已开启美颜" );
            } else {
                KaiXinLog.i( getClass(), "开启美颜失败" );
            }
        } else {
            mPublisherFragment.beauty( 0, 0 );
            showToastUi( "已关闭美颜" );
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
        // Cleared here as well as in onPause, so a message still in flight sees the screen as
        // inactive.
        isRunning = false;
        if ( mHandler != null ) {
            // removeCallbacksAndMessages(null) already drops every pending item; together they end
            // the self-rescheduling chain started by initSartTimer.
            mHandler.removeMessages( 1 );
            mHandler.removeCallbacksAndMessages( null );
        }
    }

    private void unregisterBroadcastReceiver() {
        if ( broadcastManager != null ) {
            broadcastManager.unregisterReceiver( broadcastReceiver );
        }
    }


    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean returnBol = false;
        // The dialog only appears while a push is active; with no push, back finishes the activity
        // at once.
        if ( keyCode == KeyEvent.KEYCODE_BACK && mPublisherFragment != null && LivePublisherActivity.isPushing() ) {
            // 判断是否在推流，推流不让退出
            new CustomDialog( this ).exitPush( "确定要退出主播室么？", "再播一会儿", "确定", new CustomDialog.DialogCallBack() {
                @Override
                public void confirm( String userInputText ) {
                }

                @Override
                public void cancle() {
                    // Only the cancle callback closes the screen; confirm does nothing, so the
                    // push keeps running.
                    finish();
                }
            } );
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        }
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            finish();
            returnBol = true;
        }
        // Keys other than back return false without calling the superclass handler.
        return returnBol;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Set in onResume and cleared in onPause and onDestroy, so it is true only while the activity
     * is in the foreground.
     */
    private boolean isRunning = false;
    private Handler mHandler;
    private boolean isLooper = false;

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }


    private void initSartTimer() {
        // myLooper() is non-null on a thread that already has a looper, such as the main thread
        // running onCreate, so prepare and loop are skipped there.
        if ( Looper.myLooper() == null ) {
            Looper.prepare();
            isLooper = true;
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage( Message msg ) {
                super.handleMessage( msg );
                //不在前台或者退出的时候不把UI更新
                if ( isRunning && mPublisherFragment != null ) {

                }
                // Each message reposts message 1 after 1 * 3 * 1000 = 3000 ms whatever isRunning
                // says, so the chain runs until onDestroy clears the queue.
                sendEmptyMessageDelayed( 1, 1 * 3 * 1000 );
            }
        };
        if ( isLooper ) {
            isLooper = false;
            Looper.loop();
        }
        // Sends the first message; without it handleMessage never runs and nothing gets
        // rescheduled.
        mHandler.sendEmptyMessageDelayed( 1, 1 * 3 * 1000 );
    }

}
