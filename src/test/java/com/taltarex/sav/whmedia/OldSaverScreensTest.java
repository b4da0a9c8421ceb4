/*
 * Robolectric tests of four screens that read external storage: a how-to screen, a list of the
 * "Status Saver" folder, a list of the statuses folder, and the toasts each list shows when there
 * is nothing to list. Storage is marked mounted before every test. The helpers create folders and
 * empty files with chosen modification times so that list order can be checked.
 */
package com.taltarex.sav.whmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OldSaverScreensTest {

    @Before
    public void mountStorage() {
        // Without this the shadow environment does not report external storage as mounted, so each
        // screen would not find its folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs returns false when the folder already exists; the result is ignored, so calling
        // this twice for one name is harmless.
        dir.mkdirs();
        return dir;
    }

    private static void file(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        // createNewFile returns false for an existing file, but the timestamp below is still
        // applied; times are in milliseconds.
        f.createNewFile();
        f.setLastModified(modified);
    }

    private static String name(RecyclerView list, int row) {
        // Reads a laid-out child, so row must be below getChildCount(), not merely below the
        // adapter's item count.
        return ((TextView) list.getChildAt(row).findViewById(R.id.a2_file_name)).getText().toString();
    }

    @Test
    public void useShowsTheHowToAndCloses() {
        Activity_Use screen = Robolectric.buildActivity(Activity_Use.class).setup().get();
        assertEquals("How to use?", screen.getSupportActionBar().getTitle().toString());
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * new.mp4 (2,000,000 ms) is listed before old.jpg (1,000,000 ms), so the saved list is sorted
     * by last-modified time, newest first, and includes both image and video files.
     */
    @Test
    public void viewSavedListsTheSavedFolderNewestFirst() throws IOException {
        File saved = folder("Status Saver");
        file(saved, "old.jpg", 1_000_000L);
        file(saved, "new.mp4", 2_000_000L);
        Activity_ViewSaved screen = Robolectric.buildActivity(Activity_ViewSaved.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.saved_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("new.mp4", name(list, 0));
        assertEquals("old.jpg", name(list, 1));
    }

    @Test
    public void recentStoriesListsTheStatusesFolder() throws IOException {
        File statuses = folder("WhatsApp/Media/.Statuses");
        file(statuses, "a.jpg", 1_000_000L);
        file(statuses, "b.jpg", 3_000_000L);
        Activity_RecentStories screen = Robolectric.buildActivity(Activity_RecentStories.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getChildCount());
        // b.jpg, modified at 3,000,000 ms, is later than a.jpg at 1,000,000 ms, so it comes first.
        assertEquals("b.jpg", name(list, 0));
    }

    /**
     * A missing folder gives each screen its own message. A folder that exists but is empty gives
     * "No statuses found" on both.
     */
    @Test
    public void eachSaysSoWhenThereIsNothing() {
        Robolectric.buildActivity(Activity_RecentStories.class).setup();
        assertEquals("Open some statuses in WhatsApp first", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(Activity_ViewSaved.class).setup();
        assertEquals("Save some statuses first", ShadowToast.getTextOfLatestToast());
        folder("WhatsApp/Media/.Statuses");
        folder("Status Saver");
        Robolectric.buildActivity(Activity_RecentStories.class).setup();
        assertEquals("No statuses found", ShadowToast.getTextOfLatestToast());
        // Both screens show the same empty-folder text, so the toast record is reset to make the
        // last assert depend on Activity_ViewSaved alone.
        ShadowToast.reset();
        Robolectric.buildActivity(Activity_ViewSaved.class).setup();
        assertEquals("No statuses found", ShadowToast.getTextOfLatestToast());
    }
}
