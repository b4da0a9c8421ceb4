// Stand-in for Volley's DefaultRetryPolicy under its obfuscated name.
package b.a.a;

import com.android.volley.DefaultRetryPolicy;

public class c_2 extends DefaultRetryPolicy {
    public c_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
