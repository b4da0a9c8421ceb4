/*
 * Exercises the profile screen against a local API server backed by accounts.json: header counts,
 * paged posts, the empty state, the logout confirmation and the merge of deleted posts on return.
 * openProfile stores the logged-in "user_id" and passes the same id as "profile_id" before
 * starting ProfileActivity. Server replies arrive asynchronously, so the tests wait with
 * ApiServerRule.idleUntil until a view shows the expected value instead of idling once.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.Activity.UploadActivity;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The names and counts asserted below, such as 12 followers and 12 posts for user "1", are
     * expected to come from this accounts data.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    /**
     * Shared helper. commit() writes the preference synchronously, so the id is stored before
     * setup() runs the activity's create, start and resume; it returns the resumed activity.
     */
    static ProfileActivity openProfile(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
        return Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("profile_id", userId)).setup().get();
    }

    @Test
    public void ownProfileShowsTheHeaderAndPagesThePostsEachOnce() {
        ProfileActivity activity = openProfile("1");
        TextView name = activity.findViewById(R.id.tv_name);
        ApiServerRule.idleUntil(() -> name.getText().toString().equals("Asha Rao"));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The header reports 12 posts but only 10 are listed, so the first request fetches a page
        // of ten.
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_followers)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_following)).getText().toString());
        assertEquals("Posts (12)", ((TextView) activity.findViewById(R.id.tv_post)).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());

        // Reaching the tenth item loads the next page; the count must settle at exactly 12 (10 +
        // 2), so loading the same page twice would fail here.
        list.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());
        // pb_data is the loading indicator for further pages.
        View more = activity.findViewById(R.id.pb_data);
        // Scrolling to item 11, the last of all 12, still triggers one more request; the count
        // staying at 12 once the indicator hides shows an exhausted list adds nothing.
        list.scrollToPosition(11);
        assertEquals(View.VISIBLE, more.getVisibility());
        ApiServerRule.idleUntil(() -> more.getVisibility() == View.GONE);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_noprofile).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The followings tile opens FollowersActivity for the same user id with "pos" set to 1.
        activity.findViewById(R.id.ll_followings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("pos", -1));
    }

    @Test
    public void onReturnTheMergeDropsDeletedPostsAndTouchesTheShownListOnlyOnTheMainThread() throws Exception {
        // Async tasks are collected in this list instead of run, so the test decides on which
        // thread the merge runs and when.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", "1").commit();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("profile_id", "1")).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        ProfileFragment profile = (ProfileFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // Snapshot of the ten shown posts, trimmed below into the list the merge is expected to
        // produce.
        List<JSONObject> kept = new ArrayList<>(profile.posts);
        try {
            // two posts side by side
            AppConfig.deletedPosts.add(new JSONObject(kept.remove(1).toString()));
            AppConfig.deletedPosts.add(new JSONObject(kept.remove(1).toString()));
            // Tasks queued during startup sit below this index; the first task queued by the
            // return cycle is at background.get(before).
            int before = background.size();
            // Only the return through restart and resume queues the merge that reads
            // AppConfig.deletedPosts.
            controller.pause().stop().restart().start().resume();
            // Runs the queued work on a separate real thread, as a pool would.
            Thread worker = new Thread(background.get(before));
            worker.start();
            worker.join();
            // Right after the worker ends the fragment still holds all 10 posts, so the background
            // work must not have replaced the shown list off the main thread.
            assertEquals(10, profile.posts.size());
            // the swap is posted 200 ms after onPostExecute; other threads may move the clock meanwhile
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // After the main looper runs, the list equals the trimmed snapshot and the adapter
            // reports the same 8 items.
            assertEquals(kept, profile.posts);
            assertEquals(8, list.getAdapter().getItemCount());
        } finally {
            // deletedPosts is static and shared by every test in the process, so it is emptied
            // even when an assertion fails.
            AppConfig.deletedPosts.clear();
        }
    }

    @Test
    public void withoutPostsTheEmptyStateOpensUpload() {
        // User "3" has no posts in the accounts data, so the empty state shows instead of the
        // list.
        ProfileActivity activity = openProfile("3");
        View empty = activity.findViewById(R.id.ll_noprofile);
        ApiServerRule.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
        empty.performClick();
        assertEquals(UploadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndReturnsToMain() {
        ProfileActivity activity = openProfile("1");
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        activity.findViewById(R.id.iv_logout).performClick();
        // The negative button must leave the stored login and the activity untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", prefs.getString("user_id", ""));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.logout_confirmation), shadowOf(ask).getMessage().toString());
        // The positive button clears "user_id" to an empty string, finishes the profile and starts
        // MainActivity.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", prefs.getString("user_id", ""));
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task, so Back
        // cannot return to the logged-out profile.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
    }
}
