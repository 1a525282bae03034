// Stand-in for the old Umeng social SDK's com.umeng.socialize.controller.UMSocialService (not served
// by Maven Central). Holds what a later share would send.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

    void setShareContent(String shareContent);

    void setShareMedia(UMediaObject media);

    SocializeConfig getConfig();

    /** Shares what was set to {@code platform}; the stand-in reaches no platform. */
    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
