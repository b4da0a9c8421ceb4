// Stand-in for Volley's StringRequest under its obfuscated name: l = getParams, g = getHeaders, a(boolean) = setShouldCache, a(policy) = setRetryPolicy.
package com.android.volley.c;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.request.StringRequest;

import java.util.Collections;
import java.util.Map;

public class b_2 extends StringRequest {
    public b_2(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    protected Map<String, String> l() {
        return null;
    }

    public Map<String, String> g() {
        return Collections.emptyMap();
    }

    @Override
    protected final Map<String, String> getParams() {
        return l();
    }

    @Override
    public final Map<String, String> getHeaders() {
        return g();
    }

    public void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void a(RetryPolicy retryPolicy) {
        setRetryPolicy(retryPolicy);
    }
}
