package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.FollowersFragmentTest;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    @Test
    public void aFollowListRowOpensThatUsersPostsAndFollowState() {
        FollowersActivity lists = FollowersFragmentTest.openLists("2", "3", 1);
        RecyclerView following = FollowersFragmentTest.list(lists, 1);
        ApiServerRule.idleUntil(() -> following.getAdapter().getItemCount() == 2);
        following.getChildAt(0).performClick();

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        RecyclerView posts = info.findViewById(R.id.recycler_post);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        assertEquals("Asha Rao", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Posts (12)", ((TextView) info.findViewById(R.id.tv_posts)).getText().toString());
        TextView follow = info.findViewById(R.id.tv_follow);
        assertEquals("Following", follow.getText().toString());
        posts.t1(9);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() > 10);
        assertEquals(12, posts.getAdapter().getItemCount());

        follow.performClick();
        ApiServerRule.idleUntil(() -> follow.getText().toString().equals("Follow"));
        info.findViewById(R.id.ll_followers).performClick();
        Intent followersOf = shadowOf(info).getNextStartedActivity();
        assertEquals("1", followersOf.getStringExtra("id"));
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, followersOf).setup().get();
        RecyclerView rows = FollowersFragmentTest.list(followers, 0);
        ApiServerRule.idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        rows.t1(9);
        ApiServerRule.idleUntil(() -> rows.getAdapter().getItemCount() > 10);
        assertEquals(11, rows.getAdapter().getItemCount());
    }
}
