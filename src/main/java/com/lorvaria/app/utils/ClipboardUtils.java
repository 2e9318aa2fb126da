/*
 * Copies text to the system clipboard with one static call.
 */
package com.lorvaria.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public class ClipboardUtils {

    /** Puts the text on the clipboard as plain text. */
    public static void CopyContentToClipboard(Context context, String content) {
        // A null context or null text does nothing. An empty string is still copied.
        if (context == null || content == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip's label is "content".
            manager.setPrimaryClip(ClipData.newPlainText("content", content));
        }
    }
}
