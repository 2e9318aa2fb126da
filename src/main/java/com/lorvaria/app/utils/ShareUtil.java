/*
 * Wraps the UMeng social share SDK so screens can send a link, an image path or a Bitmap to QQ,
 * WeChat, WeChat moments or Sina Weibo, and can copy text to the clipboard. The public
 * per-platform methods only pick a SHARE_MEDIA value and forward to one private builder per
 * content type. Each builder first asks UMShareAPI whether the target client is installed and
 * stops with a toast if it is not. Otherwise it builds the media object, attaches a fresh
 * ShareCallback and starts a ShareAction on the caller's Activity. Media objects and the clipboard
 * use the application context from BaseApplication, so the Activity is only needed to launch the
 * share.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

    /**
     * The application context is used so that neither the media objects nor the clipboard lookup
     * keep a reference to the calling Activity.
     */
    private static Context getContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    /**
     * UMShareAPI.get is called on every use rather than cached, so each helper works against
     * whatever instance the SDK returns for the application context.
     */
    private static UMShareAPI getApi() {
        return UMShareAPI.get(getContext());
    }


    /**
     * 释放资源
     */
    public static void release() {
        getApi().release();
    }


    /**
     * The link entry points differ only in the SHARE_MEDIA target: WX maps to WEIXIN, PYQ to
     * WEIXIN_CIRCLE and SINA to SINA.
     */
    public static void shareLinkByQQ(Activity activity, String url, String title, String des, String thumb) {
        shareLink(activity, SHARE_MEDIA.QQ, url, title, des, thumb);
    }

    public static void shareLinkByWX(Activity activity, String url, String title, String des, String thumb) {
        shareLink(activity, SHARE_MEDIA.WEIXIN, url, title, des, thumb);
    }

    public static void shareLinkByPYQ(Activity activity, String url, String title, String des, String thumb) {
        shareLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, des, thumb);
    }

    public static void shareLinkBySINA(Activity activity, String url, String title, String des, String thumb) {
        shareLink(activity, SHARE_MEDIA.SINA, url, title, des, thumb);
    }

    /**
     * The Bitmap overloads go through shareBitmap. The String overloads below take an image path
     * and go through shareImg, and Java picks between them by the type of the second argument.
     */
    public static void shareImgByWX(Activity activity, Bitmap bitmap, String title, String des) {
        shareBitmap(activity, SHARE_MEDIA.WEIXIN, bitmap, title, des);

    }

    public static void shareImgByQQ(Activity activity, Bitmap bitmap, String title, String des) {
        shareBitmap(activity, SHARE_MEDIA.QQ, bitmap, title, des);

    }

    public static void shareImgByPYQ(Activity activity, Bitmap bitmap, String title, String des) {
        shareBitmap(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, title, des);

    }

    public static void shareImgBySINA(Activity activity, Bitmap bitmap, String title, String des) {
        shareBitmap(activity, SHARE_MEDIA.SINA, bitmap, title, des);

    }

    public static void shareImgByWX(Activity activity, String imgPath, String title, String des) {
        shareImg(activity, SHARE_MEDIA.WEIXIN, imgPath, title, des);

    }

    public static void shareImgByQQ(Activity activity, String imgPath, String title, String des) {
        shareImg(activity, SHARE_MEDIA.QQ, imgPath, title, des);

    }

    public static void shareImgByPYQ(Activity activity, String imgPath, String title, String des) {
        shareImg(activity, SHARE_MEDIA.WEIXIN_CIRCLE, imgPath, title, des);

    }

    public static void shareImgBySINA(Activity activity, String imgPath, String title, String des) {
        shareImg(activity, SHARE_MEDIA.SINA, imgPath, title, des);

    }


    /**
     * Any string is copied as plain text under the fixed label "Label", replacing the current
     * primary clip. A success toast is always shown afterwards.
     */
    public static void copyUrl(String value) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", value);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showCustomToast("复制成功");

    }


    private static void shareLink(Activity activity, SHARE_MEDIA media, String url, String title, String des, String thumb) {
        // The install check comes first, so when the target client is missing nothing is built, no
        // share is started and the user only sees the toast.
        boolean installApp = getApi().isInstall(activity, media);
        if (!installApp) {
            ToastUtils.showCustomToast("还未安装客户端");
            return;
        }
        UMWeb web = new UMWeb(url);//跳转网页需要要的Url
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        // A null or empty thumb falls back to the app's icon_logo resource, so a link card always
        // carries a thumbnail.
        if (!TextUtils.isEmpty(thumb)) {
            web.setThumb(new UMImage(getContext(), thumb)); //缩略图
        } else {
            web.setThumb(new UMImage(getContext(), R.mipmap.icon_logo)); //缩略图

        }
        // Each share gets its own ShareCallback, and only failures produce visible feedback.
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(new ShareCallback())
                .share();
    }

    private static void shareImg(Activity activity, SHARE_MEDIA media, String imgPath, String title, String des) {
        boolean installApp = getApi().isInstall(activity, media);
        if (!installApp) {
            ToastUtils.showCustomToast("还未安装客户端");
            return;
        }
        // The string is passed to UMImage unchanged, so it may be any image source form the SDK
        // accepts.
        UMImage image = new UMImage(getContext(), imgPath);
        // The text is des followed directly by title with no separator, e.g. des "Hello" and title
        // "World" give "HelloWorld". A null part is concatenated as "null".
        new ShareAction(activity)
                .setPlatform(media)
                .withText(des + title)//分享内容
                .withMedia(image)//分享图片
                .setCallback(new ShareCallback())//回调监听器
                .share();
    }


    private static void shareBitmap(Activity activity, SHARE_MEDIA media, Bitmap bitmap, String title, String des) {
        boolean installApp = getApi().isInstall(activity, media);
        if (!installApp) {
            ToastUtils.showCustomToast("还未安装客户端");
            return;
        }
        // Same flow as shareImg, except that the image comes from an in-memory Bitmap.
        UMImage image = new UMImage(getContext(), bitmap);
        new ShareAction(activity)
                .setPlatform(media)
                .withText(des + title)//分享内容
                .withMedia(image)//分享图片
                .setCallback(new ShareCallback())
                .share();
    }

    /**
     * Unlike shareLink, no fallback thumbnail is set when thumb is empty, so the video card is
     * sent without one.
     */
    private static void shareVideo(Activity activity, SHARE_MEDIA media, String url, String title, String des, String thumb) {
        boolean installApp = getApi().isInstall(activity, media);
        if (!installApp) {
            ToastUtils.showCustomToast("还未安装客户端");
            return;
        }
        UMVideo video = new UMVideo(url);//视频的网址
        video.setTitle(title);//视频标题
        video.setDescription(des);//视频描述
        if (!TextUtils.isEmpty(thumb)) {
            video.setThumb(new UMImage(getContext(), thumb)); //视频缩略图

        }
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(video)
                .setCallback(new ShareCallback())//回调监听器
                .share();
    }


    /**
     * The listener is shared by all builders. Start, success and cancel are ignored, and an error
     * shows a toast with the throwable's message appended, which reads "null" when the throwable
     * carries no message.
     */
    private static class ShareCallback implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showCustomToast("分享出错," + throwable.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }

}
