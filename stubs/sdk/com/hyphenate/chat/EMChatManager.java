// Stand-in for the Hyphenate IM SDK (EMChatManager): a sent message reaches the message
// listeners registered in this process.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        List<EMMessage> received = Collections.singletonList(message.received());
        for (EMMessageListener l : listeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                l.onCmdMessageReceived(received);
            } else {
                l.onMessageReceived(received);
            }
        }
    }
}
