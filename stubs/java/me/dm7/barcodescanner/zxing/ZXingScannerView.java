/* Stand-in for ZXingScannerView of barcodescanner 1.9 (me.dm7, not served): the camera's QR-code scanner. There is
 * no camera on this host, so it hands back what the caller or a test gives it: the text put with offer(...) is the
 * code that the next started camera reads; startCamera hands it to the result handler, on the main thread. With
 * nothing offered, the camera reads nothing. */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static String offered;

    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    /** The code that the next started camera reads (test hook: what is held before the camera). */
    public static synchronized void offer(String text) {
        offered = text;
    }

    private static synchronized String takeOffered() {
        String text = offered;
        offered = null;
        return text;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        String text = takeOffered();
        if (text != null) {
            post(() -> {
                if (resultHandler != null) {
                    resultHandler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
                }
            });
        }
    }

    /**
     * Does nothing here, unlike the library, where stopCamera stops the preview and releases the
     * camera.
     */
    public void stopCamera() {
    }
}
