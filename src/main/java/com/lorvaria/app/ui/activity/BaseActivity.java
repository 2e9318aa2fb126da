/*
 * Base of the app's screens, tying each one to its presenter and giving the view callbacks default
 * behaviour. onCreate marks the screen as the one in front, loads the user, sets up the status bar
 * and starts the presenter loader; onStart registers with EventBus if the screen has subscriber
 * methods, and onDestroy undoes that. Gallery picks go out through choosePicture and chooseVideo
 * and come back through onActivityResult into onPhotoCallback or onVideoCallback, which subclasses
 * override.
 */
package com.lorvaria.app.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.model.base.IBaseModel;
import com.lorvaria.app.mvp.presenter.base.BasePresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.mvp.view.base.IBaseView;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. The presenter comes from the loader that onCreateLoader makes (a
 * screen without one gets none); when it is delivered it is set in mPresenter and loaderFinish()
 * runs. Also: the signed-in user, a loading dialog, errors as toasts, the login screen when the
 * session has expired, and picking pictures or videos from the gallery.
 */
public abstract class BaseActivity<P extends BasePresenter<V, M>, V extends IBaseView, M extends IBaseModel>
        extends AppCompatActivity implements LoaderManager.LoaderCallbacks<P>, IBaseView {
    /**
     * A fixed id, so the LoaderManager finds the same loader, and so the same presenter, after the
     * activity is recreated.
     */
    private static final int PRESENTER_LOADER_ID = 1001;
    /**
     * Request codes that tell the picture and video results apart in onActivityResult; a
     * subclass's own request codes must differ from these.
     */
    private static final int REQUEST_PICTURE = 188;
    private static final int REQUEST_VIDEO = 189;

    /** The screen in front. */
    public static Activity activity;
    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    /**
     * Refreshed in onCreate and onResume, so a login or logout on another screen shows up when
     * this one comes back.
     */
    public UserDetail mUserDetail;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the static activity field; onResume sets it again because returning to a screen
        // does not run onCreate.
        activity = this;
        initUser();
        if (isInitSystemBar()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        // initLoader reuses an existing loader with this id after recreation, and onLoadFinished
        // then runs with the kept presenter, so loaderFinish runs again for the new instance.
        LoaderManager.getInstance(this).initLoader(PRESENTER_LOADER_ID, null, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        initUser();
    }

    /** Screens with @Subscribe methods that don't register themselves receive events from their start on. */
    private void registerEvents() {
        // Skips screens that registered themselves, since EventBus throws when an object is
        // registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        // getMethods lists public methods, inherited ones included, and EventBus subscriber
        // methods are public, so one @Subscribe is enough to register the screen.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                return;
            }
        }
    }

    /** Whether the base sets up the status bar; full-screen players say no. */
    protected boolean isInitSystemBar() {
        return true;
    }

    public void initUser() {
        mUserDetail = BaseApplication.getInstance().getUser_2();
    }

    @Override
    public Loader<P> onCreateLoader(int id, @Nullable Bundle args) {
        // The default factory returns null, so a screen that does not override this method has
        // mPresenter null.
        return new PresenterLoader<>(this, () -> null);
    }

    @Override
    public void onLoadFinished(Loader<P> loader, P presenter) {
        // Runs on the first load and again after recreation, e.g. after a rotation, with the same
        // presenter.
        mPresenter = presenter;
        loaderFinish();
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        // A loader reset detaches the presenter, so the screen drops its reference too.
        mPresenter = null;
    }

    /** Runs when the presenter is ready: screens send their first requests here. */
    public void loaderFinish() {
    }

    @Override
    public void showLoading(String content) {
        // Showing a dialog for a finishing activity fails, so requests that end late open nothing.
        if (isFinishing()) {
            return;
        }
        // One dialog per screen, made lazily and reused; it is cancelable, so the back key closes
        // it while the request goes on.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(true);
        }
        // Null or empty content sets an empty message, so the text of an earlier call is always
        // replaced.
        loadingDialog.setMessage(TextUtils.isEmpty(content) ? "" : content);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        hideLoading();
        // The dialog is hidden in every case, but errorCode -1 or an empty message shows no toast.
        if (errorCode != -1 && !TextUtils.isEmpty(msg)) {
            ToastUtils.showCustomToast(msg);
        }
    }

    @Override
    public void tokenInValid() {
        hideLoading();
        // Drops the stored user before opening the login screen, so initUser on any screen then
        // reads no user.
        BaseApplication.getInstance().setUserDetail(null);
        IntentUtils.goLogin(this);
    }

    /** Opens the gallery for up to maxCount pictures; the chosen paths arrive in onPhotoCallback. */
    public void choosePicture(Activity context, int maxCount) {
        // The given activity hosts the selector, so the result goes to that activity's
        // onActivityResult; a single pick when maxCount is 1, multiple when it is larger, and at
        // least one picture in either case.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .minSelectNum(1)
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(true)
                .compress(true)
                .forResult(REQUEST_PICTURE);
    }

    /** Opens the gallery for up to maxCount videos; they arrive in onVideoCallback. */
    public void chooseVideo(int maxCount) {
        // Unlike choosePicture, this always uses this screen as host, with no camera, compression
        // or minimum count.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(maxCount)
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .forResult(REQUEST_VIDEO);
    }

    /** The pictures chosen with choosePicture: compressed, else cropped, else original paths. */
    public void onPhotoCallback(List<String> photoList) {
    }

    public void onVideoCallback(List<LocalMedia> videoList) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, i.e. any result other than RESULT_OK, gives no callback at all rather
        // than an empty list.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICTURE) {
            List<String> paths = new ArrayList<>();
            // Takes the compressed path first, then the cropped one, then the original, e.g. a
            // picture with no compressed path but a crop yields its cut path.
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    paths.add(media.getCompressPath());
                } else if (!TextUtils.isEmpty(media.getCutPath())) {
                    paths.add(media.getCutPath());
                } else {
                    paths.add(media.getPath());
                }
            }
            onPhotoCallback(paths);
        } else if (requestCode == REQUEST_VIDEO) {
            onVideoCallback(PictureSelector.obtainMultipleResult(data));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, matching registerEvents, which may have left this
        // screen out.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideLoading();
        // Clears the static only while it still points here, since a newer screen may already have
        // set itself in onCreate or onResume.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
