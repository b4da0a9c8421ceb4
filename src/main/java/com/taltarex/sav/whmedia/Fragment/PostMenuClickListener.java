/*
 * Builds and shows a post's overflow menu each time its button is tapped. The post owner sees
 * Delete, and others see Follow and Report. The follow item's title follows the post's current
 * isFollow value. Item taps go to PostMenuItemClickListener, which reads this listener's fields.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.view.View;
import android.widget.PopupMenu;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.R;

import org.json.JSONObject;

class PostMenuClickListener implements View.OnClickListener {
    final PostDetailFragment fragment;
    final String ownerUserId;
    final int followState;
    final String postId;

    PostMenuClickListener(PostDetailFragment fragment, String ownerUserId, int followState, String postId) {
        this.fragment = fragment;
        this.ownerUserId = ownerUserId;
        this.followState = followState;
        this.postId = postId;
    }

    @Override
    public void onClick(View view) {
        // A new PopupMenu is made on each tap and stored in fragment.postMenu, where toggleFollow
        // and the follow handlers read and retitle it.
        fragment.postMenu = new PopupMenu(fragment.activity, fragment.menuButton);
        fragment.postMenu.getMenuInflater().inflate(R.menu.item_menu, fragment.postMenu.getMenu());
        fragment.postMenu.getMenu().findItem(R.id.repost).setVisible(false);
        // Compared case-insensitively with the signed-in id; when logged out, userId is empty and
        // only an empty owner id matches.
        if (ownerUserId.equalsIgnoreCase(fragment.userId)) {
            fragment.postMenu.getMenu().findItem(R.id.delete).setVisible(true);
            fragment.postMenu.getMenu().findItem(R.id.follow).setVisible(false);
            fragment.postMenu.getMenu().findItem(R.id.report).setVisible(false);
        } else {
            fragment.postMenu.getMenu().findItem(R.id.delete).setVisible(false);
            fragment.postMenu.getMenu().findItem(R.id.follow).setVisible(true);
            fragment.postMenu.getMenu().findItem(R.id.report).setVisible(true);
        }
        // On a "user" screen the follow item is hidden even for other people's posts.
        if (fragment.screenType.equals("user"))
            fragment.postMenu.getMenu().findItem(R.id.follow).setVisible(false);
        // 0 shows "Follow", any other value except -1 shows "Unfollow", and -1 leaves the resource
        // title. Follow and unfollow change the post's isFollow, so it is read at tap time.
        Object post = OpenPostDetailsActivity.postList.get(fragment.position);
        int currentFollowState = post instanceof JSONObject ? ((JSONObject) post).optInt("isFollow", this.followState) : this.followState;
        if (currentFollowState != -1) {
            if (currentFollowState == 0)
                fragment.postMenu.getMenu().findItem(R.id.follow).setTitle("Follow");
            else
                fragment.postMenu.getMenu().findItem(R.id.follow).setTitle("Unfollow");
        }
        fragment.postMenu.setOnMenuItemClickListener(new PostMenuItemClickListener(this));
        fragment.postMenu.show();
    }
}
