/*
 * Drives the followers and following lists of FollowersActivity under Robolectric, against a local
 * API server whose answers come from accounts.json. openLists stores the viewer's id in the app's
 * shared preferences and then builds the activity, list picks a page's RecyclerView out of the
 * view pager, and pullToRefresh fakes a downward drag. The one test chains these to check that the
 * followers page loads in pages, that a refresh goes back to the first page, and that tapping a
 * row starts UserInfoActivity for that row's user.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.UserInfoActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FollowersFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    /** Opens the lists of profileId as viewerId, as ProfileFragment and UserProfileFragment do. */
    public static FollowersActivity openLists(String profileId, String viewerId, int pos) {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the viewer id is stored before the activity reads it
        // during setup().
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", viewerId).commit();
        // setup() takes the activity through create, start, resume and visible, so both pages'
        // views exist before list() looks them up.
        return Robolectric.buildActivity(FollowersActivity.class,
                new Intent().putExtra("id", profileId).putExtra("pos", pos)).setup().get();
    }

    /** The list of page 0 (followers) or 1 (following). */
    public static RecyclerView list(FollowersActivity activity, int page) {
        // Takes the pager child at the page index, so this works only while the pager's children
        // sit in page order.
        return ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.recycler_follow);
    }

    public static void pullToRefresh(View layout) {
        // All four events share the down time t, so they form one gesture; the finger goes from y
        // 10 to y 400, a 390-pixel pull.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void ownFollowersArePagedRefreshedAndARowOpensThatUser() {
        FollowersActivity activity = openLists("1", "1", 0);
        RecyclerView followers = list(activity, 0);
        // The first page holds 10 rows; scrolling to row 9, the last one, makes the list ask for
        // more, and the data adds 2 rows for 12 in all.
        ApiServerRule.idleUntil(() -> followers.getAdapter().getItemCount() == 10);
        followers.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> followers.getAdapter().getItemCount() > 10);
        assertEquals(12, followers.getAdapter().getItemCount());

        // A swipe-refresh layout only starts a refresh when its list cannot scroll further up, so
        // the list goes back to row 0 first.
        followers.scrollToPosition(0);
        pullToRefresh((View) followers.getParent());
        // A refresh reloads the first page only, so the count drops from 12 back to 10.
        ApiServerRule.idleUntil(() -> followers.getAdapter().getItemCount() == 10);
        assertEquals(10, followers.getAdapter().getItemCount());

        // The first row after the refresh must open the user with profile id "2", passing the id
        // and name as extras.
        followers.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("profile_id"));
        assertEquals("Ben Okoro", open.getStringExtra("uname"));
    }
}
