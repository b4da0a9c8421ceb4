// Stand-in for AndroidX ActionBar: drives the activity's framework action bar (the theme's, or one set from a Toolbar); with none, the title goes to the activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    private android.app.ActionBar bar() {
        return activity.getActionBar();
    }

    /** setDisplayHomeAsUpEnabled() */
    public void u(boolean showHomeAsUp) {
        if (bar() != null) {
            bar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    /** setTitle(CharSequence) */
    public void y(CharSequence title) {
        if (bar() != null) {
            bar().setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    /** setTitle(int) */
    public void x(int resId) {
        y(activity.getText(resId));
    }

    /** setTitle(CharSequence), under other versions' names (A, a). */
    public void A(CharSequence title) {
        y(title);
    }

    public void a(CharSequence title) {
        y(title);
    }

    /** setTitle(int), under another version's name. */
    public void a(int resId) {
        x(resId);
    }

    /** setDisplayHomeAsUpEnabled(), under another version's name. */
    public void a(boolean showHomeAsUp) {
        u(showHomeAsUp);
    }

    /** getTitle() */
    public CharSequence l() {
        return bar() != null ? bar().getTitle() : activity.getTitle();
    }

    /** setBackgroundDrawable() */
    public void s(Drawable background) {
        if (bar() != null) {
            bar().setBackgroundDrawable(background);
        }
    }

    /** setHomeAsUpIndicator(Drawable) */
    public void v(Drawable indicator) {
        if (bar() != null) {
            bar().setHomeAsUpIndicator(indicator);
        }
    }
}
