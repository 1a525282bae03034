// Stand-in for the old Umeng social SDK's com.umeng.socialize.media.QQShareContent (not served by Maven
// Central). Share content for one platform; see BaseShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
