/* Stand-in for PictureSelector 2.x's LocalMedia (not served): one picked picture or video: its path, and the
 * paths of its cropped and compressed copies (null when it was neither cropped nor compressed). */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * This stub's class is Serializable, where the real LocalMedia is Parcelable, so results travel
 * here as a serializable extra.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String cutPath;
    private String compressPath;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
