package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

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
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_followers)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_following)).getText().toString());
        assertEquals("Posts (12)", ((TextView) activity.findViewById(R.id.tv_post)).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());

        list.t1(9);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_followings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("pos", -1));
    }
}
