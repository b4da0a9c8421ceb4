/*
 * Robolectric tests of follow buttons in FollowersActivity rows, with tab 0 for followers and tab
 * 1 for following. The lists are opened through FollowersFragmentTest.openLists with a profile id,
 * a viewer id and a starting tab, against the accounts.json data. Labels come from each laid-out
 * row's tv_follow. Server changes are read from AppConfig.followChanges as id/Follow or
 * id/Unfollow. awaitReply orders two quick taps so that the first reply is queued before the
 * second tap.
 */
package com.taltarex.sav.whmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.FollowersFragmentTest;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    /**
     * row is a child index, which matches the adapter position only while the list is unscrolled.
     */
    static TextView button(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_follow);
    }

    static String label(RecyclerView list, int row) {
        return button(list, row).getText().toString();
    }

    /** Waits, without running it, until a reply is queued on the main thread, so replies land in tap order. */
    static void awaitReply() throws InterruptedException {
        // Checks every 25 ms, up to 200 times (about 5 seconds), and returns as soon as the main
        // looper has a task queued. If time runs out it returns without failing.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(25);
    }

    /**
     * On viewer 1's own followers list, row 0 reads Following and row 2 reads Follow. Following
     * row 2 marks it, and the following list reloads to 3 when that tab opens, after which
     * needsRefresh is false. Unfollowing row 2 turns its label back while the followers list keeps
     * all 10 rows.
     */
    @Test
    public void followOnTheFollowersListMarksTheRowAndReloadsTheFollowingList() {
        FollowersActivity activity = FollowersFragmentTest.openLists("1", "1", 0);
        RecyclerView followers = FollowersFragmentTest.list(activity, 0);
        RecyclerView following = FollowersFragmentTest.list(activity, 1);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2 && followers.getAdapter().getItemCount() == 10);
        assertEquals("Following", label(followers, 0));
        assertEquals("Follow", label(followers, 2));

        button(followers, 2).performClick();
        ApiServerRule.idleUntil(() -> label(followers, 2).equals("Following"));
        assertTrue(AppConfig.followChanges.contains("4/Follow"));
        activity.findViewById(R.id.tv_following).performClick();
        // Lets work posted within 500 ms of the tab switch run before waiting on the reload.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 3);
        assertFalse(FollowersActivity.needsRefresh);

        button(followers, 2).performClick();
        ApiServerRule.idleUntil(() -> label(followers, 2).equals("Follow"));
        assertEquals(10, followers.getAdapter().getItemCount());
        assertTrue(AppConfig.followChanges.contains("4/Unfollow"));
        assertFalse(AppConfig.followChanges.contains("4/Follow"));
    }

    /**
     * Unfollowing from the viewer's own following list removes the row, going from 2 rows to 1. A
     * pull to refresh then still gives 1, so the removal matches the server's state.
     */
    @Test
    public void unfollowOnTheOwnFollowingListRemovesTheRow() {
        FollowersActivity activity = FollowersFragmentTest.openLists("1", "1", 1);
        RecyclerView following = FollowersFragmentTest.list(activity, 1);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2);
        assertEquals("Following", label(following, 0));

        button(following, 0).performClick();
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 1);
        assertTrue(AppConfig.followChanges.contains("2/Unfollow"));
        // The cast holds only while the SwipeRefreshLayout is the list's direct parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) following.getParent();
        FollowersFragmentTest.pullToRefresh(swipe);
        assertTrue(swipe.isRefreshing());
        ApiServerRule.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(1, following.getAdapter().getItemCount());
    }

    /**
     * Viewer 4 on user 2's lists sees their own follow state: in following, row 0 reads Following
     * and row 1 reads Follow. In followers, row 0 shows a button and row 1's button is gone.
     */
    @Test
    public void anotherUsersListShowsTheViewersOwnStateAndNoButtonOnTheViewersRow() {
        FollowersActivity activity = FollowersFragmentTest.openLists("2", "4", 1);
        RecyclerView following = FollowersFragmentTest.list(activity, 1);
        RecyclerView followers = FollowersFragmentTest.list(activity, 0);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2 && followers.getAdapter().getItemCount() == 2);
        assertEquals("Following", label(following, 0));
        assertEquals("Follow", label(following, 1));
        assertEquals(View.VISIBLE, button(followers, 0).getVisibility());
        assertEquals(View.GONE, button(followers, 1).getVisibility());
    }

    /**
     * Two unfollow taps on viewer 1's following list, the second made before the first reply is
     * handled, must remove both rows. This holds even though the first removal shifts the second
     * row's position from 1 to 0.
     */
    @Test
    public void twoUnfollowTapsBeforeTheFirstReplyRemoveBothRows() throws Exception {
        FollowersActivity activity = FollowersFragmentTest.openLists("1", "1", 1);
        RecyclerView following = FollowersFragmentTest.list(activity, 1);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2);
        button(following, 0).performClick();
        // Waits until the first reply is queued but not run, so the second tap still targets the
        // row at position 1.
        awaitReply();
        button(following, 1).performClick();
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 0);
        assertEquals(0, following.getAdapter().getItemCount());
    }

    @Test
    public void aFollowReplyAfterAnEarlierRowWasRemovedMarksItsOwnRow() throws Exception {
        // followChanges is static and persists across tests in the same process, so it is cleared
        // to keep earlier entries from satisfying these checks.
        AppConfig.followChanges.clear();
        FollowersActivity activity = FollowersFragmentTest.openLists("2", "4", 1);
        RecyclerView following = FollowersFragmentTest.list(activity, 1);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2);
        button(following, 0).performClick();
        awaitReply();
        button(following, 1).performClick();
        // The reply to the second tap follows user 3, while the first tap recorded "1/Unfollow".
        // Because row 0 was removed first, the Following label must land on the row that is now
        // last, not on the row's old position.
        ApiServerRule.idleUntil(() -> AppConfig.followChanges.contains("3/Follow"));
        assertTrue(AppConfig.followChanges.contains("1/Unfollow"));
        assertEquals("Following", label(following, following.getChildCount() - 1));
    }
}
