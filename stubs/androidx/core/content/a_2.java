// Stand-in for AndroidX Core's ContextCompat under its obfuscated name (a = checkSelfPermission).
package androidx.core.content;

import android.content.Context;

public class a_2 extends ContextCompat {

    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
