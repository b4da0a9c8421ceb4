// Stand-in for AndroidX ActionBar: drives the activity's framework action bar (the theme's, or one set from a Toolbar); with none, the title goes to the activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Unlike the library's abstract ActionBar, this forwards each call to activity.getActionBar() and
 * skips the call when there is none.
 */
public class ActionBar {
    private final Activity activity;

    protected ActionBar(Activity activity) {
        this.activity = activity;
    }

    private android.app.ActionBar bar() {
        return activity.getActionBar();
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (bar() != null) {
            bar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    public void setTitle(CharSequence title) {
        if (bar() != null) {
            bar().setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    public void setTitle(int resId) {
        setTitle(activity.getText(resId));
    }

    public CharSequence getTitle() {
        return bar() != null ? bar().getTitle() : activity.getTitle();
    }

    public void setBackgroundDrawable(Drawable background) {
        if (bar() != null) {
            bar().setBackgroundDrawable(background);
        }
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        if (bar() != null) {
            bar().setHomeAsUpIndicator(indicator);
        }
    }
}
