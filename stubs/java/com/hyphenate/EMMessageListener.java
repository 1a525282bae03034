// Stand-in for Hyphenate chat's com.hyphenate.EMMessageListener (not served by Maven Central).
// Events about messages; a message arrives when EMChatManager.receiveForTesting stands for another party.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
