/*
 * Loads a fixed page holding one contenteditable block and a script object RE, and talks to it
 * both ways. Java calls RE functions through exec, and the page calls back through the Bridge
 * registered as RichBridge. Scripts sent before the page finishes loading are queued, then run in
 * order in onPageFinished. Every change of the HTML goes through changeHtml, which pushes the
 * previous value onto a bounded undo stack and tells the text listener. Bridge callbacks are
 * posted to the main thread before they touch this state.
 */
package com.lorvaria.rich.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * The app's rich-text editor: a WebView holding one editable block whose content is HTML. The
 * editor keeps that HTML in a field too, so getHtml() answers what was set with setHtml, inserted
 * with insertLink, typed in the page (reported back through a JavaScript bridge) or restored by
 * undo. Bold applies to the text typed next; the decoration listener hears which decorations are
 * on at the caret, the text-change listener hears every change of the HTML.
 */
public class RichEditor extends WebView {

    /** A decoration of the text at the caret. */
    public enum Type {
        BOLD
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * Entries beyond this many are dropped oldest first, so at most 50 undo steps are kept.
     */
    private static final int MAX_UNDO = 50;
    /**
     * The page's input listener reports every edit, and its selectionchange listener reports the
     * decorations at the caret. RE.focus puts the caret at the end of the block only when no
     * selection lies inside it.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;}"
            + "#editor{min-height:100%;padding:12px;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999999;}"
            + "#editor a{color:#4376FD;text-decoration:none;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.state=function(){var t=[];"
            + "if(document.queryCommandState('bold'))t.push('BOLD');"
            + "RichBridge.onDecoration(t.join(','));};"
            + "RE.changed=function(){RichBridge.onTextChange(RE.editor.innerHTML);RE.state();};"
            + "RE.setHtml=function(h){RE.editor.innerHTML=h;};"
            + "RE.setBold=function(){document.execCommand('bold',false,null);RE.state();};"
            + "RE.undo=function(){document.execCommand('undo',false,null);RE.changed();};"
            + "RE.insertHtml=function(h){RE.focus();document.execCommand('insertHTML',false,h);RE.changed();};"
            + "RE.focus=function(){RE.editor.focus();var s=window.getSelection();"
            + "if(s.rangeCount==0||!RE.editor.contains(s.anchorNode)){var r=document.createRange();"
            + "r.selectNodeContents(RE.editor);r.collapse(false);s.removeAllRanges();s.addRange(r);}};"
            + "RE.editor.addEventListener('input',RE.changed);"
            + "document.addEventListener('selectionchange',RE.state);"
            + "</script></body></html>";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds scripts waiting for the page. They are run and the list emptied once, in
     * onPageFinished; after that, exec runs scripts at once.
     */
    private final List<String> pendingScripts = new ArrayList<>();
    /**
     * Earlier HTML values, newest first. Push and pop work at the head, and trimming removes from
     * the tail.
     */
    private final Deque<String> history = new ArrayDeque<>();
    private boolean pageReady;
    private String html = "";
    /**
     * Whether bold was on at the caret at the last report. setBold uses it to work out the new
     * state.
     */
    private boolean bold;
    private OnTextChangeListener onTextChangeListener;
    private OnDecorationStateListener onDecorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Registering the bridge before the page loads lets the page's script call RichBridge from
        // its first event.
        addJavascriptInterface(new Bridge(), "RichBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set before the queue runs, so scripts sent from here on run at once.
                pageReady = true;
                for (String script : pendingScripts) {
                    evaluateJavascript(script, null);
                }
                pendingScripts.clear();
            }
        });
        // The page is loaded from the string, with the asset folder as its base URL, so relative
        // references in the content resolve against the app's assets.
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    private void exec(String script) {
        if (pageReady) {
            // Before the page is ready the script is queued, since RE does not exist until the
            // page's script has run.
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    private static String quote(String value) {
        // JSON quoting turns the value into a quoted, escaped JavaScript string literal that can
        // be pasted into a script. Null is quoted as an empty string.
        return JSONObject.quote(value == null ? "" : value);
    }

    private static String cssColor(int color) {
        // Android keeps alpha in 0..255 while CSS wants 0..1, so 255 becomes 1.000 and 128 about
        // 0.502. Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color) / 255f);
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // The ampersand is replaced first, so entities made by the later replacements are not
        // escaped twice: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Replaces the HTML, remembering the old one for undo, and tells the listener. */
    private void changeHtml(String newHtml) {
        String value = newHtml == null ? "" : newHtml;
        // An unchanged value neither adds an undo step nor calls the listener.
        if (value.equals(html)) {
            return;
        }
        // The value being replaced is pushed, so undo returns to it.
        history.push(html);
        while (history.size() > MAX_UNDO) {
            history.removeLast();
        }
        html = value;
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(html);
        }
    }

    private void notifyDecorations(List<Type> types) {
        // The bold state comes from the latest report, whether that came from the page or from
        // setBold.
        bold = types.contains(Type.BOLD);
        if (onDecorationStateListener != null) {
            onDecorationStateListener.onStateChangeListener(html, types);
        }
    }

    public void setEditorFontSize(int px) {
        // The style value is quoted, so 16 becomes the script RE.editor.style.fontSize="16px";
        exec("RE.editor.style.fontSize=" + quote(px + "px") + ";");
    }

    public void setEditorFontColor(int color) {
        exec("RE.editor.style.color=" + quote(cssColor(color)) + ";");
    }

    public void setEditorBackgroundColor(int color) {
        // The WebView's own background is set too, so the colour shows even before the page has
        // loaded.
        setBackgroundColor(color);
        exec("document.body.style.backgroundColor=" + quote(cssColor(color)) + ";");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder'," + quote(placeholder) + ");");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        onDecorationStateListener = listener;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String contents) {
        changeHtml(contents);
        // The stored value, with null already turned into an empty string, is what gets sent,
        // keeping the page and the field the same. An unchanged value still rewrites the block.
        exec("RE.setHtml(" + quote(html) + ");");
    }

    /** Inserts a link (e.g. a topic: href is its id) with the given text at the caret. */
    public void insertLink(String href, String title) {
        // Escaping stops quotes and angle brackets in href or title from ending the attribute or
        // tag: a title of a<b is inserted as a&lt;b.
        String link = "<a href=\"" + escape(href) + "\">" + escape(title) + "</a>&nbsp;";
        if (!pageReady) {
            // Until the page has loaded there is no caret, and the script puts the link at the end.
            changeHtml(html + link);
        }
        // The page inserts the link at the caret, or at the end when RE.focus finds no selection
        // in the block. Its changed call then reports the new HTML back through the bridge.
        exec("RE.insertHtml(" + quote(link) + ");");
    }

    /** Goes back to the HTML before the last change. */
    public void undo() {
        if (!history.isEmpty()) {
            // Undo pops without pushing, so it steps back through history and offers no redo. The
            // page gets the restored HTML through RE.setHtml, which does not report back.
            html = history.pop();
            exec("RE.setHtml(" + quote(html) + ");");
            if (onTextChangeListener != null) {
                onTextChangeListener.onTextChange(html);
            }
        }
    }

    /** Turns bold on or off for the text typed next. */
    public void setBold() {
        List<Type> types = new ArrayList<>();
        // The new state is the opposite of the last reported one and goes to the listener at once.
        // The page's own report after execCommand then replaces it.
        if (!bold) {
            types.add(Type.BOLD);
        }
        notifyDecorations(types);
        exec("RE.setBold();");
    }

    /** Gives the editor the focus with the caret at the end of the text. */
    public void focusEditor() {
        requestFocus();
        // RE.focus moves the caret to the end only when the selection is not already inside the
        // block.
        exec("RE.focus();");
    }

    /** What the page reports: typed changes and the decorations at the caret. */
    private class Bridge {

        @JavascriptInterface
        public void onTextChange(String value) {
            // JavascriptInterface methods run on a WebView background thread, so the change is
            // posted to the main thread, where the rest of the state is used.
            mainHandler.post(() -> changeHtml(value));
        }

        @JavascriptInterface
        public void onDecoration(String names) {
            mainHandler.post(() -> {
                List<Type> types = new ArrayList<>();
                if (!TextUtils.isEmpty(names)) {
                    // The page sends decoration names joined by commas, matching the enum constant
                    // names; an empty string means no decorations are on.
                    for (String name : names.split(",")) {
                        try {
                            types.add(Type.valueOf(name));
                        } catch (IllegalArgumentException ignored) {
                            // a decoration the editor does not name
                        }
                    }
                }
                notifyDecorations(types);
            });
        }
    }
}
