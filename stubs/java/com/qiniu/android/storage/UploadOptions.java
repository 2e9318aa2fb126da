/* Stand-in for the Qiniu Android SDK's UploadOptions (not served): extra form fields (params), the file's MIME type
 * (null: application/octet-stream), the progress handler and the cancellation signal of one upload. checkCrc is
 * kept but not used: the stand-in sends no checksum. */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {

    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        // Every param is sent, unlike Qiniu's SDK, which keeps only x: keys with values.
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
