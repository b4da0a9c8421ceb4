/*
 * Tests UserInfoActivity against the fixture server: opening a profile from a follow list, paging
 * its posts ten at a time, toggling follow and opening its followers. Another test fills the
 * shared AppConfig lists of deleted posts, updated posts and follow changes, then checks how the
 * screen merges them on resume; the AsyncTask executor is captured so the test can run the merge
 * step by hand. The last test points AppConfig.userInfoUrl at failing servers to show that both
 * the first page and a later page can be asked for again. The @After method empties the shared
 * lists so changes never leak between tests.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.FollowersFragmentTest;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    @Test
    public void aFollowListRowOpensThatUsersPostsAndFollowState() {
        // The FollowersFragmentTest helpers open the lists and take the one on page 1, whose first
        // row leads to the profile checked below.
        FollowersActivity lists = FollowersFragmentTest.openLists("2", "3", 1);
        RecyclerView following = FollowersFragmentTest.list(lists, 1);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2);
        following.getChildAt(0).performClick();

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        RecyclerView posts = info.findViewById(R.id.recycler_post);
        // Posts arrive ten to a page, so only 10 of the 12 show until the list is scrolled to its
        // last row, which asks for the rest.
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        assertEquals("Asha Rao", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Posts (12)", ((TextView) info.findViewById(R.id.tv_posts)).getText().toString());
        TextView follow = info.findViewById(R.id.tv_follow);
        assertEquals("Following", follow.getText().toString());
        posts.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() > 10);
        assertEquals(12, posts.getAdapter().getItemCount());

        follow.performClick();
        // The label is waited for rather than asserted at once, because the change goes through
        // the server.
        ApiServerRule.idleUntil(() -> follow.getText().toString().equals("Follow"));
        info.findViewById(R.id.ll_followers).performClick();
        Intent followersOf = shadowOf(info).getNextStartedActivity();
        // The followers screen gets the viewed user's id, 1; its list also pages by ten and must
        // end with 11 rows.
        assertEquals("1", followersOf.getStringExtra("id"));
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, followersOf).setup().get();
        RecyclerView rows = FollowersFragmentTest.list(followers, 0);
        ApiServerRule.idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> rows.getAdapter().getItemCount() > 10);
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    @After
    public void clearSharedState() {
        AppConfig.deletedPosts.clear();
        AppConfig.updatedPosts.clear();
        AppConfig.followChanges.clear();
    }

    static ActivityController<UserInfoActivity> open(String profileId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("profile_id", profileId);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
    }

    @Test
    public void theResumeMergeWorksOnACopyAndKeepsAnEditWhoseAuthorWasFollowed() throws Exception {
        ActivityController<UserInfoActivity> controller = open("1");
        UserInfoActivity info = controller.get();
        ApiServerRule.idleUntil(() -> info.posts.size() == 10);
        List<Runnable> background = new ArrayList<>();
        // Background AsyncTask work is collected instead of run, so the test decides when the
        // resume merge executes relative to the page load.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The copies are made through toString, so the shared lists hold separate objects and
        // changes to them cannot reach info.posts directly.
        AppConfig.deletedPosts.add(new JSONObject(info.posts.get(1).toString()));
        AppConfig.deletedPosts.add(new JSONObject(info.posts.get(2).toString()));
        AppConfig.updatedPosts.add(new JSONObject(info.posts.get(0).toString()).put("title", "edited"));
        AppConfig.followChanges.add("1/Follow");

        // A full stop and restart takes the activity through onRestart and onResume, where the
        // merge is started.
        controller.pause().stop();
        controller.restart().start().resume();
        ((RecyclerView) info.findViewById(R.id.recycler_post)).scrollToPosition(9);
        ApiServerRule.idleUntil(() -> info.posts.size() == 12);
        // Running the captured job leaves posts at 12, which shows it worked on a copy; only the
        // main-looper step that follows swaps in the result: 12 minus the two deleted posts gives
        // 10, with post 0 carrying the edited title and the follow flag.
        background.get(0).run();
        assertEquals(12, info.posts.size());
        ShadowLooper.idleMainLooper();
        assertEquals(10, info.posts.size());
        assertEquals("edited", info.posts.get(0).optString("title"));
        assertEquals(1, info.posts.get(0).optInt("isFollow"));
    }

    @Test
    public void aFailedFirstOrLaterPageCanBeAskedForAgain() throws Exception {
        // Port 0 lets the system pick a free port; every path gets the same reply, which the
        // screen must treat as a failed load, because the retry view has to appear.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            byte[] body = "{\"status\":1,\"data\":{}}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        String url = AppConfig.userInfoUrl;
        AppConfig.userInfoUrl = "http://127.0.0.1:" + bad.getAddress().getPort() + "/getUserInfo/";
        UserInfoActivity info = open("1").get();
        View retry = info.findViewById(R.id.ll_retry);
        ApiServerRule.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        // Restored before the retry, so the next request goes to the fixture server again.
        AppConfig.userInfoUrl = url;
        bad.stop(0);
        assertEquals(View.VISIBLE, retry.getVisibility());

        info.findViewById(R.id.tv_retry).performClick();
        ApiServerRule.idleUntil(() -> info.posts.size() == 10);
        RecyclerView posts = info.findViewById(R.id.recycler_post);
        // Points the next request at a port with no server, so the second page fails; the test
        // waits for loading to clear rather than for new rows.
        AppConfig.userInfoUrl = "http://127.0.0.1:1/getUserInfo/";
        posts.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> !info.loading);
        AppConfig.userInfoUrl = url;
        // Scrolling to the top and back to the last row asks for the page again, now from the
        // working server, which brings the total to 12.
        posts.scrollToPosition(0);
        posts.scrollToPosition(9);
        ApiServerRule.idleUntil(() -> info.posts.size() == 12);
        assertEquals(12, info.posts.size());
    }
}
