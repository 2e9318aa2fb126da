/* Stand-in for Umeng share's UMVideo (not served): a video address to share. */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
