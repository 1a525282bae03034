package com.lorravia.uo.activity.club.util;

import android.app.Activity;

import com.hyphenate.chat.EMClient;

/**
 * Keeps the chat client's list of joined clubs (chat groups) in step for the club screens. Made by
 * the club list once a conversation changes: it fetches the joined groups from the chat server on
 * a worker thread, so that group conversations that just appeared are known to the client.
 */
public class ClubHelper {

    private final Activity activity;

    public ClubHelper(Activity activity) {
        this.activity = activity;
        // Every new instance starts one more fetch. The result isn't passed back, and a failure is
        // only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking network call, so it must stay off the main thread.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
