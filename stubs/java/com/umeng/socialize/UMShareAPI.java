// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served by Maven Central).
// No platform SDK is present, so there is no result to route back: onActivityResult is a no-op.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Hands an activity result to the platform SDKs; the stand-in has none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
