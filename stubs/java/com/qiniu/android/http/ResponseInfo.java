/* Stand-in for the Qiniu Android SDK's ResponseInfo (not served): the outcome of one upload. statusCode is the
 * HTTP status of the upload server's answer, or a negative number when no answer came (the error says why). */
package com.qiniu.android.http;

public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
