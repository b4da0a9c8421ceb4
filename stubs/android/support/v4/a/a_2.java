// Stand-in for the support library's ActivityCompat (android.support.v4.a.a_2; a = requestPermissions).
package android.support.v4.a;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
