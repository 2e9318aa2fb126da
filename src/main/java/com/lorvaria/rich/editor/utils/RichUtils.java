/*
 * Static text helpers for the editor's HTML, working with regular expressions alone.
 */
package com.lorvaria.rich.editor.utils;

/**
 * Helpers for the editor's HTML.
 */
public class RichUtils {

    private RichUtils() {
    }

    /**
     * The text of an HTML fragment without its markup: tags are dropped (a line break or a
     * paragraph end counts as one line break) and the common character entities are decoded.
     * Example: "a<b>b</b>&nbsp;&amp;" gives "ab &". Null gives "".
     */
    public static String returnOnlyText(String html) {
        if (html == null) {
            return "";
        }
        // Line breaks and paragraph boundaries become newlines before the other tags are stripped.
        // A lone opening or closing p tag adds no newline.
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</p>\\s*<p[^>]*>", "\n")
                .replaceAll("<[^>]*>", "");
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
    }
}
