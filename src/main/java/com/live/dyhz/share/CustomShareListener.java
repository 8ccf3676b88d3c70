/*
 * Shows a toast for each outcome of a share, using the platform enum's string form in the text; a
 * started share shows nothing.
 */
package com.live.dyhz.share;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调：按结果提示成功、失败或取消。
 */
public class CustomShareListener implements UMShareListener {
    private final Activity mActivity;

    public CustomShareListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A null Throwable gives just "分享失败". Otherwise its message is appended, and a null
        // message appears as the text "null".
        Toast.makeText(mActivity, "分享失败" + (t == null ? "" : t.getMessage()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}
