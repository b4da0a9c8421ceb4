// Stand-in for AndroidX Core's ActivityCompat under its obfuscated name (o = requestPermissions).
package androidx.core.app;

import android.app.Activity;

public class a_2 extends ActivityCompat {

    public static void o(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
