// Stand-in for the Hyphenate IM SDK (EMChatRoomManager): chat rooms and their members in memory.
// Another member joining or leaving reaches the chat-room listeners of this process while its
// logged-in user is in that room; the user's own joining and leaving is not pushed back. A test
// makes another user's side with memberJoins / memberLeaves, as EMMessage.setFrom makes another
// user's message.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final Map<String, Set<String>> rooms = new HashMap<>();
    final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user = EMClient.getInstance().currentUser();
        if (user == null) {
            callback.onError(201, "User is not logged in");
            return;
        }
        members(roomId).add(user);
        callback.onSuccess(new EMChatRoom(roomId));
    }

    public synchronized void leaveChatRoom(String roomId) {
        members(roomId).remove(EMClient.getInstance().currentUser());
    }

    /** 另一位用户 user 进入聊天室 */
    public synchronized void memberJoins(String roomId, String user) {
        members(roomId).add(user);
        if (isMember(roomId)) {
            for (EMChatRoomChangeListener l : listeners) {
                l.onMemberJoined(roomId, user);
            }
        }
    }

    /** 另一位用户 user 离开聊天室（主播结束直播时也离开他的聊天室） */
    public synchronized void memberLeaves(String roomId, String user) {
        members(roomId).remove(user);
        if (isMember(roomId)) {
            for (EMChatRoomChangeListener l : listeners) {
                l.onMemberExited(roomId, new EMChatRoom(roomId).getName(), user);
            }
        }
    }

    /** pageNum 从 0 开始 */
    public synchronized List<String> fetchChatRoomMembers(String roomId, int pageNum, int pageSize)
            throws HyphenateException {
        if (!rooms.containsKey(roomId)) {
            throw new HyphenateException("chat room not found: " + roomId);
        }
        List<String> all = new ArrayList<>(rooms.get(roomId));
        int from = Math.min(all.size(), pageNum * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** 本进程登录的用户在不在这个聊天室里 */
    private boolean isMember(String roomId) {
        return members(roomId).contains(EMClient.getInstance().currentUser());
    }

    private Set<String> members(String roomId) {
        Set<String> set = rooms.get(roomId);
        if (set == null) {
            set = new LinkedHashSet<>();
            rooms.put(roomId, set);
        }
        return set;
    }
}
