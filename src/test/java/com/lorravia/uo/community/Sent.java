package com.lorravia.uo.community;

import com.lorravia.uo.StandIn;
import com.lorravia.uo.server.StubServer;

import java.util.Map;

/** What the app sent to the stand-in server, for the tests of the community, personal centre and clubs. */
public final class Sent {
    private Sent() {
    }

    /** The parameters of the last request to endpoint {@code name} (without ".do"), or null when none was sent. */
    public static Map<String, String> last(String name) {
        Map<String, String> found = null;
        for (StubServer.Request request : StandIn.server().requests()) {
            if (name.equals(request.name())) {
                found = request.params();
            }
        }
        return found;
    }
}
