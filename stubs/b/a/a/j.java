// Stand-in for Volley's RequestQueue under its obfuscated name.
package b.a.a;

import com.android.volley.RequestQueue;

public class j extends RequestQueue {
}
