/* Stand-in for Umeng share's SHARE_MEDIA (not served): the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four of the Umeng SDK's many platforms.
     */
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
