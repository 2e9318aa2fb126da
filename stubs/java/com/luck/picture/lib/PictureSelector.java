/* Stand-in for PictureSelector 2.x (not served): the device's gallery. There is no gallery on this host, so it
 * hands back what the caller or a test gives it: media put with offer(...) are what the user picks the next time a
 * gallery is opened; forResult then delivers them as RESULT_OK to the activity's onActivityResult, read back with
 * obtainMultipleResult(data). With nothing offered, the gallery is closed without a choice and nothing is delivered.
 * Previews (externalPicturePreview) show nothing here. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_RESULT = "com.luck.picture.lib.extra_result_media";

    private static final List<LocalMedia> OFFERED = new ArrayList<>();

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The media the user picks in the next gallery that is opened (test hook: the gallery's content). */
    public static void offer(List<LocalMedia> media) {
        synchronized (OFFERED) {
            OFFERED.clear();
            if (media != null) {
                OFFERED.addAll(media);
            }
        }
    }

    /** Takes the offered media, leaving none for the next gallery. */
    static List<LocalMedia> takeOffered() {
        synchronized (OFFERED) {
            List<LocalMedia> media = new ArrayList<>(OFFERED);
            OFFERED.clear();
            return media;
        }
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The body is empty in this stub. The real library opens its full-screen preview of the media
     * at this position.
     */
    public void externalPicturePreview(int position, List<LocalMedia> media) {
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Object media = data.getSerializableExtra(EXTRA_RESULT);
            if (media instanceof List) {
                return new ArrayList<>((List<LocalMedia>) media);
            }
        }
        return new ArrayList<>();
    }
}
