/*
 * Holds two separate helpers that keep no state. calcPhotoHeight turns a "width*height" size text
 * into a display height for a given width. showMediaImage queries the MediaStore for image file
 * paths and wraps each in an ImageInfo.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture sizes and the device's picture gallery.
 */
public class ImageUtils {

    /** One picture of the gallery. */
    public static class ImageInfo {
        public String filePath;
    }

    /**
     * Height of a picture shown at photoWidth pixels wide, keeping its proportions; size is
     * "width*height" in pixels ("800*600" at 400 gives 300). An unknown size gives a square.
     */
    public static int calcPhotoHeight(String size, int photoWidth) {
        if (size != null) {
            // The regex escapes '*', so "800*600" splits into two parts, while "800x600" stays one
            // part and falls through to the square.
            String[] parts = size.split("\\*");
            if (parts.length == 2) {
                try {
                    double w = Double.parseDouble(parts[0].trim());
                    double h = Double.parseDouble(parts[1].trim());
                    // A zero or negative side, as in "800*0", also gives the square, so there is
                    // never a division by zero.
                    if (w > 0 && h > 0) {
                        return (int) Math.round(photoWidth * h / w);
                    }
                } catch (NumberFormatException ignored) {
                    // falls through to the square
                }
            }
        }
        return photoWidth;
    }

    /** The gallery's pictures, newest first; empty when there are none or reading is not allowed. */
    public static List<ImageInfo> showMediaImage(Activity activity) {
        List<ImageInfo> list = new ArrayList<>();
        if (activity == null) {
            return list;
        }
        // Only the file path column is read.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query may return null, which leaves the list empty.
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows without a path are skipped.
                    if (path != null) {
                        ImageInfo info = new ImageInfo();
                        info.filePath = path;
                        list.add(info);
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing read permission throws SecurityException, and getColumnIndexOrThrow throws
            // IllegalArgumentException for an unknown column. Both are only logged and the list is
            // returned as it is. The cursor is still closed by try-with-resources.
            LogUtils.e("ImageUtils", "gallery not readable: " + e.getMessage());
        }
        return list;
    }
}
