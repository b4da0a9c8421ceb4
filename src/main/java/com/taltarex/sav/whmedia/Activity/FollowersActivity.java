/*
 * Reads the profile id and the start page from the intent and decides from the stored user_id
 * whether the profile is someone else's. It then sets up a two-page pager whose pages are
 * FollowersFragment instances for that id. Tab taps move the pager, and every page change goes
 * through showTab. showTab is also called directly at the end of onCreate, because
 * setCurrentItem(0) on a fresh pager leaves the page unchanged and fires no selection.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltarex.sav.whmedia.Fragment.FollowersFragment;
import com.taltarex.sav.whmedia.R;

/**
 * The followers (page 0) and following (page 1) lists of the profile in extra "id", as two pages
 * of a ViewPager under two tab labels; extra "pos" picks the page shown first. The pager's adapter
 * hands each page its user-visible hint, which FollowersFragment uses to reload when needsRefresh
 * is set.
 */
public class FollowersActivity extends AppCompatActivity {

    /**
     * True while the lists shown belong to someone else's profile. ProfileFragment clears it before
     * opening its own lists; onCreate sets it from the ids.
     */
    public static boolean isOtherUser;
    /**
     * Set by FollowAdapter after a follow or unfollow, so the other list reloads when it is shown
     * next; FollowersFragment clears it after reloading.
     */
    public static boolean needsRefresh;

    ViewPager viewPager;
    TextView followersTab, followingTab;
    String profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        profileId = getIntent().getStringExtra("id");
        if (profileId == null) {
            // A missing id becomes empty, so the user_id comparison below needs no null check.
            profileId = "";
        }
        // Example: id "42" with stored user_id "42" gives false. A missing id, now empty, counts
        // as someone else's unless user_id is also missing.
        isOtherUser = !profileId.equals(prefs.getString("user_id", ""));
        // Any pos other than 1, including none, opens the followers page.
        int position = getIntent().getIntExtra("pos", 0) == 1 ? 1 : 0;

        viewPager = findViewById(R.id.viewpager);
        followersTab = findViewById(R.id.tv_followers);
        followingTab = findViewById(R.id.tv_following);

        // FragmentStatePagerAdapter may drop pages that are off screen and call getItem again, so
        // each page is rebuilt from its index and profileId.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int page) {
                return FollowersFragment.newInstance(page, profileId);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int page) {
                // Swipes arrive here as well as tab taps, so the labels and title always follow
                // the page shown.
                showTab(page);
            }
        });

        followersTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        followingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.setCurrentItem(position);
        showTab(position);
    }

    /** Marks the label of the page shown and puts its name in the title. */
    private void showTab(int page) {
        followersTab.setSelected(page == 0);
        followingTab.setSelected(page == 1);
        // Passing null as the family keeps the default font and changes only the style.
        followersTab.setTypeface(null, page == 0 ? Typeface.BOLD : Typeface.NORMAL);
        followingTab.setTypeface(null, page == 1 ? Typeface.BOLD : Typeface.NORMAL);
        getSupportActionBar().setTitle(getString(page == 0 ? R.string.followers : R.string.following));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
