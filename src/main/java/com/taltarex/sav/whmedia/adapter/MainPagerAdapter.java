/*
 * Supplies the four pages of a tabbed main screen and their titles. Each page is a new fragment
 * built on request: position 0 a MainFragment wired to the page-request listener, 1 a MyStatus, 2
 * a DownloadFragment and 3 a SettingsFragment. Titles are string resources resolved through the
 * activity.
 */
package com.taltarex.sav.whmedia.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taltarex.sav.whmedia.Fragment.MyStatus;
import com.taltarex.sav.whmedia.Fragment.DownloadFragment;
import com.taltarex.sav.whmedia.Fragment.SettingsFragment;
import com.taltarex.sav.whmedia.Fragment.MainFragment;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    String extra = "";
    FragmentManager fragmentManager;
    AppCompatActivity activity;
    MainActivity.PageRequestListener statusCallback;

    public MainPagerAdapter(FragmentManager fragmentManager, AppCompatActivity activity, String extra, MainActivity.PageRequestListener statusCallback) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.extra = extra;
        this.statusCallback = statusCallback;
    }

    @Override
    public int getCount() {
        // The count is fixed at 4 and must match the branches in getPageTitle and getItem.
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged. All four pages are then rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes;
        // Any position other than 0 to 2 falls through to the settings title.
        if (position == 0) {
            titleRes = R.string.status;
        } else if (position == 1) {
            titleRes = R.string.more;
        } else if (position == 2) {
            titleRes = R.string.saved_story;
        } else {
            titleRes = R.string.settings;
        }
        return activity.getString(titleRes);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call. FragmentStatePagerAdapter calls getItem only
        // when it holds no live fragment for the position, and then reapplies any saved state to
        // it.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        return fragments.get(position);
                    }
                    return new SettingsFragment();
                }
                return new DownloadFragment();
            }
            return new MyStatus();
        }
        MainFragment statusFragment = new MainFragment();
        // statusCallback is attached to each new instance, so a MainFragment rebuilt after
        // POSITION_NONE still receives it.
        statusFragment.setFolderListener(statusCallback);
        return statusFragment;
    }
}
