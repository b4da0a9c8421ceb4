/*
 * Runs row actions from each row's menu on a VideoFeedAdapter list against a local API server
 * loaded from a fixture file. login writes the signed-in user into the app's preferences, choose
 * opens one row's menu and picks an item, and delete also confirms the dialog that follows. Each
 * test sends a second action whose reply lands after the first reply has removed a row, then
 * checks that the right posts changed. The AppConfig change sets are static and are cleared after
 * each test.
 */
package com.taltarex.sav.whmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.CategoryPostActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.MyStatusTest;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** Row actions whose replies land after an earlier reply has removed a row above. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedAdapterTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/moretab/data.json");

    @After
    public void clearSharedState() {
        AppConfig.deletedPosts.clear();
        AppConfig.followChanges.clear();
        AppConfig.updatedPosts.clear();
    }

    static void login(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the user id is written before the activity that reads it is
        // built.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("main_lang", "English").putString("user_id", userId).commit();
    }

    static void choose(RecyclerView list, int row, int item) {
        // Scrolling first makes sure the row has a view. Visible children are indexed by screen
        // slot, so only the child whose adapter position equals row is clicked.
        list.scrollToPosition(row);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == row) list.getChildAt(i).findViewById(R.id.iv_menu).performClick();
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup is the one the click just opened; its listener is called directly with
        // the chosen menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    static void delete(RecyclerView list, int row) {
        choose(list, row, R.id.delete);
        // Finds the dialog's yes button by its text and presses it, which sends the delete.
        MyStatusTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                list.getContext().getString(R.string.yes)).performClick();
    }

    @Test
    public void twoDeletesConfirmedBeforeTheFirstReplyRemoveTheirOwnPosts() throws Exception {
        login("4");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("profile_id", "4")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        List<JSONObject> posts = ((VideoFeedAdapter) list.getAdapter()).items;
        // The third post's id is saved before any delete, because positions shift once rows are
        // removed.
        String third = posts.get(2).optString("id");
        delete(list, 0);
        FollowAdapterTest.awaitReply();
        // Row 1 is picked while it is still the original second post. The test expects the deletes
        // to remove posts 0 and 1 and leave the original third.
        delete(list, 1);
        ApiServerRule.idleUntil(() -> posts.size() == 1);
        assertEquals(third, posts.get(0).optString("id"));
    }

    @Test
    public void aFollowReplyAfterADeleteReplyMarksTheTappedUsersPosts() throws Exception {
        // #love as user 4: row 0 is by user 1, row 3 is user 4's own, row 4 is by user 1 again
        login("4");
        CategoryPostActivity screen = Robolectric.buildActivity(CategoryPostActivity.class,
                new Intent().putExtra("cat_id", "1").putExtra("name", "#love")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_post);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        List<JSONObject> posts = ((VideoFeedAdapter) list.getAdapter()).items;
        // Row 3 is user 4's own post, so it has a delete item. Its removal moves every later row
        // up by one.
        delete(list, 3);
        FollowAdapterTest.awaitReply();
        // Row 4 is chosen by its position before the delete reply took effect, and it belongs to
        // user 1.
        choose(list, 4, R.id.follow);
        ApiServerRule.idleUntil(() -> AppConfig.followChanges.contains("1/Follow"));
        // Row 0 is also by user 1, so the follow reply is expected to mark it, matching by user
        // rather than by the tapped position.
        assertEquals(1, posts.get(0).getInt("isFollow"));
    }
}
