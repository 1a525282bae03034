// Stand-in for Hyphenate easeui's com.hyphenate.easeui.domain.EaseUser (not served by Maven
// Central): a chat contact.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The display name; the stand-in keeps no nicknames, so it is the user name. */
    public String getNick() {
        return username;
    }
}
