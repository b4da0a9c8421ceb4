/*
 * Checks that a NativeAdFragment given only a "parent" argument, and no ad object, still inflates
 * inside a bare AppCompatActivity. It also checks that the fragment's back button finishes the
 * host activity.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltarex.sav.whmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdFragmentTest {

    /** A page the system recreates has only its arguments: no ad was handed to it. */
    @Test
    public void aRecreatedAdPageWithoutItsAdOpensAndCloses() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NativeAdFragment page = new NativeAdFragment();
        Bundle args = new Bundle();
        args.putInt("parent", 3);
        page.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // A fragment commit is asynchronous, so the main looper must run before getView() returns
        // the inflated page rather than null.
        ShadowLooper.idleMainLooper();

        page.getView().findViewById(R.id.iv_back).performClick();
        assertTrue(host.get().isFinishing());
        // Finishes the host's lifecycle so the page's teardown also runs without an ad.
        host.pause().stop().destroy();
    }
}
