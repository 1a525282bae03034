// Stand-in for Hyphenate chat's com.hyphenate.chat.EMChatManager (a chat server, not served by Maven
// Central). Conversations live in memory: sendMessage files the message under its conversation and
// succeeds. No other party exists: a caller's receiveForTesting stands for one.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /**
     * Every conversation by id. This is the manager's own map: lock it while reading it, as the
     * manager does while changing it.
     */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with the id, or null when there is none. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    /** Sends the message: it is filed under its conversation (made when new) at once. */
    public void sendMessage(EMMessage message) {
        // Filed at once without telling any listener; Hyphenate sends the message to the server
        // asynchronously.
        file(message);
    }

    /**
     * Another party's text message arrives: "from" wrote it in the conversation conversationId (a group,
     * a chat room or, one-to-one, "from" itself). It is filed there and the listeners hear of it.
     */
    public EMMessage receiveForTesting(String from, String conversationId, EMMessage.ChatType chatType, String text) {
        EMMessage message = new EMMessage(java.util.UUID.randomUUID().toString(), EMMessage.Type.TXT, chatType, from,
                conversationId, text, System.currentTimeMillis());
        file(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(java.util.Collections.singletonList(message));
        }
        return message;
    }

    private void file(EMMessage message) {
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat:
                type = EMConversation.EMConversationType.GroupChat;
                break;
            case ChatRoom:
                type = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                type = EMConversation.EMConversationType.Chat;
                break;
        }
        EMConversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation(message.getTo(), type);
                conversations.put(message.getTo(), conversation);
            }
        }
        conversation.addMessage(message);
    }

    /** The message with the id, from any conversation; null when there is none. */
    public EMMessage getMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                for (EMMessage message : conversation.getAllMessages()) {
                    if (msgId.equals(message.getMsgId())) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
