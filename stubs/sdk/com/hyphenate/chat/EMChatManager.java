// Stand-in for the Hyphenate IM SDK (EMChatManager): a sent message reaches the message
// listeners registered in this process, except one sent by the logged-in user: as with the SDK,
// the sender's own messages are not pushed back to it (the screens show them locally). A
// chat-room message reaches every member; any other message only its addressee (to), so one for
// another account is not delivered here. A test makes another user's message with EMMessage.setFrom.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().currentUser();
        if (message.getFrom() != null && message.getFrom().equals(me)) {
            return;
        }
        if (message.getChatType() != EMMessage.ChatType.ChatRoom && (me == null || !me.equals(message.getTo()))) {
            return;
        }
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
