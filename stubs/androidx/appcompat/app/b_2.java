// Stand-in for AndroidX AlertDialog under its obfuscated name; a_2 is its Builder.
package androidx.appcompat.app;

import android.content.Context;

public class b_2 extends AlertDialog {
    protected b_2(Context context) {
        super(context);
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
