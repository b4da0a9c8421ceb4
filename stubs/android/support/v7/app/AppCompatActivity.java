// Stand-in for the Support Library AppCompatActivity: the AndroidX one with the old ActionBar and setSupportActionBar(Toolbar).
package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.Window;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public ActionBar getSupportActionBar() {
        return (ActionBar) super.getSupportActionBar();
    }

    @Override
    protected androidx.appcompat.app.ActionBar newActionBar() {
        return new ActionBar(this);
    }

    /** The toolbar becomes the action bar; when the theme already gives one, the toolbar only shows the title. */
    public void setSupportActionBar(Toolbar toolbar) {
        // A theme action bar here only sets the toolbar title, where the library throws
        // IllegalStateException instead.
        if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
            toolbar.setTitle(getTitle());
        } else {
            setActionBar(toolbar);
        }
    }
}
