/*
 * Runs a fixed list of file names through isImage and isVideo and compares the names each one
 * accepts. It then checks that isScopedStorage turns true once external storage points at a
 * directory that cannot be read by path.
 */
package com.taltarex.sav.whmedia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTypesTest {
    @Test
    public void statusNamesSortIntoImagesAndVideosInAnyCaseAndOthersIntoNeither() {
        List<String> images = new ArrayList<>(), videos = new ArrayList<>();
        // The names ".nomedia", "g.opus" and the bare "mp4" must fall into neither list, while
        // upper-case extensions such as "A.JPG" and "e.MP4" must still match.
        for (String name : new String[]{".nomedia", "A.JPG", "b.jpeg", "c.webp", "d.gif", "e.MP4", "f.3gp", "g.opus", "mp4"}) {
            if (MediaTypes.isImage(new File(name))) {
                images.add(name);
            }
            if (MediaTypes.isVideo(new File(name))) {
                videos.add(name);
            }
        }
        assertEquals(List.of("A.JPG", "b.jpeg", "c.webp", "d.gif"), images);
        assertEquals(List.of("e.MP4", "f.3gp"), videos);
        // A null path must give false, not an exception.
        assertFalse(MediaTypes.isVideoPath(null));
    }

    @Test
    public void storageIsScopedOnlyWhenItCannotBeReadByPath() {
        assertFalse(MediaTypes.isScopedStorage());
        // Nothing creates this directory under filesDir, so reading external storage by path fails
        // from here on.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "not-readable").toPath());
        assertTrue(MediaTypes.isScopedStorage());
    }
}
