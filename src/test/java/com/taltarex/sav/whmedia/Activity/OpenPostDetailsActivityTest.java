/*
 * Drives the full-screen post viewer against the fake server data in moretab/data.json.
 * openFirstPost runs the splash so Remote Config values reach AppConfig, opens the second
 * bottom-navigation tab (MyStatus) and taps its first post. It then builds the viewer from the
 * intent that tap started. The viewer pages vertically through the static
 * OpenPostDetailsActivity.postList, where posts are JSONObjects and ads are other objects. Each
 * page is a ContentFragment whose own pager holds the post and, one swipe sideways, the author's
 * profile. AppConfig's lists and postList are statics shared between tests, so they are emptied
 * before and after each test.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.ContentFragment;
import com.taltarex.sav.whmedia.Fragment.MyStatus;
import com.taltarex.sav.whmedia.Fragment.MyStatusTest;
import com.taltarex.sav.whmedia.Fragment.NativeAdFragment;
import com.taltarex.sav.whmedia.Fragment.PostDetailFragment;
import com.taltarex.sav.whmedia.Fragment.UserProfileFragment;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OpenPostDetailsActivityTest.ScannerShadow.class)
public class OpenPostDetailsActivityTest {

    /** The media scanner as on a device: it reports each path scanned (Robolectric's never calls back). */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * Calls the callback once per path with a null Uri, right away on the calling thread, so
         * code waiting for scans to finish runs within the test.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // A null callback is allowed and is simply not called.
                if (callback != null) callback.onScanCompleted(path, null);
            }
        }
    }

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/moretab/data.json");

    /**
     * Kept so the main screen can be restarted after the viewer closes, as the post-actions test
     * does.
     */
    ActivityController<MainActivity> mainController;
    ActivityController<OpenPostDetailsActivity> controller;
    OpenPostDetailsActivity detail;
    ViewPager2 pager;

    /**
     * Clearing both before and after means values left by an earlier test, or by this one, never
     * reach another test.
     */
    @Before
    @After
    public void clearSharedState() {
        AppConfig.deletedPosts.clear();
        AppConfig.updatedPosts.clear();
        AppConfig.followChanges.clear();
        AppConfig.postsList.clear();
        AppConfig.backAdCountdown = 0;
        OpenPostDetailsActivity.postList.clear();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the splash (Remote Config into AppConfig), opens the English feed and taps its first post. */
    void openFirstPost(String userId, boolean paid) {
        // An empty userId means logged out; the paid flag is stored under purchase_key, the key
        // the screens read for it.
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("main_lang", "English").putString("user_id", userId)
                .putBoolean(app().getString(R.string.purchase_key), paid).commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Ten seconds of main-looper time let the splash finish its delayed work before
        // MainActivity is built.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView grid = moreTab().getView().findViewById(R.id.recycler_view);
        ApiServerRule.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        // Lets the grid lay out its children before the first one is tapped.
        idle(100);
        grid.getChildAt(0).performClick();
        // Main is paused and stopped as it would be when the viewer covers it, and restartable
        // later through mainController.
        mainController.pause().stop();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(OpenPostDetailsActivity.class, open).setup();
        detail = controller.get();
        pager = detail.findViewById(R.id.viewPager);
        idle(100);
    }

    MyStatus moreTab() {
        for (Fragment f : mainController.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyStatus) return (MyStatus) f;
        }
        return null;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A finger drag across the middle of the screen, as far as dx, dy. */
    void swipe(int dx, int dy) {
        View root = detail.getWindow().getDecorView();
        // The drag starts at the centre of the decor view.
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // part runs 0, 0.5, 1, 1: with dy -300, DOWN is at y, the MOVEs at y-150 and y-300,
            // and UP at y-300, 20 ms apart.
            float part = Math.min(i, 2) / 2f;
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], x + dx * part, y + dy * part, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the pager settle on its new page before the caller checks it.
        idle(100);
    }

    /** The post page shown now (page 0 of the shown ContentFragment). */
    PostDetailFragment shownPost() {
        // The viewer's current ContentFragment holds the post page among its child fragments; null
        // when none is attached.
        for (Fragment f : detail.getCurrentDetailFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof PostDetailFragment) return (PostDetailFragment) f;
        }
        return null;
    }

    View shownPage() {
        return shownPost().getView();
    }

    String shownTitle() {
        return ((TextView) shownPage().findViewById(R.id.tv_title)).getText().toString();
    }

    static List<String> ids(List<Object> entries) {
        List<String> ids = new ArrayList<>();
        // Entries that are not JSONObjects are ad pages and are listed as "ad", so tests can check
        // for ads and compare post ids.
        for (Object entry : entries) ids.add(entry instanceof JSONObject ? ((JSONObject) entry).optString("id") : "ad");
        return ids;
    }

    /** The screen's back button, drawn over the pages (which have their own). */
    View backButton() {
        ViewGroup root = detail.findViewById(R.id.root);
        // The last child of root is the overlay back button, drawn above the pages.
        return root.getChildAt(root.getChildCount() - 1);
    }

    PopupMenu openMenu() {
        shownPage().findViewById(R.id.iv_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void choose(PopupMenu menu, int itemId) {
        // The listener is taken from the shadow, so an item is chosen without the popup having to
        // be shown.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void postsPlayInTurnPagingOnNearTheEndWithAdPagesTheAuthorsProfileAndABackAd() throws Exception {
        // Logged out and unpaid, so ad pages and the back ad are on.
        openFirstPost("", false);
        assertEquals(0, pager.getCurrentItem());
        // The first page of the feed holds 10 posts.
        assertEquals(10, pager.getAdapter().getItemCount());
        assertEquals("Goodnight", shownTitle());

        // The first post advances by itself within 3 seconds.
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
        View video = shownPage().findViewById(R.id.full_screen_video);
        ApiServerRule.idleUntil(() -> video.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, video.getVisibility());
        Thread.sleep(300); // the player reads the clip's length off the main thread
        ShadowLooper.idleMainLooper();
        // Once the clip's length is known, page 1 is still shown a second later and has moved to
        // page 2 after another second.
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        idle(1000);
        assertEquals(2, pager.getCurrentItem());

        swipe(0, -300);
        swipe(0, -300);
        swipe(0, -300);
        // Three upward swipes go from page 2 to page 5.
        assertEquals(5, pager.getCurrentItem());
        swipe(0, -300);
        assertEquals(6, pager.getCurrentItem());
        // Reaching page 6 inserts a native ad at position 6, so the adapter grows from 10 to 11.
        assertEquals(11, pager.getAdapter().getItemCount());
        assertTrue(OpenPostDetailsActivity.postList.get(6) instanceof com.google.android.gms.ads.nativead.NativeAd);
        // A view in the pager shows the text held in AppConfig.idDownTab.
        assertNotNull(MyStatusTest.withText(pager, AppConfig.idDownTab));
        swipe(0, -300);
        swipe(0, -300);
        assertEquals(8, pager.getCurrentItem());
        // At page 8, near the end of 11 entries, the next page of 10 posts is loaded, for 21.
        ApiServerRule.idleUntil(() -> pager.getAdapter().getItemCount() == 21);
        assertEquals(21, pager.getAdapter().getItemCount());

        // A sideways swipe moves the inner pager to item 1, the author's profile.
        swipe(-250, 0);
        ContentFragment shown = detail.getCurrentDetailFragment();
        assertEquals(1, shown.getCurrentItem());
        JSONObject post = (JSONObject) OpenPostDetailsActivity.postList.get(8);
        boolean profileShown = false;
        for (Fragment f : shown.getChildFragmentManager().getFragments()) {
            if (f instanceof UserProfileFragment && f.isResumed()) {
                // The resumed profile must be for the author of the post at position 8, compared
                // by that post's user_id and the fragment's "id" argument.
                profileShown = post.optString("user_id").equals(f.getArguments().getString("id"));
            }
        }
        assertTrue(profileShown);
        // Back on the profile returns the inner pager to the post instead of leaving.
        detail.onBackPressed();
        assertEquals(0, shown.getCurrentItem());

        // With the back ad on, the button does not finish the screen at once; it finishes only
        // after the looper has run.
        backButton().performClick();
        assertFalse(detail.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPaidUserSeesNoAdPagesAndLeavesAtOnce() {
        openFirstPost("", true);
        // Six swipes from page 0 reach page 6 with no ad inserted, and the back button finishes at
        // once.
        for (int i = 0; i < 6; i++) swipe(0, -300);
        assertEquals(6, pager.getCurrentItem());
        assertFalse(ids(OpenPostDetailsActivity.postList).contains("ad"));
        backButton().performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void postActionsReachTheServerAndShowTheirResults() throws Exception {
        openFirstPost("", false);
        // A like while logged out brings up the login dialog, whose login button starts
        // LoginActivity.
        shownPage().findViewById(R.id.ll_like).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        MyStatusTest.withText(login.getWindow().getDecorView(), app().getString(R.string.login)).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The first viewer is destroyed before the feed is reopened as user 4.
        controller.pause().stop().destroy();

        // Granting storage write lets saving put the image into AppConfig.saveDirectory.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openFirstPost("4", false);
        View page = shownPage();
        TextView likes = page.findViewById(R.id.tv_like);
        // User 4 has already liked this post, so the count reads 1; tapping unlikes it, giving 0
        // and the plain heart drawable.
        assertEquals("1", likes.getText().toString());
        page.findViewById(R.id.ll_like).performClick();
        ApiServerRule.idleUntil(() -> likes.getText().toString().equals("0"));
        assertEquals(R.drawable.heart, Shadows.shadowOf(((android.widget.ImageView) page.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());

        TextView saves = page.findViewById(R.id.tv_save);
        // Saving post 14 writes post14.png, and the server raises its save count to 5.
        File saved = new File(AppConfig.saveDirectory, "post14.png");
        page.findViewById(R.id.ll_save).performClick();
        ApiServerRule.idleUntil(() -> saved.length() > 0 && saves.getText().toString().equals("5"));
        assertTrue(saved.length() > 0);
        assertEquals("5", saves.getText().toString());

        page.findViewById(R.id.ll_share).performClick();
        TextView shares = page.findViewById(R.id.tv_share);
        ApiServerRule.idleUntil(() -> shares.getText().toString().equals("3"));
        // Share sends the saved file through the FileProvider authority formed from the package
        // name plus ".provider", wrapped in a chooser.
        Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(detail, detail.getPackageName() + ".provider", saved),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        page.findViewById(R.id.ll_repost).performClick();
        Intent repost = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), repost.getComponent().getClassName());
        // Repost opens the upload screen with the post's JSON in "jsonObject".
        assertEquals("14", new JSONObject(repost.getStringExtra("jsonObject")).getString("id"));

        choose(openMenu(), R.id.report);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second reason before confirming; the report toast appears after the server
        // answers.
        Shadows.shadowOf(reasons).clickOnItem(1);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiServerRule.idleUntil(() -> app().getString(R.string.report).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app().getString(R.string.report), ShadowToast.getTextOfLatestToast());

        PopupMenu menu = openMenu();
        // The author, user 2, is already followed, so the menu offers Unfollow; each toggle
        // records "2/Unfollow" or "2/Follow" in followChanges and flips the title.
        assertEquals("Unfollow", menu.getMenu().findItem(R.id.follow).getTitle().toString());
        choose(menu, R.id.follow);
        ApiServerRule.idleUntil(() -> AppConfig.followChanges.contains("2/Unfollow"));
        assertEquals("Follow", menu.getMenu().findItem(R.id.follow).getTitle().toString());
        menu = openMenu();
        assertEquals("Follow", menu.getMenu().findItem(R.id.follow).getTitle().toString());
        choose(menu, R.id.follow);
        ApiServerRule.idleUntil(() -> AppConfig.followChanges.contains("2/Follow"));
        // After following again, only "2/Follow" is left: the later change for the same author
        // replaced the earlier one.
        assertEquals(List.of("2/Follow"), AppConfig.followChanges);

        pager.setCurrentItem(2);
        idle(100);
        // Page 2 holds post 12, whose title is checked before deleting it.
        assertEquals("Rainy evening", shownTitle());
        choose(openMenu(), R.id.delete);
        MyStatusTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.yes)).performClick();
        // Confirming the delete drops post 12, so 10 entries become 9 and the next post, "Tea
        // time", moves into the same position.
        ApiServerRule.idleUntil(() -> pager.getAdapter().getItemCount() == 9);
        idle(100);
        assertEquals("Tea time", shownTitle());
        assertFalse(ids(OpenPostDetailsActivity.postList).contains("12"));

        controller.pause().stop().destroy();
        mainController.restart().start().resume();
        RecyclerView grid = moreTab().getView().findViewById(R.id.recycler_view);
        // Restarting main must show the deletion in the feed grid as well, with 9 posts.
        ApiServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == 9);
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    @Test
    public void onResumeTheListDropsDeletedPostsTakesEditedOnesAndFollowChanges() throws Exception {
        openFirstPost("4", false);
        List<Object> posts = OpenPostDetailsActivity.postList;
        // Copies rather than the list's own objects, so the resume merge cannot match posts by
        // object identity.
        AppConfig.deletedPosts.add(new JSONObject(posts.get(1).toString()));
        AppConfig.deletedPosts.add(new JSONObject(posts.get(2).toString()));
        // Post 12 is both updated and deleted, and the expected list has no 12, so the deletion
        // wins.
        AppConfig.updatedPosts.add(new JSONObject(posts.get(2).toString()).put("title", "edited"));
        AppConfig.updatedPosts.add(new JSONObject(posts.get(0).toString()).put("title", "Goodnight all"));
        // Post 5 is marked as followed by hand; "1/Unfollow" must clear it, and after two removals
        // it sits at index 3.
        AppConfig.followChanges.add("1/Unfollow");
        ((JSONObject) posts.get(5)).put("isFollow", 1);

        controller.pause().stop();
        controller.restart().start().resume();
        // 10 posts less the 2 deleted leaves 8.
        ApiServerRule.idleUntil(() -> posts.size() == 8);
        idle(100);

        assertEquals(List.of("14", "11", "10", "9", "7", "6", "5", "4"), ids(posts));
        assertEquals("Goodnight all", shownTitle());
        assertEquals(0, ((JSONObject) posts.get(3)).optInt("isFollow"));
    }

    @Test
    public void theResumeMergeWorksOnACopyAndKeepsAnEditWhoseAuthorWasFollowed() throws Exception {
        openFirstPost("4", true);
        List<Object> posts = OpenPostDetailsActivity.postList;
        List<Runnable> background = new ArrayList<>();
        // Background AsyncTask work is captured instead of run, so the test decides when the merge
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AppConfig.deletedPosts.add(new JSONObject(posts.get(1).toString()));
        AppConfig.updatedPosts.add(new JSONObject(posts.get(0).toString()).put("title", "Goodnight all"));
        AppConfig.followChanges.add("2/Unfollow");

        controller.pause().stop();
        controller.restart().start().resume();
        // Moving to page 7 loads the next page, giving 20 entries because a paid user gets no ads,
        // while the merge is still held back.
        pager.setCurrentItem(7);
        ApiServerRule.idleUntil(() -> posts.size() == 20);
        // Right after the merge runs the list still has 20 entries, so it worked on a copy; once
        // the main looper applies it, the deleted post leaves 19.
        background.get(0).run();
        assertEquals(20, posts.size());
        idle(100);
        assertEquals(19, posts.size());
        assertEquals("Goodnight all", ((JSONObject) posts.get(0)).optString("title"));
        // The edited title is kept while "2/Unfollow" also applies to that post, so isFollow reads
        // 0.
        assertEquals(0, ((JSONObject) posts.get(0)).optInt("isFollow"));
    }

    @Test
    public void aShortCategoryPageIsShownAndARecreatedScreenKeepsItsPosts() {
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("main_lang", "English").commit();
        // Category 2 under the name "cat1" loads a feed of 4 posts, less than one page.
        AppConfig.imageCategoryId = "2";
        Intent open = new Intent(app(), OpenPostDetailsActivity.class).putExtra("name", "cat1").putExtra("pos", 0);
        detail = Robolectric.buildActivity(OpenPostDetailsActivity.class, open).setup().get();
        ViewPager2 shortPager = detail.findViewById(R.id.viewPager);
        ApiServerRule.idleUntil(() -> shortPager.getAdapter().getItemCount() == 4);
        assertEquals(2, shortPager.getChildCount());

        openFirstPost("", true);
        // Recreating the viewer must keep the 10 posts it had loaded.
        controller.recreate();
        assertEquals(10, ((ViewPager2) controller.get().findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainButNoneWhileOneIsLoadingNorAfterTheFeedEnded() {
        openFirstPost("", true);
        // Clearing the log leaves only requests made from here on to be counted.
        ShadowLog.clear();
        String url = AppConfig.itemsUrl;
        // Points the item URL at an address the request cannot reach, so the next page request
        // fails.
        AppConfig.itemsUrl = "http://127.0.0.1:1/get_items/";
        pager.setCurrentItem(7);
        // isLoading drops back to false once the failed request has ended.
        ApiServerRule.idleUntil(() -> !detail.isLoading);
        AppConfig.itemsUrl = url;
        // Moving between pages 8 and 7 asks again for the failed page; moves made while that
        // request is loading add none.
        pager.setCurrentItem(8);
        pager.setCurrentItem(7);
        pager.setCurrentItem(8);
        pager.setCurrentItem(7);
        ApiServerRule.idleUntil(() -> pager.getAdapter().getItemCount() == 20);
        pager.setCurrentItem(17);
        // Page 17 brings in page 3 of the feed, taking the count from 20 to 23.
        ApiServerRule.idleUntil(() -> pager.getAdapter().getItemCount() == 23);
        pager.setCurrentItem(20);
        // Page 20 asks for page 4, and its reply sets reachedEnd; the later moves to 21 and 20
        // must ask for nothing more.
        ApiServerRule.idleUntil(() -> detail.reachedEnd);
        pager.setCurrentItem(21);
        pager.setCurrentItem(20);
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ASD")) {
            // Each logged request ends with "-" and a page number; the greedy pattern removes
            // everything up to the last hyphen.
            if (item.msg.contains("Load data called")) asked.add(item.msg.replaceAll(".*-", ""));
        }
        // Page 2 is asked for twice, once failing and once on retry, then pages 3 and 4, and none
        // after the end.
        assertEquals(List.of("2", "2", "3", "4"), asked);
    }
}
