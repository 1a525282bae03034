// Stand-in for the old Umeng social SDK's com.umeng.socialize.controller.UMServiceFactory (not
// served by Maven Central). Hands out a share service that only records the content set on it;
// no platform is reached.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMServiceFactory {

    private UMServiceFactory() {
    }

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    /** One service per descriptor, so a share sees the content that a screen set under the same descriptor. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new Service();
            services.put(descriptor, service);
        }
        return service;
    }

    private static class Service implements UMSocialService {
        private final SocializeConfig config = new SocializeConfig();
        private final List<UMediaObject> media = new ArrayList<UMediaObject>();
        private String shareContent;

        @Override
        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        @Override
        public void setShareMedia(UMediaObject item) {
            media.add(item);
        }

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        }
    }
}
