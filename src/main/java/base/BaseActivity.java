/*
 * Applies the saved language choice to every screen that extends this class, by wrapping the base
 * context before the activity uses it.
 */
package base;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.taltarex.sav.whmedia.util.AppUtils;
import com.taltarex.sav.whmedia.util.RewardCounter;

/**
 * Screen base of the language version: the screen starts in the language chosen on the language
 * screen, if one was chosen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // An empty code, which is the default when nothing was saved, leaves the device language
        // in place.
        String code = RewardCounter.getInstance(newBase).getString("selected_language", "");
        super.attachBaseContext(TextUtils.isEmpty(code) ? newBase : AppUtils.setLocale(newBase, code));
    }
}
