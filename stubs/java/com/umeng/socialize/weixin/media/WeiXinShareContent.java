// Stand-in for the old Umeng social SDK's com.umeng.socialize.weixin.media.WeiXinShareContent (not served by
// Maven Central). Share content for one platform; see BaseShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
