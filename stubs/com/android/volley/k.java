// Stand-in for Volley's Response under its obfuscated name: b_2 = Listener (a = onResponse), a_2 = ErrorListener (a = onErrorResponse).
package com.android.volley;

import com.android.volley.error.VolleyError;

public class k extends Response {

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener {
        void a(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error);
        }
    }
}
