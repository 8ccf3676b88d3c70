// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient): an in-process IM.
// 登录状态存在 SharedPreferences 里，重启后仍然有效（相当于 SDK 的自动登录）。
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String user, String pwd, EMCallBack callback) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            callback.onError(101, "用户名或密码为空");
            return;
        }
        prefs().edit().putString("user", user).apply();
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        prefs().edit().remove("user").apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return currentUser() != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** 当前登录的环信 id，未登录为 null */
    String currentUser() {
        return prefs().getString("user", null);
    }

    private SharedPreferences prefs() {
        try {
            // 没有 init(Context) 调用处，取进程的 Application
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("em_client", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
