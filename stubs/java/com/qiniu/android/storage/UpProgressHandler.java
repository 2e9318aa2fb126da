/* Stand-in for the Qiniu Android SDK's UpProgressHandler (not served): called on the main thread while a file is
 * sent; percent is the part sent so far, from 0 to 1. */
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
