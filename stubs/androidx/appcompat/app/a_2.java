// Stand-in for AndroidX ActionBar under its obfuscated name (what AppCompatActivity.L() hands out).
package androidx.appcompat.app;

import android.app.Activity;

public class a_2 extends ActionBar {
    protected a_2(Activity activity) {
        super(activity);
    }
}
