package com.lorvaria.app.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Receives a SHARE_MEDIA platform value together with a map of string results.
 */
public interface IThirdPartCallback {

    void onCallback(SHARE_MEDIA share_media, Map<String, String> data);
}
