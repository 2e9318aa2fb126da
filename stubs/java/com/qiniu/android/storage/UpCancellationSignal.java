/* Stand-in for the Qiniu Android SDK's UpCancellationSignal (not served): asked while a file is sent; when it
 * answers true the upload stops and the completion handler gets a failed ResponseInfo. */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
