// Stand-in for Volley's NetworkError: no reply came back (no connection, unknown host, broken transfer).
package com.android.volley.error;

public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
