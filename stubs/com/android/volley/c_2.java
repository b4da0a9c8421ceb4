// Stand-in for Volley's DefaultRetryPolicy under its obfuscated name.
package com.android.volley;

public class c_2 extends DefaultRetryPolicy {
    public c_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
