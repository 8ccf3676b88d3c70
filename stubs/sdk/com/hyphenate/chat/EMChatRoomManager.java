// Stand-in for the Hyphenate IM SDK (EMChatRoomManager): chat rooms and their members in memory.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatRoomManager {
    private final Map<String, Set<String>> rooms = new HashMap<>();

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

    private Set<String> members(String roomId) {
        Set<String> set = rooms.get(roomId);
        if (set == null) {
            set = new LinkedHashSet<>();
            rooms.put(roomId, set);
        }
        return set;
    }
}
