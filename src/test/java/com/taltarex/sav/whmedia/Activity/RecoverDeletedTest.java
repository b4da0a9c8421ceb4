/*
 * Runs the RecoverDeleted screen through a full leave-and-return cycle and checks that adContainer
 * still holds exactly one child, so coming back does not stack a second banner.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;

import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecoverDeletedTest {

    @Test
    public void returningToTheScreenKeepsOneBanner() {
        long before = AppConfig.msgBanner;
        // The global switch is forced to 2 only for this run and put back in the finally block, so
        // later tests see the old value.
        AppConfig.msgBanner = 2;
        try {
            ActivityController<RecoverDeleted> screen = Robolectric.buildActivity(RecoverDeleted.class).setup();
            screen.pause().stop().restart().start().resume();
            assertEquals(1, screen.get().adContainer.getChildCount());
        } finally {
            AppConfig.msgBanner = before;
        }
    }
}
