/* Stand-in for the Qiniu Android SDK's UploadManager (not served): put() sends the file on a background thread as a
 * multipart/form-data POST (fields: token, key, the options' params, then file) to the upload server named by
 * upload.url in car/network/network.properties (default http://127.0.0.1:18080/upload), reports progress through
 * the options' UpProgressHandler, and calls the UpCompletionHandler on the main thread with the HTTP status
 * (isOK when 200) and the JSON body of the answer. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {

    private static final String SETTINGS = "car/network/network.properties";
    private static final String DEFAULT_URL = "http://127.0.0.1:18080/upload";
    private static final int CHUNK = 64 * 1024;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "qiniu-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String uploadUrl;

    public UploadManager() {
        uploadUrl = readUploadUrl();
    }

    private static String readUploadUrl() {
        Properties properties = new Properties();
        try (InputStream in = UploadManager.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ignored) {
            // no settings file: the default address is used
        }
        String url = properties.getProperty("upload.url");
        return url == null || url.trim().isEmpty() ? DEFAULT_URL : url.trim();
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        EXECUTOR.execute(() -> {
            ResponseInfo info;
            JSONObject body = null;
            try {
                Object[] answer = send(filePath, key, token, opts);
                info = (ResponseInfo) answer[0];
                body = (JSONObject) answer[1];
            } catch (CancelledException e) {
                info = new ResponseInfo(-2, "cancelled by user");
            } catch (IOException | RuntimeException e) {
                info = new ResponseInfo(-1, e.toString());
            }
            final ResponseInfo result = info;
            final JSONObject response = body;
            mainHandler.post(() -> completionHandler.complete(key, result, response));
        });
    }

    private static final class CancelledException extends IOException {
    }

    private Object[] send(String filePath, String key, String token, UploadOptions opts) throws IOException {
        // Unlike the Qiniu SDK, nothing else is checked before sending. A bad or null token, or an
        // empty file, still goes out as a request here. The SDK ends such uploads with an error
        // code and sends nothing.
        if (filePath == null || !new File(filePath).isFile()) {
            return new Object[]{new ResponseInfo(-3, "file not found: " + filePath), null};
        }
        File file = new File(filePath);
        String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        appendField(head, boundary, "token", token);
        appendField(head, boundary, "key", key);
        if (opts.params != null) {
            for (Map.Entry<String, String> e : opts.params.entrySet()) {
                appendField(head, boundary, e.getKey(), e.getValue());
            }
        }
        String fileName = key != null ? key : file.getName();
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                .append(fileName.replace("\"", "_")).append("\"\r\n")
                .append("Content-Type: ")
                .append(opts.mimeType != null ? opts.mimeType : "application/octet-stream").append("\r\n\r\n");
        byte[] preamble = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] epilogue = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long fileLength = file.length();

        // Every upload is one multipart POST to the configured address, whatever the file's size.
        // The Qiniu SDK sends large files in resumable blocks to its own upload hosts.
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(preamble.length + fileLength + epilogue.length);
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(preamble);
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                        throw new CancelledException();
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    reportProgress(opts, key, fileLength == 0 ? 1.0 : (double) sent / fileLength);
                }
                if (fileLength == 0) {
                    reportProgress(opts, key, 1.0);
                }
                out.write(epilogue);
            }
            int status = connection.getResponseCode();
            InputStream answer = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = answer == null ? "" : readAll(answer);
            JSONObject json = null;
            String error = null;
            try {
                json = text.trim().isEmpty() ? null : new JSONObject(text);
            } catch (JSONException e) {
                error = "answer is not JSON: " + text;
            }
            if (status != 200 && error == null) {
                error = json != null ? json.optString("error", text) : "HTTP " + status;
            }
            return new Object[]{new ResponseInfo(status, error), json};
        } finally {
            connection.disconnect();
        }
    }

    private void reportProgress(UploadOptions opts, String key, double percent) {
        if (opts.progressHandler != null) {
            final double p = Math.min(1.0, percent);
            mainHandler.post(() -> opts.progressHandler.progress(key, p));
        }
    }

    private static void appendField(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value == null ? "" : value).append("\r\n");
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
