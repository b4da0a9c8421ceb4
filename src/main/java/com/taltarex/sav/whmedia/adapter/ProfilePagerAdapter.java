/*
 * Serves two fixed pages beside a post: page 0 is a PostDetailFragment for the post at
 * selectedPosition, and page 1 is the poster's profile. Page 1 compares the post's "user_id" with
 * the signed-in id to choose between the editable ProfileFragment and UserProfileFragment. Callers
 * set selectedPosition and call init before pages are created. Both values are read when each
 * fragment is made, so later changes affect only pages created afterwards.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Fragment.PostDetailFragment;
import com.taltarex.sav.whmedia.Fragment.ProfileFragment;
import com.taltarex.sav.whmedia.Fragment.UserProfileFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePagerAdapter extends FragmentStateAdapter {

    /**
     * Index into OpenPostDetailsActivity.postList; it defaults to 0 until set.
     */
    public int selectedPosition;
    SharedPreferences prefs;
    String currentUserId;
    /**
     * Sent to page 0 as its "current" argument.
     */
    boolean isCurrent;

    /**
     * Holds the page-0 fragment created most recently; each recreation replaces it.
     */
    PostDetailFragment postsFragment;

    public ProfilePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {


        if (position==0){
            postsFragment = new PostDetailFragment();
            Bundle bundle = new Bundle();
            // Page 0 reads the post index and current flag from its arguments, not from the list.
            bundle.putInt("pos",selectedPosition);
            bundle.putBoolean("current",isCurrent);
            postsFragment.setArguments(bundle);
            return postsFragment;
        }

        try {

            // The second page needs init to have run first, because currentUserId stays null until
            // then. Entries that are not JSONObjects, or that lack "user_id" or "name", get the
            // empty page below, since the pager cannot add a null page.
            Object object = OpenPostDetailsActivity.postList.get(selectedPosition);

            if (object instanceof JSONObject) {

                JSONObject userObject = (JSONObject) OpenPostDetailsActivity.postList.get(selectedPosition);

                String userId = userObject.getString("user_id");
                String name = userObject.getString("name");

                // The poster's own profile opens the editable profile page
                if (currentUserId.equals(userId)) {
                    Fragment fragment = new ProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", selectedPosition);
                    fragment.setArguments(bundle);

                    return fragment;
                }
                else {
                    Fragment fragment = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", selectedPosition);
                    bundle.putString("name",name);
                    bundle.putString("id",userId);
                    fragment.setArguments(bundle);

                    return fragment;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Fragment();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void init(Context context, boolean isCurrent) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Empty string when no user is stored, so a post then never matches the signed-in user.
        currentUserId = prefs.getString("user_id","");
        this.isCurrent = isCurrent;

    }

    @Override
    public int getItemCount() {
        // Always two pages, however long the post list is.
        return 2;
    }

}
