/*
 * Robolectric tests for one category's post list: paging, pull-to-refresh, retry after a failed
 * load, the row menu, the merge of shared edits on resume, and handing posts to the details
 * screen. Each test signs in through preferences, reaches the screen by tapping the first strip
 * category on the main screen, and opens CategoryPostActivity from the intent that tap started.
 * waitForPosts waits on the screen's posts and loading fields. Static lists in AppConfig and
 * OpenPostDetailsActivity carry changes between screens, and clearSharedState empties them after
 * every test.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.MyStatus;
import com.taltarex.sav.whmedia.Fragment.MyStatusTest;
import com.taltarex.sav.whmedia.MainActivity;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CategoryPostActivityTest {

    @Rule
    public MyStatusTest.Server server = new MyStatusTest.Server();

    ActivityController<CategoryPostActivity> controller;
    CategoryPostActivity screen;
    RecyclerView list;

    @After
    public void clearSharedState() {
        AppConfig.deletedPosts.clear();
        AppConfig.updatedPosts.clear();
        AppConfig.followChanges.clear();
        AppConfig.postsList.clear();
        AppConfig.backAdCountdown = 0;
        OpenPostDetailsActivity.postList.clear();
    }

    /**
     * Stores the language and user id that the screens read; id "4" is the user whose follows and
     * own posts the row-menu tests rely on.
     */
    static void login(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("main_lang", "English").putString("user_id", userId).commit();
    }

    /** Opens the more tab and taps the first category of its strip (#love). */
    Intent tapFirstCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(1).performClick();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyStatus) page = f.getView();
        }
        RecyclerView strip = page.findViewById(R.id.catRec);
        ApiServerRule.idleUntil(() -> strip.getAdapter() != null);
        // The extra idle lets the strip lay out its children before child 0 is tapped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        strip.getChildAt(0).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    void open(Intent intent) {
        controller = Robolectric.buildActivity(CategoryPostActivity.class, intent).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.recycler_post);
    }

    void waitForPosts(int count) {
        // Waits until the list holds count posts and no page request is in flight, then idles so
        // the rows are laid out.
        ApiServerRule.idleUntil(() -> screen.posts.size() == count && !screen.loading);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(count, screen.posts.size());
    }

    List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (JSONObject post : screen.posts) ids.add(post.optString("id"));
        return ids;
    }

    @Test
    public void aCategoryOfTheStripOpensItsPostsPagedWithPullToRefresh() {
        login("");
        Intent intent = tapFirstCategory();
        assertEquals(CategoryPostActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);
        assertEquals("#love", screen.getSupportActionBar().getTitle().toString());
        waitForPosts(10);
        // The first page holds 10 posts, with id 13 first.
        assertEquals("13", ids().get(0));
        // Scrolling far past the end loads the next page (16 posts in all); another scroll finds
        // no more, so reachedEnd is set.
        list.scrollBy(0, 100000);
        waitForPosts(16);
        list.scrollBy(0, 100000);
        ApiServerRule.idleUntil(() -> screen.reachedEnd);
        assertEquals(16, screen.posts.size());

        list.scrollBy(0, -100000);
        // Refresh reloads from the first page, so the list drops back to 10 posts and reachedEnd
        // is cleared.
        MyStatusTest.pull(screen.findViewById(R.id.swipe_refresh_layout));
        waitForPosts(10);
        assertFalse(screen.reachedEnd);
    }

    @Test
    public void aPostOfTheCategoryOpensInTheDetailsWhichLoadTheCategorysNextPage() {
        login("");
        open(tapFirstCategory());
        waitForPosts(10);
        list.getChildAt(0).performClick();
        Intent details = Shadows.shadowOf(screen).getNextStartedActivity();
        // The details screen is given the name "cat", which tells it to page through the
        // category's list.
        assertEquals("cat", details.getStringExtra("name"));
        OpenPostDetailsActivity detail = Robolectric.buildActivity(OpenPostDetailsActivity.class, details).setup().get();
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        assertEquals(10, pager.getAdapter().getItemCount());
        // Moving to item 7 of 10 makes the details screen fetch the next page, which grows it to
        // 16 items; index 15 is id "15".
        pager.setCurrentItem(7);
        ApiServerRule.idleUntil(() -> pager.getAdapter().getItemCount() == 16);
        assertEquals("15", ((JSONObject) OpenPostDetailsActivity.postList.get(15)).optString("id"));
    }

    @Test
    public void withTheServerDownTheRetryViewShowsAndRetryLoadsOnceItIsBack() throws Exception {
        login("");
        Intent intent = tapFirstCategory();
        // The server is stopped after the strip tap, which needed it, and before the post screen
        // makes its first request.
        server.stop();
        open(intent);
        View retry = screen.findViewById(R.id.ll_retry);
        ApiServerRule.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        server.start();
        screen.findViewById(R.id.tv_retry).performClick();
        waitForPosts(10);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void theRowMenuFollowsUnfollowsAndDeletesOnTheServer() {
        login("4");
        open(tapFirstCategory());
        waitForPosts(10);
        // 13 is by user 1, whom user 4 does not follow; 4 is user 4's own post
        PopupMenu menu = openMenu(0);
        assertEquals("Follow", menu.getMenu().findItem(R.id.follow).getTitle().toString());
        choose(menu, R.id.follow);
        // followChanges gets a "userId/Action" entry once the server has answered.
        ApiServerRule.idleUntil(() -> AppConfig.followChanges.contains("1/Follow"));
        assertEquals("Unfollow", menu.getMenu().findItem(R.id.follow).getTitle().toString());
        menu = openMenu(0);
        assertEquals("Unfollow", menu.getMenu().findItem(R.id.follow).getTitle().toString());
        choose(menu, R.id.follow);
        ApiServerRule.idleUntil(() -> AppConfig.followChanges.contains("1/Unfollow"));
        // Follow followed by unfollow leaves only the last change for user 1.
        assertEquals(List.of("1/Unfollow"), AppConfig.followChanges);

        // Row 3 is post 4, the signed-in user's own post, so it can be deleted.
        choose(openMenu(3), R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        MyStatusTest.withText(confirm.getWindow().getDecorView(), screen.getString(R.string.yes)).performClick();
        // After the yes button, the list goes from 10 posts to 9, and the post is queued in
        // deletedPosts for the other screens.
        ApiServerRule.idleUntil(() -> screen.posts.size() == 9);
        assertFalse(ids().contains("4"));
        assertEquals("4", AppConfig.deletedPosts.get(0).optString("id"));
    }

    PopupMenu openMenu(int row) {
        // Scrolls to the top first so the row is laid out; only the child whose adapter position
        // matches gets its menu tapped.
        list.scrollBy(0, -100000);
        list.scrollToPosition(row);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) == row) child.findViewById(R.id.iv_menu).performClick();
        }
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void choose(PopupMenu menu, int itemId) {
        // Calls the menu's item listener directly, in the same way a real item click would.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void onResumeTheListDropsDeletedPostsTakesEditedOnesAndFollowChanges() throws Exception {
        login("4");
        open(tapFirstCategory());
        waitForPosts(10);
        // The string round trip makes separate copies, so the queued entries are not the same
        // objects as the list's posts.
        AppConfig.deletedPosts.add(new JSONObject(screen.posts.get(1).toString()));
        AppConfig.deletedPosts.add(new JSONObject(screen.posts.get(2).toString()));
        AppConfig.updatedPosts.add(new JSONObject(screen.posts.get(3).toString()).put("title", "Love is everything"));
        AppConfig.followChanges.add("1/Follow");

        controller.pause().stop();
        // Stopping and restarting the activity runs onResume, which applies the queued deletes,
        // edits and follows.
        controller.restart().start().resume();
        ApiServerRule.idleUntil(() -> screen.posts.size() == 8);

        // Rows 1 and 2 are removed, so 10 posts become 8; the edited post (id 4) moves up to index
        // 1.
        assertEquals(List.of("13", "4", "1", "25", "24", "23", "22", "21"), ids());
        assertEquals("Love is everything", screen.posts.get(1).optString("title"));
        assertEquals(1, screen.posts.get(0).optInt("isFollow"));
        // Both posts by user 1 (ids 13 and 1) now show as followed.
        assertEquals(1, screen.posts.get(2).optInt("isFollow"));
        // Gives the list time to lay out again after the change.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainOnTheNextScroll() {
        login("");
        open(tapFirstCategory());
        waitForPosts(10);
        String url = AppConfig.itemsByTagUrl;
        // Points the tag URL at an unreachable local port, so the next page request fails.
        AppConfig.itemsByTagUrl = "http://127.0.0.1:1/getItemsbyTag/";
        list.scrollBy(0, 100000);
        ApiServerRule.idleUntil(() -> !screen.loading);
        AppConfig.itemsByTagUrl = url;
        // A small scroll back and then a scroll to the end fires the scroll listener again, and it
        // asks for the same page.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitForPosts(16);
    }

    @Test
    public void theResumeMergeWorksOnACopyAndKeepsAnEditWhoseAuthorWasFollowed() throws Exception {
        login("4");
        open(tapFirstCategory());
        waitForPosts(10);
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so the resume merge runs only when the
        // test chooses.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AppConfig.deletedPosts.add(new JSONObject(screen.posts.get(1).toString()));
        AppConfig.updatedPosts.add(new JSONObject(screen.posts.get(0).toString()).put("title", "edited"));
        AppConfig.followChanges.add("1/Follow");

        controller.pause().stop();
        controller.restart().start().resume();
        // A new page arrives while the merge is still queued, so the list grows to 16 posts.
        list.scrollBy(0, 100000);
        ApiServerRule.idleUntil(() -> screen.posts.size() == 16);
        // Running the merge does not change the list directly; the result is applied on the main
        // looper, which turns 16 into 15 and keeps the edit of post 0 with its author marked as
        // followed.
        background.get(0).run();
        assertEquals(16, screen.posts.size());
        ShadowLooper.idleMainLooper();
        assertEquals(15, screen.posts.size());
        assertEquals("edited", screen.posts.get(0).optString("title"));
        assertEquals(1, screen.posts.get(0).optInt("isFollow"));
    }
}
