/*
 * Starts a QQ or WeChat sign-in for an activity. callThirdPart asks the Umeng share API whether
 * the platform's client is installed; if it is not, the user gets a toast naming the client, and
 * if it is, a toast that the sign-in failed.
 */
package com.lorvaria.app.service;

import android.app.Activity;

import com.lorvaria.app.listener.IThirdPartCallback;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ / WeChat sign-in (used to log in with, or bind, a third-party account). Stand-in: the
 * sign-in SDKs and their client apps can't be had on this host, so a call asks the share API
 * whether the client is installed and, as it never is, tells the user so; the callback, which
 * only carries a successful sign-in (logintype, uid, nickName), is then not called.
 */
public class ThirdPartService {

    private static ThirdPartService instance;

    /**
     * Private constructor: getInstance is the only way to obtain one, and it makes a single
     * instance lazily under the class lock.
     */
    private ThirdPartService() {
    }

    public static synchronized ThirdPartService getInstance() {
        if (instance == null) {
            instance = new ThirdPartService();
        }
        return instance;
    }

    /**
     * Starts the platform's sign-in; on success the callback gets the platform and the keys
     * logintype ("1" WeChat, "2" QQ), uid and nickName.
     */
    public void callThirdPart(SHARE_MEDIA platform, Activity activity, IThirdPartCallback callback) {
        // Any platform other than QQ gets the WeChat name in the messages, e.g. SHARE_MEDIA.QQ
        // shows "QQ" and every other value shows the WeChat name.
        String name = platform == SHARE_MEDIA.QQ ? "QQ" : "微信";
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.showCustomToast("还未安装" + name + "客户端");
            return;
        }
        // no sign-in SDK behind the stand-in: an installed client could still not sign in
        ToastUtils.showCustomToast(name + "授权失败");
    }
}
