// Stand-in for the old Umeng social SDK's com.umeng.socialize.controller.UMServiceFactory (not
// served by Maven Central). Hands out a share service that only records the content set on it;
// no platform is reached.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMServiceFactory {

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new Service();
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
    }
}
