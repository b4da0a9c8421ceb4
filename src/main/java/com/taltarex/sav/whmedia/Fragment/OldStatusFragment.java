/*
 * Reuses the parent's grid, empty text and tap handling, and changes only which files are listed.
 * Unlike the parent, it ignores "ind" and "tit" and lists images and videos together, newest
 * first.
 */
package com.taltarex.sav.whmedia.Fragment;

import com.taltarex.sav.whmedia.util.AppUtils;
import com.taltarex.sav.whmedia.util.MediaTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older statuses of OldStatusAct: the images and videos that the keeper (AppUtils.keepOldStatuses)
 * copied into AppUtils.getOldStatusDir, newest first. A tap opens Activity_Singlemedia on that file.
 */
public class OldStatusFragment extends MixedMediaFragment {

    @Override
    protected List<File> files() {
        List<File> files = new ArrayList<>();
        // activity is set in onAttach, before onCreateView calls this method; a missing folder
        // gives null and so an empty list.
        File[] kept = AppUtils.getOldStatusDir(activity).listFiles();
        if (kept != null) {
            Arrays.sort(kept, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : kept) {
                if (MediaTypes.isImageFile(file) || MediaTypes.isVideoFile(file)) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
