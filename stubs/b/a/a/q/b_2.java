// Stand-in for Volley's StringRequest under its obfuscated name: the body as text.
package b.a.a.q;

import b.a.a.i;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class b_2 extends i<String> {
    public b_2(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        return bodyText(response);
    }
}
