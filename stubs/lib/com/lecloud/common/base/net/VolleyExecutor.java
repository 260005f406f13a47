/*
 * Stand-in for the LeCloud SDK's VolleyExecutor (the SDK is served by no registry here): runs a
 * BaseRequest on a background thread over HttpURLConnection, parses the reply with the request's
 * parser and calls back on the main thread; after a failure it asks the retry policy, which
 * changes the request for the next try or gives up.
 */
package com.lecloud.common.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a.a.aa;
import com.lecloud.common.base.net.json.ResultJson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VolleyExecutor {

    private static VolleyExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized VolleyExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyExecutor();
        }
        return instance;
    }

    public void submit(final BaseRequest request) {
        executor.execute(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {
                final BaseCallback callback = request.callback;
                while (true) {
                    try {
                        final Object data = request.parser.parse(fetch(request));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(new ResultJson(data));
                            }
                        });
                        return;
                    } catch (Exception e) {
                        aa error = e instanceof aa ? (aa) e : new aa(e);
                        try {
                            if (request.retryPolicy == null) {
                                throw error;
                            }
                            request.retryPolicy.retry(request, error);
                        } catch (final aa giveUp) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail(giveUp);
                                }
                            });
                            return;
                        }
                    }
                }
            }
        });
    }

    private static String fetch(BaseRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setRequestMethod(request.method == 1 ? "POST" : "GET");
        conn.setConnectTimeout(request.connectTimeout);
        conn.setReadTimeout(request.readTimeout);
        try {
            if (conn.getResponseCode() != 200) {
                throw new aa("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
