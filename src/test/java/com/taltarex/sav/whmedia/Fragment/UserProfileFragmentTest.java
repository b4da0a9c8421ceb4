/*
 * Robolectric tests that open ProfileActivity against the accounts.json data served by
 * ApiServerRule, after storing the viewer's id in the app's default shared preferences. Each test
 * drives the screen through its views, popup menu and dialogs. Server replies arrive
 * asynchronously, so every check that depends on them first polls ApiServerRule.idleUntil on
 * something visible. Follow results are checked both on screen and in AppConfig.followChanges,
 * whose entries have the form id/Follow or id/Unfollow. The helpers chooseFromMenu and tap are
 * shared by the report, block and login flows.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.LoginActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    /**
     * Saves the viewer id under "user_id" with commit(), which writes synchronously, so the value
     * is in place before setup() runs the activity through create, start and resume. Passing an
     * empty viewerId models a logged-out viewer, which loggedOutFollowAsksToLogIn relies on.
     */
    static ProfileActivity openProfileOf(String profileId, String viewerId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", viewerId).commit();
        return Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("profile_id", profileId).putExtra("uname", "Ben")).setup().get();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the activity has no such view.
     */
    static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Viewer 3 opens profile 2, whose data gives 2 followers, 2 followings and 3 posts, with the
     * button reading Follow. One tap turns it to Following and records "2/Follow". The followers
     * list opened from the header then has 3 rows, one more than the count shown before the
     * follow. A second tap reverses the change.
     */
    @Test
    public void anotherUsersProfileFollowsAndUnfollowsOnTheServer() {
        ProfileActivity activity = openProfileOf("2", "3");
        RecyclerView posts = activity.findViewById(R.id.recycler_post);
        // The wait targets the posts list, and the header asserts below assume the profile data
        // has landed by the time the posts have.
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() > 0);
        assertEquals("Ben Okoro", text(activity, R.id.tv_name));
        assertEquals("2", text(activity, R.id.tv_followers));
        assertEquals("2", text(activity, R.id.tv_followings));
        assertEquals("Posts (3)", text(activity, R.id.tv_posts));
        assertEquals(3, posts.getAdapter().getItemCount());
        TextView follow = activity.findViewById(R.id.tv_follow);
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        ApiServerRule.idleUntil(() -> follow.getText().toString().equals("Following"));
        assertTrue(AppConfig.followChanges.contains("2/Follow"));
        activity.findViewById(R.id.ll_followers).performClick();
        // Extra "pos" 0 selects the followers tab; the intent is replayed below to build the real
        // FollowersActivity.
        Intent lists = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, lists.getIntExtra("pos", -1));
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, lists).setup().get();
        RecyclerView rows = followers.findViewById(R.id.recycler_follow);
        ApiServerRule.idleUntil(() -> rows.getAdapter().getItemCount() == 3);

        follow.performClick();
        ApiServerRule.idleUntil(() -> follow.getText().toString().equals("Follow"));
        assertTrue(AppConfig.followChanges.contains("2/Unfollow"));
        // Checks that "2/Unfollow" took the place of "2/Follow" rather than being added next to
        // it.
        assertTrue(!AppConfig.followChanges.contains("2/Follow"));
    }

    /**
     * Profile 1 has a first page of 10 posts. Scrolling to row 9 fetches 2 more, for 12. Scrolling
     * to row 11 shows pb_data while the next page is requested. That page is empty, so the
     * progress view hides, the count stays at 12, and ll_nopost stays hidden because posts exist.
     */
    @Test
    public void anotherUsersPostsArePagedUntilAnEmptyPage() {
        ProfileActivity activity = openProfileOf("1", "2");
        RecyclerView posts = activity.findViewById(R.id.recycler_post);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        posts.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() > 10);
        assertEquals(12, posts.getAdapter().getItemCount());
        View more = activity.findViewById(R.id.pb_data);
        posts.scrollToPosition(11);
        // Read before any idling, so it catches the progress view while the request is still
        // pending.
        assertEquals(View.VISIBLE, more.getVisibility());
        ApiServerRule.idleUntil(() -> more.getVisibility() == View.GONE);
        assertEquals(12, posts.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nopost).getVisibility());
    }

    /**
     * Pages to the empty page as above, then pulls to refresh. The list reloads to 10 and
     * scrolling to row 9 fetches the second page again, which shows that the end-of-list state is
     * cleared by a refresh.
     */
    @Test
    public void pullToRefreshAfterTheLastPageLetsPagingGoOnAgain() {
        ProfileActivity activity = openProfileOf("1", "2");
        RecyclerView posts = activity.findViewById(R.id.recycler_post);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        posts.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 12);
        View more = activity.findViewById(R.id.pb_data);
        posts.scrollToPosition(11);
        ApiServerRule.idleUntil(() -> more.getVisibility() == View.GONE);

        posts.scrollToPosition(0);
        // Reuses the pull gesture helper from MyStatusTest on the nestedview scroll container; the
        // list is scrolled to row 0 first so the pull starts at the top.
        MyStatusTest.pull(activity.findViewById(R.id.nestedview));
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        posts.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() > 10);
        assertEquals(12, posts.getAdapter().getItemCount());
    }

    /**
     * Tapping rl_profile in a post row starts ProfileActivity with the poster's id and display
     * name as the profile_id and uname extras. Replaying that intent shows the same name in
     * tv_name.
     */
    @Test
    public void aPostsAvatarOpensThePostersProfileUnderTheirName() {
        ProfileActivity activity = openProfileOf("1", "2");
        RecyclerView posts = activity.findViewById(R.id.recycler_post);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        // Child 0 is adapter row 0 here only because the list has not been scrolled.
        posts.getChildAt(0).findViewById(R.id.rl_profile).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("profile_id"));
        assertEquals("Asha Rao", open.getStringExtra("uname"));

        ProfileActivity poster = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        assertEquals("Asha Rao", text(poster, R.id.tv_name));
    }

    /**
     * Clicks the menu view, takes the PopupMenu it opened from ShadowPopupMenu, and calls its item
     * listener directly. The item id must be in that menu, or findItem returns null.
     */
    static void chooseFromMenu(ProfileActivity activity, int item) {
        activity.findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * findViewsWithText matches case-insensitively on contained text, so every Button whose text
     * includes label is clicked, not only an exact match. The main looper is then idled so that
     * work posted by the clicks runs.
     */
    static void tap(Dialog dialog, String label) {
        List<View> found = new ArrayList<>();
        // The cast is needed because findViewsWithText takes an ArrayList, while found is declared
        // as a List.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view instanceof Button) view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pressing OK with no reason chosen shows the choose_valid toast. Choosing item 1 first leads
     * to the report toast once the server replies. Confirming block through the dialog's block
     * button leads to the blocked toast.
     */
    @Test
    public void reportNeedsAReasonAndReportAndBlockReachTheServer() {
        ProfileActivity activity = openProfileOf("2", "3");
        chooseFromMenu(activity, R.id.report);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.choose_valid), ShadowToast.getTextOfLatestToast());

        chooseFromMenu(activity, R.id.report);
        report = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry in the dialog's reason list.
        shadowOf(report).clickOnItem(1);
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiServerRule.idleUntil(() -> activity.getString(R.string.report).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.report), ShadowToast.getTextOfLatestToast());

        chooseFromMenu(activity, R.id.block);
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.block));
        ApiServerRule.idleUntil(() -> activity.getString(R.string.blocked).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.blocked), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With an empty viewer id, tapping follow opens a dialog instead of sending a request. Its
     * login button starts LoginActivity with extra name "profile".
     */
    @Test
    public void loggedOutFollowAsksToLogIn() {
        ProfileActivity activity = openProfileOf("2", "");
        activity.findViewById(R.id.tv_follow).performClick();
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.login));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("profile", login.getStringExtra("name"));
    }
}
