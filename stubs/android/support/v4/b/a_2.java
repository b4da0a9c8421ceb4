// Stand-in for the support library's ContextCompat (android.support.v4.b.a_2; a = checkSelfPermission).
package android.support.v4.b;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {

    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
