/*
 * Tests start-up: the splash screen starts MainActivity after a delay within 10 seconds.
 * MainActivity holds four fragments in a ViewPager that stays in step with the bottom navigation
 * in both directions, by swipe and by tapping a tab.
 */
package com.taltarex.sav.whmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltarex.sav.whmedia.Activity.SplashScreenActivity;
import com.taltarex.sav.whmedia.Fragment.DownloadFragment;
import com.taltarex.sav.whmedia.Fragment.MainFragment;
import com.taltarex.sav.whmedia.Fragment.MyStatus;
import com.taltarex.sav.whmedia.Fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityWithFourPagesInStepWithNavigation() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing 10 seconds lets the splash screen's delayed start of MainActivity fire.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Fragments are listed in the order they were added, which is the page order 0 to 3.
        assertEquals(List.of(MainFragment.class, MyStatus.class, DownloadFragment.class, SettingsFragment.class),
                main.getSupportFragmentManager().getFragments().stream().map(Object::getClass).collect(Collectors.toList()));
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView nav = main.findViewById(R.id.navigation);

        swipeLeft(pager);
        // Each page is as wide as the pager, so page 1 sits at scrollX equal to one width.
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertTrue(nav.getMenu().getItem(1).isChecked());
        assertFalse(nav.getMenu().getItem(0).isChecked());

        ((ViewGroup) nav.getChildAt(0)).getChildAt(3).performClick();
        // Tapping the fourth item view inside the navigation's menu view selects page 3, so the
        // pager scrolls to three widths.
        assertEquals(3 * pager.getWidth(), pager.getScrollX());
        assertTrue(nav.getMenu().getItem(3).isChecked());
        assertFalse(nav.getMenu().getItem(1).isChecked());
    }

    /**
     * Builds a drag from 90% to 10% of the width at mid-height over 30 ms, with a midpoint move.
     * On a pager 1000 px wide it runs from 900 to 500 to 100. All four events share the down time
     * t, so the pager reads them as one gesture, and the 80% travel is enough to move one page.
     */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
    }
}
