/*
 * Sets up the Hyphenate client and turns its global events into local broadcasts for the rest of
 * the app. init() stores the context, then registers one connection listener, one chat-room
 * listener and one message listener. Each listener ends in sendBroadcast, which needs that stored
 * context. Account removal and login elsewhere become account broadcasts, and chat-room changes
 * carry their values in a string array. Notice cmd messages are saved to the database before they
 * are broadcast. sendCmdContent goes the other way, sending the current member's action as a cmd
 * message to a fixed service account.
 */
package com.live.dyhz.huanxin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.constant.Constant;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.db.DBManager;

import java.util.List;

/**
 * 环信相关的单例帮助类。
 * 启动时（DemoApplication.onCreate）初始化环信并登记全局监听，把收到的事件转成各界面接收的本地广播：
 * 系统消息存进 notice 表，聊天室成员进出、聊天室解散、被移出聊天室，账号被删除或在其他设备登录。
 */
public class DemoHelper {
    private static DemoHelper instance;
    /**
     * Stored by init() and used for every local broadcast; it stays null until init() runs.
     */
    private Context appContext;

    private DemoHelper() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * appContext is set before the listeners are registered, because any callback ends in
     * sendBroadcast, which reads it. EMClient is initialized before listeners are added to it.
     */
    public void init(Context context) {
        appContext = context;
        EMClient.getInstance().init(context, new EMOptions());
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // Only these two disconnect codes produce a broadcast; any other error code is ignored
            // here.
            if (error == EMError.USER_REMOVED) {//账号被删除
                sendBroadcast(new Intent(Constant.ACCOUNT_REMOVED));
            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {//账号在其他设备登录
                sendBroadcast(new Intent(Constant.ACCOUNT_CONFLICT));
            }
        }
    };

    /** 聊天室事件：action_chat_room_chanaged_intent_keys 为 [roomId, roomName, participant]，加入为 [roomId, participant] */
    private EMChatRoomChangeListener chatRoomChangeListener = new EMChatRoomChangeListener() {
        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            // Destroy events carry only two values, [roomId, roomName], so receivers must read the
            // array according to the action.
            sendRoomBroadcast(Constant.ACTION_CHAT_ROOM_ONCHATROOMDESTROYED_CHANAGED, roomId, roomName);
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
            sendRoomBroadcast(Constant.ACTION_CHAT_ROOM_ONMEMBERJOINED_CHANAGED, roomId, participant);
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
            sendRoomBroadcast(Constant.ACTION_CHAT_ROOM_ONMEMBEREXITED_CHANAGED, roomId, roomName, participant);
        }

        @Override
        public void onRemovedFromChatRoom(String roomId, String roomName, String participant) {
            sendRoomBroadcast(Constant.ACTION_CHAT_ROOM_ONREMOVEDFROMCHATROOM_CHANAGED, roomId, roomName, participant);
        }
    };

    /** 透传消息 FXConstant.CMD_NOTICE_MSG：系统消息，内容（KEY_CMD_CONTENT）为 notice 表一行的 json */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Only cmd messages whose action equals CMD_NOTICE_MSG are saved and broadcast;
                // the rest are skipped.
                if (!FXConstant.CMD_NOTICE_MSG.equals(((EMCmdMessageBody) message.getBody()).action())) {
                    continue;
                }
                // A message without the attribute parses as an empty object, which is still saved
                // and broadcast with a null type extra.
                JSONObject notice = JSON.parseObject(message.getStringAttribute(FXConstant.KEY_CMD_CONTENT, "{}"));
                // The message time is stored as its decimal string alongside the notice.
                new DBManager().saveNotice(notice, String.valueOf(message.getMsgTime()));
                // One broadcast per notice, each sent after its row is saved, so a batch of three
                // notices sends three broadcasts.
                Intent intent = new Intent(Constant.ACTION_NOTICE_DATA_CHANGE);
                intent.putExtra("type", notice.getString("type"));
                sendBroadcast(intent);
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private void sendRoomBroadcast(String action, String... values) {
        // The values go in as one String[] extra under a single shared key, in the order passed.
        sendBroadcast(new Intent(action).putExtra(Constant.ACTION_CHAT_ROOM_CHANAGED_INTENT_KEYS, values));
    }

    private void sendBroadcast(Intent intent) {
        // Local broadcasts stay inside this process and reach only receivers registered with
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * 给客服账号（FXConstant.SERVICE_ID01）发一条透传消息，告知用户的操作。
     * type 写入 msg_type：0 退出登录，5 充值，6 注册。
     */
    public void sendCmdContent(String content, int type) {
        // Reads the current member, so a logged-in user is required; id, hx_id and name identify
        // the sender in the JSON.
        MemberVo member = DoControl.getInstance().getmMemberVo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("msg_type", type);
        jsonObject.put("id", member.getId());
        jsonObject.put("hx_id", member.getHx_id());
        jsonObject.put("name", member.getAccount_nameOrg());

        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The JSON text itself is the cmd action string. Incoming notices differ: they are matched
        // by action and read from the KEY_CMD_CONTENT attribute.
        cmdMsg.addBody(new EMCmdMessageBody(jsonObject.toJSONString()));
        cmdMsg.setTo(FXConstant.SERVICE_ID01);
        // No status callback is attached, so this method does not learn whether the message was
        // delivered.
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }
}
