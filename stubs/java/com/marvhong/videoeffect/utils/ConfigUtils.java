/* Stand-in for the video effect module's ConfigUtils (not served): the shared setting of the video filter in use. */
package com.marvhong.videoeffect.utils;

import com.marvhong.videoeffect.helper.MagicFilterType;

public final class ConfigUtils {

    private static final ConfigUtils INSTANCE = new ConfigUtils();

    private MagicFilterType magicFilterType = MagicFilterType.NONE;

    private ConfigUtils() {
    }

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public void setMagicFilterType(MagicFilterType type) {
        magicFilterType = type;
    }
}
