// Stand-in for Volley's RetryPolicy: timeout of the next attempt and whether another attempt is allowed.
package com.android.volley;

import com.android.volley.error.VolleyError;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next attempt, or throws the error when no retry is left. */
    void retry(VolleyError error) throws VolleyError;
}
