/*
 * Two static helpers for media paths. encodeUrl percent-encodes, one character at a time, whatever
 * may not stand in a URL. getFileFix cuts the extension off a file's name.
 */
package com.lorvaria.app.ui.widget.camera;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * File names and addresses of media files.
 */
public class FileUtils {
    /**
     * Upper-case hex digits for the two halves of each escaped byte.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The address made safe for a player or HTTP client: characters that may not stand in a URL
     * (spaces, Chinese file names ...) are percent-encoded as UTF-8; the URL's own punctuation and
     * existing %XX escapes are kept. Null stays null.
     */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url.length() + 16);
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (isAllowed(c)) {
                out.append(c);
            } else {
                // A surrogate pair is one code point and must be encoded as one, so both chars go
                // to UTF-8 together; an emoji becomes four escapes.
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < url.length() && Character.isLowSurrogate(url.charAt(end))) {
                    end++;
                }
                for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    // Masking after the shift undoes the sign extension of negative bytes. é is
                    // UTF-8 C3 A9, and (byte) 0xC3 >> 4 is -4, whose low four bits give C, so é
                    // becomes %C3%A9.
                    out.append('%').append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
                }
                // The loop adds one, so scanning resumes at the char after the last one encoded.
                i = end - 1;
            }
        }
        return out.toString();
    }

    private static boolean isAllowed(char c) {
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
            return true;
        }
        // % is kept as it stands, so an address that is already encoded is not encoded a second
        // time.
        return "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0;
    }

    /** The file's extension with its dot (".jpg"), or "" when the name has none. */
    public static String getFileFix(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A leading dot (.nomedia), a trailing dot (photo.) and a name with no dot all count as
        // having no extension.
        if (dot <= 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot);
    }
}
