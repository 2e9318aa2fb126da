/* Stand-in for the Qiniu Android SDK's UpCompletionHandler (not served): called on the main thread when an upload
 * ends; response is the upload server's JSON answer (null when there was none). */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
