// Stand-in for AndroidX Core's MenuItemCompat under its obfuscated name (a = getActionView).
package a.h.m;

import android.view.MenuItem;
import android.view.View;

public final class i {

    private i() {
    }

    public static View a(MenuItem item) {
        return item.getActionView();
    }
}
