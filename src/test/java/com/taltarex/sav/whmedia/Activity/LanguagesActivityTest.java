/*
 * Verifies the language picker. An index stored through RewardCounter preselects a row, and
 * tapping another row moves the check mark. Done stores the language code and index, applies the
 * locale to the screen's configuration, starts MainActivity and finishes. The helpers search rows
 * by adapter position because RecyclerView only creates children for rows on screen.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.RewardCounter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LanguagesActivityTest {

    /**
     * The default locale when the test starts, restored after each test in case choosing a
     * language changed it.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    private static View row(RecyclerView list, int position) {
        // Child index and adapter position differ once the list scrolls, so each child's position
        // is compared; asking for a row that is not shown throws instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("row " + position + " not shown");
    }

    private static boolean checked(RecyclerView list, int position) {
        // A row counts as selected only while its mImgSelected marker is visible.
        return row(list, position).findViewById(R.id.mImgSelected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void doneStoresTheChosenLanguageAndRestartsMain() {
        RewardCounter.getInstance(RuntimeEnvironment.getApplication()).putInt("selected_language_index", 3);
        LanguagesActivity screen = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        // Gives the list a second of main-looper time to lay out and bind its rows before they are
        // searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = screen.findViewById(R.id.mRvLanguages);
        assertTrue(checked(list, 3));

        // Row 4 may start below the visible area; scrolling it into view makes it one of the
        // children row() can find.
        list.scrollToPosition(4);
        row(list, 4).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(checked(list, 4));
        screen.doneButton.performClick();

        RewardCounter saved = RewardCounter.getInstance(screen);
        // Position 4 in the list is expected to store the code "pt" along with index 4.
        assertEquals("pt", saved.getString("selected_language", ""));
        assertEquals(4, saved.getInt("selected_language_index", 0));
        assertEquals("pt", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
