// Stand-in for the old Umeng social SDK's com.umeng.socialize.media.BaseShareContent (not served by
// Maven Central). The per-platform share content: text, title, target url and media.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    private String shareContent;
    private String title;
    private String targetUrl;
    private UMediaObject shareMedia;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }
}
