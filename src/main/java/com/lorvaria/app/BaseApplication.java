/*
 * Starts the app's shared services and keeps the signed-in user in a static field mirrored to
 * MMKVUtils as JSON. onCreate sets up the store first and then restores the saved user;
 * setUserDetail updates both the field and the store, while isLogin reads only the field. The
 * other static fields carry the upload list and the chosen topic between screens.
 */
package com.lorvaria.app;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.listener.AppLifeCycleCallback;
import com.lorvaria.app.uinew.topic.bean.NewsTopicBean;
import com.lorvaria.app.utils.AppManager;
import com.lorvaria.app.utils.IntentUtils;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import car.network.utils.MMKVUtils;

/**
 * The app: holds the signed-in user (kept across starts in MMKVUtils), the articles being
 * uploaded and the topic chosen for the next post.
 */
public class BaseApplication extends Application {
    private static final String KEY_USER = "userDetail";
    private static BaseApplication instance;

    /** The signed-in user, or null. */
    public static UserDetail mUserDetail;
    /** Ids of the articles that UploadArticleService is sending. */
    public static List<String> articleId = new ArrayList<>();
    /** The topic picked for the post being written; the edit screens read it and clear it. */
    public static NewsTopicBean mTopicBean;

    static {
        // The static block runs when the class loads, before any layout is inflated, so every
        // SmartRefreshLayout gets the classic header and footer unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before anything that reads MMKVUtils, such as the saved-user restore below and
        // the network token interceptor, which would otherwise see no token.
        MMKVUtils.initialize(this);
        LitePal.initialize(this);
        FileDownloader.setup(this);
        AppManager.getInstance();
        registerActivityLifecycleCallbacks(new AppLifeCycleCallback());
        // Screen size in pixels, density and font scale are read once here into StaticFeild.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        StaticFeild.packageName = getPackageName();
        StaticFeild.width = metrics.widthPixels;
        StaticFeild.height = metrics.heightPixels;
        StaticFeild.density = metrics.density;
        StaticFeild.fontScale = getResources().getConfiguration().fontScale;
        String saved = MMKVUtils.getInstance().decodeString(KEY_USER);
        // A missing or empty saved string leaves no user; otherwise Gson rebuilds the UserDetail
        // written by setUserDetail.
        mUserDetail = TextUtils.isEmpty(saved) ? null : new Gson().fromJson(saved, UserDetail.class);
    }

    public UserDetail getUser_2() {
        return mUserDetail;
    }

    /** Saves the signed-in user; null signs out. */
    public void setUserDetail(UserDetail userDetail) {
        mUserDetail = userDetail;
        // Signing out also removes the "token" key that the network interceptor reads, so later
        // requests carry no token header.
        if (userDetail == null) {
            MMKVUtils.getInstance().remove(KEY_USER);
            MMKVUtils.getInstance().remove("token");
        } else {
            // Saved as JSON under the same key onCreate reads back on the next start; the token
            // itself is not written here.
            MMKVUtils.getInstance().encode(KEY_USER, new Gson().toJson(userDetail));
        }
    }

    public boolean isLogin() {
        return mUserDetail != null;
    }

    /** Whether a user is signed in; if not and goLogin is true, the login screen opens. */
    public boolean isLogin(boolean goLogin) {
        if (isLogin()) {
            return true;
        }
        if (goLogin) {
            // Opens the login screen from the application context, not from an activity.
            IntentUtils.goLogin(this);
        }
        return false;
    }
}
