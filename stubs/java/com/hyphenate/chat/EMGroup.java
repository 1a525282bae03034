// Stand-in for Hyphenate chat's com.hyphenate.chat.EMGroup (not served by Maven Central): a chat
// group as the stand-in chat server keeps it.
package com.hyphenate.chat;

public class EMGroup {

    private final String groupId;
    private String groupName;
    private boolean msgBlocked;

    EMGroup(String groupId) {
        this.groupId = groupId;
        this.groupName = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized boolean isMsgBlocked() {
        return msgBlocked;
    }

    synchronized void setMsgBlocked(boolean msgBlocked) {
        this.msgBlocked = msgBlocked;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
