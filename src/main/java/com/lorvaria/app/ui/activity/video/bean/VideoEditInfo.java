/*
 * Holds one frame's image path, time and cover-selection flag.
 */
package com.lorvaria.app.ui.activity.video.bean;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;
    public boolean Select;
}
