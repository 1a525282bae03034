// Stand-in for Hyphenate chat's com.hyphenate.chat.EMClient (a chat server, not served by Maven
// Central): the entry to an in-memory chat and group manager. Nobody signs in to it, so there is
// no current user.
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's chat id; null, as no one signs in to the stand-in. */
    public String getCurrentUser() {
        // Always null here; Hyphenate gives the signed-in user's name.
        return null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
