// Stand-in for Volley's Request under its obfuscated name: x = getParams, P = setRetryPolicy, R = setShouldCache.
package b.a.a;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.util.Map;

public abstract class i<T> extends Request<T> {
    public i(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    protected Map<String, String> x() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return x();
    }

    public Request<?> P(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }

    public Request<?> R(boolean shouldCache) {
        return setShouldCache(shouldCache);
    }
}
