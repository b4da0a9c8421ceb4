/*
 * Routes taps on the post menu's items to the fragment, passing along the owner id, post id and
 * page index that the menu listener captured.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

class PostMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PostMenuClickListener clickListener;

    PostMenuItemClickListener(PostMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Report checks for a login here, and follow checks in toggleFollow; delete makes no check
        // because the menu shows it only to the post's owner.
        String prefId = clickListener.fragment.prefs.getString("user_id", "");
        switch (item.getItemId()) {
            case R.id.delete:
                clickListener.fragment.showDeleteConfirm(clickListener.ownerUserId, clickListener.postId, clickListener.fragment.position);
                break;
            case R.id.report:
                if (!prefId.equals(""))
                    clickListener.fragment.showReportDialog(clickListener.postId);
                else
                    AppConfig.showLoginDialog(clickListener.fragment.activity);

                break;
            case R.id.follow:

                clickListener.fragment.toggleFollow(clickListener.ownerUserId, clickListener.fragment.position);
                break;
        }
        // Returns true for every item, marking the click as handled.
        return true;

    }
}
