// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI). WeChat sign-in is a sign-in service
// stand-in: it completes with an open id made once for this device (random, kept in
// SharedPreferences), so the app's own login/bind code runs. Callbacks come on the UI thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final UMShareAPI instance = new UMShareAPI();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs(activity).getBoolean("auth_" + platform, false);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        prefs(activity).edit().remove("auth_" + platform).apply();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /**
     * Opens no platform app: for any platform it marks it authorized and completes at once with
     * this device's stored openid, also given as uid, and a fixed name, where Umeng returns the
     * account data the platform sends.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences sp = prefs(activity);
        String openid = sp.getString("openid", null);
        if (openid == null) {
            // 每台设备生成一次，形如微信 openid 的 28 位
            openid = ("o" + UUID.randomUUID().toString().replace("-", "")).substring(0, 28);
            sp.edit().putString("openid", openid).apply();
        }
        sp.edit().putBoolean("auth_" + platform, true).apply();
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("name", "微信用户");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }
}
