// Stand-in for AndroidX AppCompatActivity: a FragmentActivity with the support ActionBar and the app-wide night mode.
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;

    /** Night mode set by AppCompatDelegate goes into this activity's configuration (uiMode), so night resources apply. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES || mode == AppCompatDelegate.MODE_NIGHT_NO) {
            Configuration night = new Configuration();
            night.uiMode = mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            applyOverrideConfiguration(night);
        }
    }

    public ActionBar getSupportActionBar() {
        // The library gives null when the activity has no action bar; this stub always returns
        // one.
        if (actionBar == null) {
            actionBar = newActionBar();
        }
        return actionBar;
    }

    protected ActionBar newActionBar() {
        return new ActionBar(this);
    }

    /** As in AppCompat, a title set once the content view is in place shows in the action bar at once. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getWindow().peekDecorView() != null && getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    /** The action bar's home (up) item, when nothing else handled it, goes to onSupportNavigateUp(). */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item)
                || (item.getItemId() == android.R.id.home && onSupportNavigateUp());
    }

    /** No parent activity is declared, so there is nowhere to go up to. */
    public boolean onSupportNavigateUp() {
        // The library goes up to a declared parent activity; this stub always returns false.
        return false;
    }
}
