// Stand-in for Volley's Volley under its obfuscated name: a = newRequestQueue.
package b.a.a.r;

import android.content.Context;

import b.a.a.j;

import com.android.volley.toolbox.Volley;

public class h_2 extends Volley {
    public static j a(Context context) {
        return new j();
    }
}
