// Stand-in for Hyphenate chat's com.hyphenate.chat.EMGroupManager (a chat server, not served by
// Maven Central). The app's own server makes the chat groups and hands out their ids, so this
// stand-in knows a group as soon as it is asked about it and accepts every request on it; a
// request without a group id is refused with a HyphenateException.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<String> joined = new ArrayList<String>();

    EMGroupManager() {
    }

    /** The group with the id. */
    public synchronized EMGroup getGroup(String groupId) {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    /** The groups the user has joined. */
    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        List<EMGroup> result = new ArrayList<EMGroup>();
        for (String groupId : joined) {
            result.add(groups.get(groupId));
        }
        return result;
    }

    /** Asks to join the group; the stand-in server lets the user in. */
    public synchronized void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        // Joins at once; Hyphenate only sends a request that the group owner must approve.
        EMGroup group = require(groupId);
        if (!joined.contains(group.getGroupId())) {
            joined.add(group.getGroupId());
        }
    }

    /** The group's owner adds users to it; the stand-in server accepts them. */
    public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        // newmembers is ignored because no member list is kept; Hyphenate adds them to the group.
        require(groupId);
    }

    /** The group's owner removes a user from it; the stand-in server accepts it. */
    public synchronized void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        require(groupId);
        if (username == null || username.length() == 0) {
            throw new HyphenateException("user name is empty");
        }
    }

    public synchronized void changeGroupName(String groupId, String changedName) throws HyphenateException {
        require(groupId).setGroupName(changedName);
    }

    /** Stops the group's messages from being notified. */
    public synchronized void blockGroupMessage(String groupId) throws HyphenateException {
        require(groupId).setMsgBlocked(true);
    }

    public synchronized void unblockGroupMessage(String groupId) throws HyphenateException {
        require(groupId).setMsgBlocked(false);
    }

    private EMGroup require(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException("group id is empty");
        }
        return group;
    }
}
