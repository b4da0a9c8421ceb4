// Stand-in for Volley's RetryPolicy under its obfuscated name: a = getCurrentTimeout, b = getCurrentRetryCount, a(error) = retry.
package com.android.volley;

import com.android.volley.error.VolleyError;

public interface m extends RetryPolicy {
    int a();

    int b();

    void a(VolleyError error) throws VolleyError;

    @Override
    default int getCurrentTimeout() {
        return a();
    }

    @Override
    default int getCurrentRetryCount() {
        return b();
    }

    @Override
    default void retry(VolleyError error) throws VolleyError {
        a(error);
    }
}
