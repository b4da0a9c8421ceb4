// Stand-in for Volley's Request: one HTTP call (GET, or POST of getParams() form-encoded) run by a RequestQueue, delivered on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    private boolean shouldCache = true;

    public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Form fields of a POST; null sends an empty body. */
    protected Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** false asks the HTTP stack not to answer from (or store in) its cache. */
    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    protected abstract T parseNetworkResponse(NetworkResponse response);

    /** The body decoded with the charset of Content-Type (UTF-8 when none is given). */
    protected static String bodyText(NetworkResponse response) {
        Charset charset = StandardCharsets.UTF_8;
        String type = response.headers.get("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(p.substring(8).replace("\"", ""));
                    } catch (IllegalArgumentException ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
        }
        return new String(response.data, charset);
    }

    /**
     * Runs on a queue thread. Each failed attempt goes to the retry policy, which throws when no
     * retry is left; a policy that never throws retries for ever, as in Volley.
     */
    void run() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            try {
                T result = parseNetworkResponse(perform(retryPolicy.getCurrentTimeout()));
                main.post(() -> {
                    if (listener != null) listener.onResponse(result);
                });
                return;
            } catch (VolleyError error) {
                try {
                    retryPolicy.retry(error);
                } catch (VolleyError last) {
                    main.post(() -> {
                        if (errorListener != null) errorListener.onErrorResponse(last);
                    });
                    return;
                }
            }
        }
    }

    private NetworkResponse perform(int timeoutMs) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(shouldCache);
            for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == Method.POST) {
                byte[] body = encode(getParams());
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    data = stream.readAllBytes();
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    headers.put(field.getKey(), field.getValue().get(0));
                }
            }
            NetworkResponse response = new NetworkResponse(status, data, headers);
            if (status < 200 || status > 299) throw new VolleyError(response);
            return response;
        } catch (SocketTimeoutException e) {
            throw new VolleyError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** key=value pairs joined by '&', URL-encoded as UTF-8; a null value is sent empty. */
    private static byte[] encode(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
