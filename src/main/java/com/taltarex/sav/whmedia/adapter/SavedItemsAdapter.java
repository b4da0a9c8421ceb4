package com.taltarex.sav.whmedia.adapter;

import android.app.Activity;
import android.content.Intent;
import com.facebook.ads.NativeAdsManager;

import com.taltarex.sav.whmedia.R;

import java.io.File;

/**
 * The saved files of Activity_ViewSaved; Share sends a file to another app. The ad manager is not
 * shown in rows.
 */
public class SavedItemsAdapter extends FileRowAdapter {

    public SavedItemsAdapter(Activity activity, File[] files, String savedPath, NativeAdsManager adsManager) {
        super(activity, files);
    }

    @Override
    int actionLabel() {
        return R.string.share;
    }

    @Override
    void onAction(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, shareUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
