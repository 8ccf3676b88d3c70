// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMChatRoomChangeListener): changes of the chat
// rooms the logged-in user is in.
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(String roomId, String roomName, String participant);
}
