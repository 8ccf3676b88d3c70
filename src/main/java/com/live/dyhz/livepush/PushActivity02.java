/*
 * Shows a full-screen live-push screen with the publisher fragment in the main frame and a control
 * layer inside a right-side drawer list. It opens that drawer immediately, with no scrim dimming
 * the video. A local broadcast receiver forwards start-stream and camera-switch actions to the
 * publisher fragment. The receiver is registered in onCreate and removed in onDestroy, and a back
 * press during an active push asks for confirmation before the screen closes.
 */
package com.live.dyhz.livepush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.adapter.PullViewAdapter;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.livepush.ui.LivePublisherActivity;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.KaiXinLog;
import com.umeng.socialize.UMShareAPI;

public class PushActivity02 extends BaseActivity {
    private LivePublisherActivity mPublisherFragment;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    private DrawerLayout drawer_layout;
    private ListView riht_drawer;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The window feature has to be requested before setContentView, or the request has no
        // effect.
        if ( Build.VERSION.SDK_INT >= 11 ) {
            requestWindowFeature( Window.FEATURE_ACTION_BAR_OVERLAY );
        } else {
            requestWindowFeature( Window.FEATURE_NO_TITLE );
        }
        //设置全屏
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        //显示推流的内容
        setContentView( R.layout.push_activity_camera_streaming02 );

        mPublisherFragment = new LivePublisherActivity();
        // The fragment is created and stored before the receiver is registered, since the
        // receiver's start-stream case uses it without a null check.
        mPublisherFragment.setActivityType( 1 );
        repleaceFragment( R.id.push_live_frame, mPublisherFragment );
        // 注册广播接收器
        registerBrocastReceiver();

        drawer_layout = ( DrawerLayout ) findViewById( R.id.drawer_layout );
        riht_drawer = ( ListView ) findViewById( R.id.riht_drawer );
        // Scrim color 0 is fully transparent, so opening the drawer does not darken the preview
        // behind it.
        drawer_layout.setScrimColor( 0 );
        // Gravity.END opens the drawer on the trailing edge, which is the right side in
        // left-to-right layouts.
        drawer_layout.openDrawer( Gravity.END );

        // The control-layer fragment is handed to the list adapter together with the support
        // fragment manager rather than being placed by repleaceFragment.
        riht_drawer.setAdapter( new PullViewAdapter( this, getSupportFragmentManager(), new PushLayerFragment() ) );
    }


    private void registerBrocastReceiver() {
        // 注册广播接收器
        broadcastManager = LocalBroadcastManager.getInstance( this );
        // Only two actions are registered here, so other action strings sent locally never reach
        // this receiver.
        IntentFilter filter = new IntentFilter();
        // 开始推流
        filter.addAction( "action_start_stream_intent_keys" );
        // 前后置摄像头切换
        filter.addAction( "action_camera_change_keys" );
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
                KaiXinLog.i( getClass(), "---接收推流广播--action------>" + intent.getAction());
                switch ( intent.getAction() ) {
                    case "action_start_stream_intent_keys":
                        // The static isPushing check means a repeated start broadcast during a
                        // push is ignored.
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
                }
            }
        };
        // A local registration must be matched by the unregister in onDestroy, or the receiver
        // keeps a reference to this finished activity.
        broadcastManager.registerReceiver( broadcastReceiver, filter );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    private void unregisterBroadcastReceiver() {
        // broadcastManager is set in registerBrocastReceiver, so the check only matters if the
        // activity is destroyed before that call runs.
        if ( broadcastManager != null ) {
            broadcastManager.unregisterReceiver( broadcastReceiver );
        }
    }


    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean returnBol = false;
        // Back during an active push shows the exit dialog; with no push, the key falls through
        // and finishes the activity directly.
        if ( keyCode == KeyEvent.KEYCODE_BACK && mPublisherFragment != null && LivePublisherActivity.isPushing() ) {
            // 判断是否在推流，推流不让退出
            new CustomDialog( this ).exitPush( "确定要退出主播室么？", "再播一会儿", "确定", new CustomDialog.DialogCallBack() {
                @Override
                public void confirm( String userInputText ) {
                }

                @Override
                public void cancle() {
                    // Only this callback closes the screen; confirm leaves the push running.
                    finish();
                }
            } );
            // Consumes the key so the default back handling does not close the activity behind the
            // dialog.
            return true;
        }
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            finish();
            returnBol = true;
        }
        return returnBol;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Passes every activity result to the share SDK so it can complete share or login flows
        // started from this screen.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
    }

}
