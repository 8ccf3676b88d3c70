// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient): an in-process IM.
// 登录状态存在 SharedPreferences 里，重启后仍然有效（相当于 SDK 的自动登录）。
// 同一账号在另一台设备登录、账号被服务器删除：本机的登录随之结束，连接监听收到原因。
// 测试用 loginOnAnotherDevice / removeAccount 扮演另一台设备和服务器，如同 EMMessage.setFrom 造别人的消息。
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;

    public static EMClient getInstance() {
        return instance;
    }

    /** 进程启动时初始化一次：之前（上一个进程）登记的监听不再有效 */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        connectionListeners.clear();
        chatManager.listeners.clear();
        chatroomManager.listeners.clear();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** 另一台设备用 user 登录：本机正登录着这个账号时，这里的登录结束 */
    public void loginOnAnotherDevice(String user) {
        disconnect(user, EMError.USER_LOGIN_ANOTHER_DEVICE);
    }

    /** 服务器删除账号 user */
    public void removeAccount(String user) {
        disconnect(user, EMError.USER_REMOVED);
    }

    private void disconnect(String user, int error) {
        if (!user.equals(currentUser())) {
            return;
        }
        prefs().edit().remove("user").apply();
        for (EMConnectionListener l : connectionListeners) {
            l.onDisconnected(error);
        }
    }

    /**
     * Any non-empty user and password logs in at once, unlike the SDK, which checks them with the
     * Hyphenate server and reports a wrong password through onError.
     */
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

    /**
     * True whenever a user is saved, unlike the SDK, where it reflects the live server connection.
     */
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
        return context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }
}
