/* Stand-in for PictureSelector 2.x's PictureSelectionModel (not served): the gallery's options. forResult picks the
 * media offered to PictureSelector (the first one in single mode, at most maxSelectNum; fewer than minSelectNum
 * cannot be confirmed), fills the cropped / compressed path with the picked file itself when crop / compress is on
 * (nothing is cropped or compressed on this host), and posts RESULT_OK to the activity's onActivityResult. Display
 * options (span count, sounds, animations, crop frame ...) are kept but have nothing to act on. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {

    private final Activity activity;
    /**
     * Stored but never read: the real library's gallery lists only media of this kind, while here
     * whatever was offered comes back, pictures and videos alike.
     */
    private final int mimeType;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private boolean previewEggs;
    private boolean camera = true;
    private boolean zoomAnim;
    private String imageFormat;
    private boolean enableCrop;
    private boolean compress;
    private boolean synOrAsy;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean freeStyleCropEnabled;
    private boolean circleDimmedLayer;
    private int cropWidth;
    private int cropHeight;
    private boolean rotateEnabled;
    private boolean scaleEnabled;
    private boolean gif;
    private boolean clickSound;
    private int minimumCompressSize;
    private int cropCompressQuality;
    private float sizeMultiplier = 1f;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        minSelectNum = n;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        imageSpanCount = n;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean b) {
        previewEggs = b;
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        camera = b;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        zoomAnim = b;
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean b) {
        enableCrop = b;
        return this;
    }

    public PictureSelectionModel compress(boolean b) {
        compress = b;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        synOrAsy = b;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean b) {
        freeStyleCropEnabled = b;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean b) {
        circleDimmedLayer = b;
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean b) {
        rotateEnabled = b;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean b) {
        scaleEnabled = b;
        return this;
    }

    public PictureSelectionModel isGif(boolean b) {
        gif = b;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean b) {
        clickSound = b;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        cropCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        sizeMultiplier = multiplier;
        return this;
    }

    /**
     * The real library starts its own picker activity for a result. This stub opens no screen; the
     * request code is only echoed back to onActivityResult.
     */
    public void forResult(int requestCode) {
        List<LocalMedia> picked = PictureSelector.takeOffered();
        int limit = selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, maxSelectNum);
        if (picked.size() > limit) {
            picked = new ArrayList<>(picked.subList(0, limit));
        }
        if (picked.isEmpty() || picked.size() < minSelectNum) {
            return;
        }
        for (LocalMedia media : picked) {
            // The real library writes the path of a cropped copy after its crop screen. Here the
            // original path is reused, so the crop settings change nothing.
            if (enableCrop && media.getCutPath() == null) {
                media.setCutPath(media.getPath());
            }
            // The real library makes a compressed copy. Here the compress path points at the cut
            // or original file, so the size and quality settings are ignored.
            if (compress && media.getCompressPath() == null) {
                media.setCompressPath(media.getCutPath() != null ? media.getCutPath() : media.getPath());
            }
        }
        final Intent data = new Intent();
        data.putExtra(PictureSelector.EXTRA_RESULT, new ArrayList<>(picked));
        new Handler(Looper.getMainLooper()).post(() -> deliver(requestCode, data));
    }

    private void deliver(int requestCode, Intent data) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            // Calling onActivityResult by reflection takes the place of the system delivering the
            // result. A result for an activity that is finishing or destroyed is dropped.
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                    Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the gallery's result", e);
        }
    }
}
