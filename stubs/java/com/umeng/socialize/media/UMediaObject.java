// Stand-in for Umeng share's com.umeng.socialize.media.UMediaObject (not served by Maven Central).
// Marker for anything that can be put into a share (images, web pages, per-platform contents).
package com.umeng.socialize.media;

public interface UMediaObject {
}
