/* Stand-in for the video effect module's MagicFilterType (not served): the filter applied to a video; the code
 * only names NONE. */
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE
}
