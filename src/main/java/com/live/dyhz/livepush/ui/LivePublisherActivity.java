// Stand-in for the device's camera and RTMP pusher (the pusher SDK's publisher fragment): there is
// no camera or stream here, so the preview is a plain view and a push only records its state.
package com.live.dyhz.livepush.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.live.dyhz.utils.KaiXinLog;

/**
 * 推流界面：摄像头预览 + 推流（这里预览是一块黑色的 View，推流只记下状态）
 */
public class LivePublisherActivity extends Fragment {
    /** 是否正在推流（全进程只有一路推流） */
    private static boolean pushing;
    private int activityType;
    private String pushUrl;
    private boolean frontCamera = true;

    public static boolean isPushing() {
        return pushing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View preview = new View(getActivity());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public void setActivityType(int type) {
        this.activityType = type;
    }

    /** 开始向 rtmpUrl 推流 */
    public void startPushLive(String rtmpUrl) {
        pushUrl = rtmpUrl;
        pushing = true;
        KaiXinLog.i(getClass(), "----开始推流----" + rtmpUrl + "---type---" + activityType);
    }

    /** 前后摄像头切换 */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** 对焦：event 为 null 时自动对焦 */
    public void touchFocusAutoOrControl(MotionEvent event) {
    }

    /** 美颜、美白等级，0 为关闭 */
    public void beauty(int beautyLevel, int whiteningLevel) {
        KaiXinLog.i(getClass(), "----美颜----" + beautyLevel + "," + whiteningLevel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 离开推流界面即停止推流
        if (pushUrl != null) {
            pushing = false;
            pushUrl = null;
        }
    }
}
