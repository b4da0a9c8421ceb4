// Stand-in for the Support Library ActionBar: the AndroidX ActionBar under its old name.
package android.support.v7.app;

import android.app.Activity;

public class ActionBar extends androidx.appcompat.app.ActionBar {
    /**
     * Unlike the library's abstract ActionBar, this one is concrete and built from its Activity.
     */
    ActionBar(Activity activity) {
        super(activity);
    }
}
