// Stand-in for the Support Library ActionBar: the AndroidX ActionBar under its old name (its a(...) names are there).
package android.support.v7.app;

import android.app.Activity;

import androidx.appcompat.app.a_2;

public class ActionBar extends a_2 {
    ActionBar(Activity activity) {
        super(activity);
    }
}
