/*
 * Opens the popup menu for one feed row when its menu button is tapped, using the post data
 * captured when the row was bound. It builds a new PopupMenu into the adapter's shared popupMenu
 * field. The menu shows delete for the current user's own posts and follow and report for other
 * users' posts, then titles the follow entry from followState. The adapter later reads that title
 * in onFollowClicked, so the title set here decides whether a follow or an unfollow request is
 * sent.
 */
package com.taltarex.sav.whmedia.adapter;

import android.view.View;
import android.widget.PopupMenu;

import com.taltarex.sav.whmedia.R;

import org.json.JSONObject;

class ItemMenuListener implements View.OnClickListener {
    final VideoFeedAdapter.VideoViewHolder holder;
    final String ownerId;
    final int followState;
    final int position;
    final JSONObject postJson;
    final VideoFeedAdapter adapter;
    final String postId;

    ItemMenuListener(VideoFeedAdapter adapter,
                     VideoFeedAdapter.VideoViewHolder holder,
                     String ownerId,
                     int followState,
                     int position,
                     String postId,
                     JSONObject postJson) {

        this.adapter = adapter;
        this.holder = holder;
        this.ownerId = ownerId;
        this.followState = followState;
        this.position = position;
        this.postId = postId;
        this.postJson = postJson;
    }

    @Override
    public void onClick(View v) {

        // Storing the menu on the adapter lets onFollowClicked and the follow replies read and
        // retitle whichever menu was opened most recently.
        adapter.popupMenu = new PopupMenu(adapter.context, holder.menuButton);
        adapter.popupMenu.getMenuInflater().inflate(R.menu.item_menu, adapter.popupMenu.getMenu());

        // If current user op the post then
        if (ownerId.equalsIgnoreCase(adapter.currentUserId)) {
            adapter.popupMenu.getMenu().findItem(R.id.delete).setVisible(true);
            adapter.popupMenu.getMenu().findItem(R.id.follow).setVisible(false);
            adapter.popupMenu.getMenu().findItem(R.id.report).setVisible(false);
        } else {
            adapter.popupMenu.getMenu().findItem(R.id.delete).setVisible(false);
            adapter.popupMenu.getMenu().findItem(R.id.follow).setVisible(true);
            adapter.popupMenu.getMenu().findItem(R.id.report).setVisible(true);
        }

        // Whatever the owner check decided, a userName of "user" always hides the follow entry.
        if (adapter.userName.equals("user")) {
            adapter.popupMenu.getMenu().findItem(R.id.follow).setVisible(false);
        }

        // -1 means the post JSON had no isFollow key, so the title stays as the menu resource
        // defines it; 0 gives Follow and any other value gives Unfollow.
        if (followState != -1) {
            if (followState == 0) {
                adapter.popupMenu.getMenu().findItem(R.id.follow).setTitle("Follow");
            } else {
                adapter.popupMenu.getMenu().findItem(R.id.follow).setTitle("Unfollow");
            }
        }

        adapter.popupMenu.setOnMenuItemClickListener(new ItemMenuItemListener(this));

        adapter.popupMenu.show();
    }
}
