/*
 * Stand-in for afinal's FinalHttp (the afinal library is served by no registry here).
 * Real HTTP through HttpURLConnection on a background thread; the params' values are taken when
 * the call is made, and the callback runs on the main thread: onStart, then onSuccess with the
 * body, or onFailure with the error.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final String BOUNDARY = "----afinal-stand-in-boundary";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 30000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send("GET", url, null, callBack);
    }

    public <T> void post(String url, AjaxCallBack<T> callBack) {
        send("POST", url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send("POST", url, params, callBack);
    }

    private <T> void send(final String method, final String url, AjaxParams given,
                          final AjaxCallBack<T> callBack) {
        final AjaxParams params = given == null ? null : new AjaxParams();
        if (given != null) {
            params.getUrlParams().putAll(given.getUrlParams());
            params.getFileParams().putAll(given.getFileParams());
        }
        // onStart runs here, synchronously on the calling thread, before the request is queued;
        // afinal instead calls it later from its background task through the main thread.
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params, callBack);
                    handler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callBack.onSuccess((T) body);
                        }
                    });
                } catch (final HttpError e) {
                    failure(callBack, e, e.code, e.getMessage());
                } catch (final Exception e) {
                    failure(callBack, e, 0, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private <T> void failure(final AjaxCallBack<T> callBack, final Throwable t, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, code, msg);
            }
        });
    }

    private <T> String request(String method, String url, AjaxParams params, final AjaxCallBack<T> callBack)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method);
        try {
            if (params != null) {
                conn.setDoOutput(true);
                if (params.isMultipart()) {
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    writeMultipart(conn.getOutputStream(), params, callBack);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.getParamString().getBytes("UTF-8"));
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpError(code, conn.getResponseMessage());
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private <T> void writeMultipart(OutputStream out, AjaxParams params, final AjaxCallBack<T> callBack)
            throws IOException {
        for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, AjaxParams.FilePart> e : params.getFileParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            byte[] data = readBytes(e.getValue().stream);
            out.write(data);
            out.write("\r\n".getBytes("UTF-8"));
            // onLoading is sent only once per file, with count and current both set to the full
            // size after the whole file is written, and getRate is ignored; afinal uses the rate
            // to space out its onLoading calls.
            if (callBack.isProgress()) {
                final long size = data.length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(size, size);
                    }
                });
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
