// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMMessage).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * Only Chat and ChatRoom exist here; the SDK's ChatType also has GroupChat.
     */
    public enum ChatType { Chat, ChatRoom }

    /**
     * Only text and command messages here; the SDK's Type also has image, voice, video, location
     * and file.
     */
    public enum Type { TXT, CMD }

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private boolean received;
    private Map<String, String> attributes = new HashMap<>();
    private long msgTime;

    private EMMessage(Type type) {
        this.type = type;
        this.from = EMClient.getInstance().currentUser();
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        EMMessage m = new EMMessage(Type.TXT);
        m.to = toUser;
        m.body = new EMTextMessageBody(content);
        return m;
    }

    /** 收到的一份拷贝：getUserName() 为发送者 */
    EMMessage received() {
        EMMessage m = new EMMessage(type);
        m.chatType = chatType;
        m.from = from;
        m.to = to;
        m.body = body;
        m.attributes = attributes;
        m.msgTime = msgTime;
        m.received = true;
        return m;
    }

    public Type getType() {
        return type;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /** 测试可用它造一条别的用户发来的消息 */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    /** 发出的时间（毫秒） */
    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getUserName() {
        return received ? from : to;
    }
}
