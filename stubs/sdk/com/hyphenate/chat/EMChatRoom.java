// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMChatRoom).
package com.hyphenate.chat;

public class EMChatRoom {
    private final String id;

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getName() {
        return id;
    }
}
