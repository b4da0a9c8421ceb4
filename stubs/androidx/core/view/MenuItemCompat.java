// Stand-in for AndroidX Core's MenuItemCompat: hands getActionView to the framework MenuItem.
package androidx.core.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

    private MenuItemCompat() {
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
