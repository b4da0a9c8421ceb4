/*
 * Drives the wizard screen by finding views through their visible text and clicking them, checking
 * each page's numbered heading while moving forward and back. withText searches the whole window's
 * view tree, and tap clicks the match and then drains the main looper so the page change is
 * applied before the next assertion.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taltarex.sav.whmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    /**
     * Returns null rather than throwing when nothing matches, so callers can assert presence; with
     * several matches the first in tree order wins.
     */
    private static View withText(WizardActivity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void tap(WizardActivity screen, String button) {
        // A missing button gives a NullPointerException here, so the test fails at the tap itself.
        withText(screen, button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheFourPagesWithNextAndBack() {
        WizardActivity screen = Robolectric.buildActivity(WizardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(withText(screen, screen.getString(R.string.recove_deleted)) != null);
        tap(screen, "Next");
        assertTrue(withText(screen, "1. " + screen.getString(R.string.make_sure)) != null);
        tap(screen, "Next");
        // Two more Next taps move from page 1 past page 2 to page 3, so the Back below lands on
        // page 2.
        tap(screen, "Next");
        assertTrue(withText(screen, "3. " + screen.getString(R.string.setup)) != null);
        tap(screen, "Back");
        assertTrue(withText(screen, "2. " + screen.getString(R.string.run_back)) != null);
        tap(screen, "Next");
        tap(screen, "Finish");
        assertTrue(screen.isFinishing());
    }
}
