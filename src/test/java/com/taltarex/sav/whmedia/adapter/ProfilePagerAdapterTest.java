/*
 * Opens a post's detail screen for a post in the shared AppConfig.postsList that carries only an
 * id and a user_id, with no author name. It then moves the detail's ContentFragment to page 1 and
 * checks that the move took. Both the app-wide posts list and the detail activity's static
 * postList are cleared after each test so entries do not leak between tests.
 */
package com.taltarex.sav.whmedia.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Fragment.ContentFragment;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfilePagerAdapterTest {

    @After
    public void clearSharedState() {
        AppConfig.postsList.clear();
        OpenPostDetailsActivity.postList.clear();
    }

    @Test
    public void aPostWithoutItsAuthorsNameStillGetsAProfilePage() throws Exception {
        AppConfig.postsList.add(new JSONObject().put("id", "1").put("user_id", "2"));
        // pos 0 points at the single post added just above.
        OpenPostDetailsActivity detail = Robolectric.buildActivity(OpenPostDetailsActivity.class,
                new Intent().putExtra("name", "main").putExtra("pos", 0)).setup().get();
        // Runs queued main-thread work so the detail fragment exists before
        // getCurrentDetailFragment is asked for it.
        ShadowLooper.idleMainLooper();
        ContentFragment content = detail.getCurrentDetailFragment();
        content.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // A pager clamps setCurrentItem to its last page, so with no profile page this would stay
        // at 0 and fail.
        assertEquals(1, content.getCurrentItem());
    }
}
