// Stand-in for the old Umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners (not
// served by Maven Central): only the listener type that the app names.
package com.umeng.socialize.controller.listener;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told about a posted share; the app passes none, so the stand-in calls nothing on it. */
    public interface SnsPostListener {
    }
}
