/*
 * Handles a tap on one entry of a post's popup menu, reading the post's data from the
 * ItemMenuListener that built the menu and passing the action to the adapter. Repost and report
 * first check for a stored user id and show the login dialog when it is empty. Follow and delete
 * go straight to the adapter, whose own methods do any further checks.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.taltarex.sav.whmedia.Activity.UploadActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

class ItemMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final ItemMenuListener listener;

  ItemMenuItemListener(ItemMenuListener listener) {
    this.listener = listener;
  }


  @Override
  public boolean onMenuItemClick(MenuItem item) {
    String currentUserId = listener.adapter.prefs.getString("user_id", "");
    switch (item.getItemId()) {

      case R.id.repost:
        if (!currentUserId.equals("")) {
          Intent intent = new Intent(listener.adapter.context, UploadActivity.class);
          // The post JSON travels as text; concatenating with "" converts it, and a null postJson
          // would arrive as the text "null".
          intent.putExtra("jsonObject", listener.postJson + "");
          listener.adapter.context.startActivity(intent);
        } else {
          AppConfig.showLoginDialog(listener.adapter.context);
        }
        break;

      case R.id.report:
        if (!currentUserId.equals("")) {
          listener.adapter.showReportDialog(listener.postId);
        } else {
          AppConfig.showLoginDialog(listener.adapter.context);
        }
        break;

      case R.id.follow:
        listener.adapter.onFollowClicked(listener.ownerId, listener.position);
        break;

      case R.id.delete:
        listener.adapter.showDeleteConfirm(listener.ownerId, listener.postId, listener.position);
        break;
    }
    // True is returned for every item, including ids with no case, so the menu treats each click
    // as handled.
    return true;
  }
}
