// Stand-in for Play Core's AppUpdateManagerFactory under its obfuscated name c_2 (a(context) is create).
package b.e.b.d.a.a;

import android.content.Context;

public class c_2 {

    public static b_2 a(Context context) {
        return new b_2();
    }
}
