/*
 * Tests the MyStatus more tab against a local API server whose answers come from
 * moretab/data.json. It covers the first-run language picker, paged loading, search,
 * pull-to-refresh, the retry view when the server is down, the navigation buttons, and how the
 * feed applies changes queued in AppConfig when it resumes. openMoreTab sets the prefs, builds
 * MainActivity and taps the second bottom-bar item, then keeps the MyStatus fragment and its view
 * in fields that waitForItems, ids, scrollToEnd and the tests read. clearSharedState empties the
 * static AppConfig queues and resets the search state after each test, so no test sees another's
 * leftovers.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltarex.sav.whmedia.Activity.LoginActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.Activity.UploadActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyStatusTest {

    /** The more-tab data; the server-down test stops it and starts it again. */
    public static class Server extends ApiServerRule {
        /**
         * stop and start expose the rule's after and before hooks, so one test can take the server
         * down and bring it back while it runs.
         */
        public Server() {
            super("src/test/resources/moretab/data.json");
        }

        public void stop() {
            after();
        }

        public void start() throws Exception {
            before();
        }
    }

    @Rule
    public Server server = new Server();

    ActivityController<MainActivity> controller;
    MainActivity main;
    MyStatus feed;
    View page;

    @After
    public void clearSharedState() {
        AppConfig.deletedPosts.clear();
        AppConfig.updatedPosts.clear();
        AppConfig.followChanges.clear();
        AppConfig.searchQuery = "";
        MyStatus.isSearching = false;
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the app on the more tab, tapped in the bottom bar; null leaves a pref unset. */
    void openMoreTab(String lang, String userId) {
        // A null argument skips the write and leaves the pref unset, as on first run; commit()
        // stores the value synchronously, before the activity reads it.
        if (lang != null) prefs().edit().putString("main_lang", lang).commit();
        if (userId != null) prefs().edit().putString("user_id", userId).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // If several MyStatus fragments are attached, the last one listed is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyStatus) feed = (MyStatus) f;
        }
        page = feed.getView();
    }

    void waitForItems(int count) {
        // Waits until the feed holds exactly count items and no request is pending, then idles 100
        // ms more so that late posts land; the final check catches a size that changed during that
        // time.
        ApiServerRule.idleUntil(() -> feed.feedItems.size() == count && !feed.loading);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(count, feed.feedItems.size());
    }

    List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (JSONObject post : feed.feedItems) ids.add(post.optString("id"));
        return ids;
    }

    /** The view showing this text, in view or below it. */
    public static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text; the search
        // returns the first match depth-first, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void scrollToEnd() {
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // 100000 pixels is far past any content, so the last item comes into view and the feed
        // asks for its next page.
        grid.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
    }

    /** A finger pulling down from the top of the layout. */
    public static void pull(View swipeRefresh) {
        long t = SystemClock.uptimeMillis();
        // Each step gives the action and its y; all three events share time t, and the finger
        // drags from y 5 to y 300.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 300}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            swipeRefresh.dispatchTouchEvent(e);
            // Returns each event to the shared pool once it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void firstRunPicksALanguageAndLoadsTheFeedThenTheLanguageIconReloadsIt() {
        openMoreTab(null, null);
        // On first run the language panel is visible, and pressing go without a choice only shows
        // the select_language toast.
        assertEquals(View.VISIBLE, page.findViewById(R.id.main_lang).getVisibility());
        page.findViewById(R.id.go).performClick();
        assertEquals(main.getString(R.string.select_language), ShadowToast.getTextOfLatestToast());

        ((View) withText(page.findViewById(R.id.ll_lang), "English").getParent()).performClick();
        page.findViewById(R.id.go).performClick();
        // Choosing English and pressing go saves "English", hides the panel and loads 10 posts,
        // none of them post 8; the category strip then fills with 3 entries.
        waitForItems(10);
        assertEquals("English", prefs().getString("main_lang", ""));
        assertEquals(View.GONE, page.findViewById(R.id.main_lang).getVisibility());
        assertFalse(ids().contains("8"));
        RecyclerView strip = page.findViewById(R.id.catRec);
        ApiServerRule.idleUntil(() -> strip.getAdapter() != null);
        assertEquals(3, strip.getAdapter().getItemCount());

        // Adding Hindi in the dialog saves "English,Hindi" in order and reloads the feed, which
        // now includes post 8.
        page.findViewById(R.id.tv_lang).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((View) withText(dialog.getWindow().getDecorView(), "Hindi").getParent()).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("English,Hindi", prefs().getString("main_lang", ""));
        waitForItems(10);
        assertTrue(ids().contains("8"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesAndPullToRefreshStartsAgain() {
        openMoreTab("English", null);
        // Pages hold 10 posts: 10, then 20, then 23 when a last page of 3 arrives; one more scroll
        // only sets endReached.
        waitForItems(10);
        scrollToEnd();
        waitForItems(20);
        scrollToEnd();
        waitForItems(23);
        scrollToEnd();
        ApiServerRule.idleUntil(() -> feed.endReached);
        assertEquals(23, feed.feedItems.size());

        ((RecyclerView) page.findViewById(R.id.recycler_view)).scrollBy(0, -100000);
        // Pulling down from the top reloads the first page, which starts with post "14", and
        // clears endReached so later scrolls load again.
        pull(page.findViewById(R.id.swipe_refresh_layout));
        waitForItems(10);
        assertEquals("14", ids().get(0));
        assertFalse(feed.endReached);
    }

    @Test
    public void aLaterPageThatFailedIsAskedForAgainOnTheNextScroll() {
        openMoreTab("English", null);
        waitForItems(10);
        // the categories reply also clears loading, so it must be in before the page fails
        ApiServerRule.idleUntil(() -> feed.listShown);
        // itemsUrl is static and shared, so it is saved here and put back in finally, even when
        // the test fails.
        String itemsUrl = AppConfig.itemsUrl;
        try {
            // the server answers 404 for this page request
            AppConfig.itemsUrl = itemsUrl.replace("get_items", "no_items");
            scrollToEnd();
            // Waits for the failed request to clear loading before the URL is restored.
            ApiServerRule.idleUntil(() -> !feed.loading);
        } finally {
            AppConfig.itemsUrl = itemsUrl;
        }
        ((RecyclerView) page.findViewById(R.id.recycler_view)).scrollBy(0, -200);
        scrollToEnd();
        waitForItems(20);
    }

    @Test
    public void searchShowsTheServersResultsPagedAndClearingItReturnsToTheFeed() {
        openMoreTab("English", null);
        waitForItems(10);
        EditText search = page.findViewById(R.id.edtSear);
        search.setText("mo");
        ShadowLooper.idleMainLooper();
        // Two letters are not enough to start a search, so the feed keeps its 10 posts.
        assertEquals(10, feed.feedItems.size());

        search.setText("mood");
        // "mood" asks the server, whose results come back in pages: 10 posts led by post "5", then
        // 12 in all, each with "mood" in its title.
        waitForItems(10);
        assertEquals("5", ids().get(0));
        scrollToEnd();
        waitForItems(12);
        for (JSONObject post : feed.feedItems) assertTrue(post.optString("title").contains("mood"));

        // Clearing the text returns to the normal feed's first page, led by post "14".
        search.setText("");
        waitForItems(10);
        assertEquals("14", ids().get(0));
    }

    @Test
    public void profileUploadAndStoryButtonsGoWhereTheLoginStateAndInstalledAppsSay() {
        openMoreTab("English", null);
        // With no user_id stored, both the profile and upload buttons open LoginActivity, whose
        // "name" extra says which action was asked for.
        page.findViewById(R.id.iv_profile).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("profile", next.getStringExtra("name"));
        page.findViewById(R.id.fb_upload).performClick();
        next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("upload", next.getStringExtra("name"));

        // Once user id "4" is stored, profile opens ProfileActivity for that id and upload opens
        // UploadActivity.
        prefs().edit().putString("user_id", "4").commit();
        page.findViewById(R.id.iv_profile).performClick();
        next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("profile_id"));
        page.findViewById(R.id.fb_upload).performClick();
        assertEquals(UploadActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without a WhatsApp launcher activity the story hint shows the no_whatsapp toast; after
        // installWhatsApp it starts an activity in com.whatsapp.
        page.findViewById(R.id.st_hint).performClick();
        assertEquals(main.getString(R.string.no_whatsapp), ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        page.findViewById(R.id.st_hint).performClick();
        assertEquals("com.whatsapp", Shadows.shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    static void installWhatsApp() {
        // Registers a MAIN/LAUNCHER filter for a fake activity so that the package manager
        // resolves a launch intent for com.whatsapp.
        ComponentName launcher = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void withTheServerDownTheRetryViewShowsAndRetryLoadsOnceItIsBack() throws Exception {
        // The server is stopped before the tab opens, so the very first load fails and shows the
        // retry view with connection_check while the grid stays hidden.
        server.stop();
        openMoreTab("English", null);
        View retry = page.findViewById(R.id.ll_retry);
        ApiServerRule.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(main.getString(R.string.connection_check), ((TextView) page.findViewById(R.id.tv_retrytext)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.recycler_view).getVisibility());

        server.start();
        // Once the server is back, one tap on retry loads 10 posts, hides the retry view and shows
        // the grid again.
        page.findViewById(R.id.tv_retry).performClick();
        waitForItems(10);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void onResumeTheFeedDropsDeletedPostsTakesEditedOnesAndFollowChanges() throws Exception {
        openMoreTab("English", "4");
        waitForItems(10);
        // 13 and 12 stand next to each other; 12 was also edited before it was deleted.
        AppConfig.deletedPosts.add(new JSONObject(feed.feedItems.get(1).toString()));
        AppConfig.deletedPosts.add(new JSONObject(feed.feedItems.get(2).toString()));
        AppConfig.updatedPosts.add(new JSONObject(feed.feedItems.get(2).toString()).put("title", "edited"));
        AppConfig.updatedPosts.add(new JSONObject(feed.feedItems.get(3).toString()).put("title", "Tea for two"));
        // Each entry joins an id to Follow or Unfollow; the first post's isFollow is set to 0 here
        // so the checks below show these entries setting it back to 1.
        AppConfig.followChanges.add("2/Follow");
        AppConfig.followChanges.add("1/Unfollow");
        AppConfig.followChanges.add("3/Follow");
        feed.feedItems.get(0).put("isFollow", 0);

        controller.pause().stop();
        // Stopping and then restarting the activity runs onResume, which must apply all three
        // queues; the wait ends when 2 deletions leave 8 posts.
        controller.restart().start().resume();
        ApiServerRule.idleUntil(() -> feed.feedItems.size() == 8);

        // Posts 13 and 12 are gone, so 12's queued edit is dropped while 11 takes its new title,
        // and all three queues end up empty.
        assertEquals(List.of("14", "11", "10", "9", "7", "6", "5", "4"), ids());
        assertEquals("Tea for two", feed.feedItems.get(1).optString("title"));
        assertEquals(1, feed.feedItems.get(1).optInt("isFollow"));
        assertEquals(1, feed.feedItems.get(0).optInt("isFollow"));
        assertEquals(0, feed.feedItems.get(3).optInt("isFollow"));
        assertTrue(AppConfig.deletedPosts.isEmpty() && AppConfig.updatedPosts.isEmpty() && AppConfig.followChanges.isEmpty());
    }
}
