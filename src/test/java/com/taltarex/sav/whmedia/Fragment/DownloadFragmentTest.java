/*
 * Exercises the Saved tab of MainActivity on real files in the public Pictures/StatusSaver folder.
 * Tests write small PNG and MP4 files with chosen modification times, start the app from its
 * splash screen, tap the tab and wait until the grid shows the expected tile count. Touch helpers
 * send down and up events through the RecyclerView so item tap and long-press handling fire as for
 * a finger, while action bar items and dialog buttons are clicked directly. Some tests pin SDK_INT
 * to Android 10 to take the app's own delete path, and restoreSdk puts the captured value back
 * because that static field outlives each test.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.ZoomImageVideo;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    /** The system's media scanner: it answers every scan, here without a media-store Uri. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerThatAnswers {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any test changes it, so restoreSdk always
     * restores the real level.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private File saved;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Default folder of the Saved tab; tests compare its path with the one the screen shows.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "StatusSaver");
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Before Android 11 the app deletes by itself after its own "are you sure" dialog. */
    private static void onAndroid10() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
    }

    /**
     * Writes a real 8x8 PNG so the viewer can decode it; the given time becomes the file's
     * modification time, which decides tile order.
     */
    static File png(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * 3000 zero bytes, not valid video data; its length is what the first test expects to see as
     * "3 KB" on the tile.
     */
    static File mp4(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[3000]);
        }
        f.setLastModified(time);
        return f;
    }

    /** Starts the app from its splash screen and taps the Saved tab until the list shows n tiles. */
    private void openSavedTab(int tiles) {
        Activity splash = Robolectric.buildActivity(com.taltarex.sav.whmedia.Activity.SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // MainActivity is built from the intent the splash started, so that intent's extras reach
        // the main screen.
        main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.action_downs).performClick();
        list = main.findViewById(R.id.saved_recycler_view);
        // Needs both an adapter and the exact tile count; if the count never matches, the wait
        // ends silently and later assertions fail.
        ApiServerRule.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == tiles);
        // Drops intents started during startup, so later getNextStartedActivity calls see only
        // what the test's own taps start.
        Shadows.shadowOf(main).clearNextStartedActivities();
    }

    private View tile(int i) {
        return list.getChildAt(i);
    }

    /** A finger on view v inside the list, held for holdMs. */
    private void touch(View v, long holdMs) {
        int[] at = new int[2], origin = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The list receives the events in its own coordinates: the view's window position minus
        // the list's, plus half its size, gives the view's centre within the list.
        float x = at[0] - origin[0] + v.getWidth() / 2f, y = at[1] - origin[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock advances holdMs between down and up; 800 ms outlasts the long-press timeout,
        // while 0 makes a plain tap.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // Reusing the down time keeps both events in one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private void longPress(int i) {
        touch(tile(i).findViewById(R.id.main_img), 800);
    }

    private void actionBarItem(int id) {
        // Searched in the whole window because action bar items live outside the list's views.
        main.getWindow().getDecorView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void answerYes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the latest dialog really is the are_u_sure confirmation before pressing its
        // positive button, so an unexpected dialog fails instead of being accepted.
        assertEquals(main.getString(R.string.are_u_sure), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private CharSequence actionModeTitle() {
        DownloadFragment page = null;
        // Keeps the last DownloadFragment found; none at all leaves page null and the next line
        // throws.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) page = (DownloadFragment) f;
        }
        // A null actionMode is read as selection mode being closed.
        return page.actionMode == null ? null : page.actionMode.getTitle();
    }

    @Test
    public void savedFilesAreListedNewestFirstInTwoColumnsWithSizeAndPlayMark() throws Exception {
        png(saved, "old.png", 1_600_000_000_000L);
        // The video has the larger time, so newest-first sorting must put it in tile 0.
        mp4(saved, "new.mp4", 1_700_000_000_000L);
        openSavedTab(2);

        assertEquals(saved.getPath(), ((TextView) main.findViewById(R.id.path)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_hint).getVisibility());
        assertEquals("3 KB", ((TextView) tile(0).findViewById(R.id.tv_size)).getText().toString());
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.play_icon).getVisibility());
        assertEquals(View.GONE, tile(1).findViewById(R.id.play_icon).getVisibility());
        // Equal tops, and tile 1 starting to the right of tile 0, mean both tiles share one row.
        assertEquals(tile(0).getTop(), tile(1).getTop());
        assertTrue(tile(1).getLeft() > tile(0).getRight());
    }

    @Test
    public void anEmptyFolderShowsTheHint() {
        openSavedTab(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hint).getVisibility());
    }

    @Test
    public void tappingFilesOpensTheViewerWithImageOrPlayingVideoAndBanner() throws Exception {
        File image = png(saved, "a.png", 1_600_000_000_000L);
        File video = mp4(saved, "b.mp4", 1_700_000_000_000L);
        openSavedTab(2);

        // Tile 1 is the image because its time is older.
        touch(tile(1).findViewById(R.id.main_img), 0);
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomImageVideo.class.getName(), open.getComponent().getClassName());
        assertEquals(image.getPath(), open.getStringExtra("Filelist"));
        // A second started intent would mean one tap opened the viewer twice.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        ZoomImageVideo viewer = Robolectric.buildActivity(ZoomImageVideo.class, open).setup().get();
        ApiServerRule.idleUntil(() -> ((PhotoView) viewer.findViewById(R.id.image_zoom)).getDrawable() != null);
        assertNotNull(((PhotoView) viewer.findViewById(R.id.image_zoom)).getDrawable());
        assertTrue(((FrameLayout) viewer.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        Shadows.shadowOf(main).clearNextStartedActivities();
        // Tile 0 is the video; the player must be set to its path and already playing after setup.
        touch(tile(0).findViewById(R.id.main_img), 0);
        open = Shadows.shadowOf(main).getNextStartedActivity();
        ZoomImageVideo player = Robolectric.buildActivity(ZoomImageVideo.class, open).setup().get();
        JzvdStd jz = player.findViewById(R.id.jzplayer);
        assertEquals(video.getPath(), jz.url);
        assertTrue(jz.isPlaying());
    }

    @Test
    public void longPressSelectsWithCountAndDeleteAsksThenRemovesTheFiles() throws Exception {
        onAndroid10();
        File a = png(saved, "a.png", 1_600_000_000_000L);
        File b = png(saved, "b.png", 1_650_000_000_000L);
        File c = mp4(saved, "c.mp4", 1_700_000_000_000L);
        openSavedTab(3);

        // Tiles run c, b, a from newest; the long press selects c and the action mode title counts
        // the selection.
        longPress(0);
        assertEquals("1", actionModeTitle().toString());
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.selet).getVisibility());
        // Taps while selection is active toggle: b is selected, deselected, then selected again,
        // leaving c and b for deletion and a untouched.
        touch(tile(1).findViewById(R.id.main_img), 0);
        assertEquals("2", actionModeTitle().toString());
        touch(tile(1).findViewById(R.id.main_img), 0);
        assertEquals("1", actionModeTitle().toString());
        touch(tile(1).findViewById(R.id.main_img), 0);

        actionBarItem(R.id.delete);
        answerYes();
        // With Android 10 pinned, the confirmed delete removes both files and the grid shrinks to
        // the one left.
        ApiServerRule.idleUntil(() -> list.getChildCount() == 1);
        assertFalse(c.exists());
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, list.getChildCount());
        assertNull(actionModeTitle());
        assertEquals(main.getString(R.string.img_vid_deleted), ShadowToast.getTextOfLatestToast());
    }

    /** The content Uri the app's FileProvider gives for a file. */
    private Uri shared(File f) {
        // Same authority the app builds from its package name, so Uris compare equal only if the
        // app shared through its FileProvider.
        return androidx.core.content.FileProvider.getUriForFile(app, app.getPackageName() + ".provider", f);
    }

    @Test
    public void shareSelectedSendsAllTheirStreams() throws Exception {
        File a = png(saved, "a.png", 1_600_000_000_000L);
        File b = mp4(saved, "b.mp4", 1_700_000_000_000L);
        openSavedTab(2);

        longPress(0);
        touch(tile(1).findViewById(R.id.main_img), 0);
        actionBarItem(R.id.sharem);

        Intent send = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.contains(shared(a)));
        assertTrue(streams.contains(shared(b)));
        // The read grant is needed so the receiving app can open the content Uris.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNull(actionModeTitle());
    }

    @Test
    @Config(shadows = ScannerThatAnswers.class)
    public void tileButtonsShareOrDeleteThatOneFile() throws Exception {
        onAndroid10();
        File a = png(saved, "a.png", 1_600_000_000_000L);
        File b = mp4(saved, "b.mp4", 1_700_000_000_000L);
        openSavedTab(2);

        tile(0).findViewById(R.id.iv_share).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(shared(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Tile 1 is a.png; the scanner shadow lets the post-delete scan finish inside the click.
        tile(1).findViewById(R.id.iv_delete).performClick();
        answerYes();
        ShadowLooper.idleMainLooper();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void choosingAFolderListsItKeepsItAndDownloadsGoThere() throws Exception {
        png(saved, "a.png", 1_600_000_000_000L);
        // A second folder at the storage root with two images, so the grid count tells which
        // folder is listed.
        File other = new File(Environment.getExternalStorageDirectory(), "Chosen");
        png(other, "x.png", 1_600_000_000_000L);
        png(other, "y.png", 1_700_000_000_000L);
        openSavedTab(1);

        main.findViewById(R.id.choose).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView folders = findFirst(chooser.getWindow().getDecorView(), ListView.class);
        // The row is found by its shown name; indexOf gives -1 when the folder is not offered.
        folders.performItemClick(null, indexOf(folders, "Chosen"), 0);
        // The first Button found in the dialog's view tree is taken as its confirm button.
        findFirst(chooser.getWindow().getDecorView(), Button.class).performClick();
        ApiServerRule.idleUntil(() -> list.getChildCount() == 2);

        assertEquals(2, list.getChildCount());
        assertEquals(other.getPath(), ((TextView) main.findViewById(R.id.path)).getText().toString());
        // The choice must survive restarts in preferences under storage_chooser_path and also be
        // set in AppConfig.saveDirectory, where downloads are written.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        assertEquals(other.getPath(), prefs.getString("storage_chooser_path", null));
        assertEquals(other.getPath(), AppConfig.saveDirectory);
    }

    @Test
    public void withScopedStorageAWritableChosenFolderStaysAndIsCheckedOnce() throws Exception {
        File old = new File(app.getFilesDir(), "OldSaves");
        File x = png(old, "x.png", 1_600_000_000_000L);
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("storage_chooser_path", old.getPath()).commit();
        // External storage now points at a directory the test never creates, under the app's files
        // directory.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getFilesDir(), "unreadable-root").toPath());
        openSavedTab(1);

        assertFalse(new File(saved, "x.png").exists());
        assertTrue(x.exists());
        assertEquals(old.getPath(), prefs.getString("storage_chooser_path", null));
        assertEquals(old.getPath(), AppConfig.saveDirectory);
        // The flag records that the chosen folder was checked; the second round below adds y.png
        // and checks it is not moved either.
        assertTrue(prefs.getBoolean("trasfered", false));

        png(old, "y.png", 1_700_000_000_000L);
        prefs.edit().putString("storage_chooser_path", old.getPath()).commit();
        openSavedTab(2);
        assertFalse(new File(saved, "y.png").exists());
        assertEquals(old.getPath(), AppConfig.saveDirectory);
    }

    @Test
    public void leavingTheSavedTabReleasesThePlayingVideo() throws Exception {
        File video = mp4(saved, "b.mp4", 1_700_000_000_000L);
        openSavedTab(1);
        JzvdStd player = new JzvdStd(main);
        player.setUp(video.getPath(), "");
        player.startVideo();
        assertTrue(player.isPlaying());

        // Switching to the settings tab must stop the playing video.
        main.findViewById(R.id.action_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
    }

    @Test
    public void withoutScopedStorageTheChosenFolderStays() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "OldSaves");
        png(old, "x.png", 1_600_000_000_000L);
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("storage_chooser_path", old.getPath()).commit();
        openSavedTab(1);

        assertFalse(new File(saved, "x.png").exists());
        assertEquals(old.getPath(), AppConfig.saveDirectory);
        // Without the scoped-storage path the check is skipped, so the flag stays unset.
        assertFalse(prefs.getBoolean("trasfered", false));
    }

    /**
     * Depth-first in tree order, the root itself included; null when no view of the type exists.
     */
    static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared with equals, so only items that are Strings equal to the name
            // match; -1 when none does.
            if (name.equals(list.getItemAtPosition(i))) return i;
        }
        return -1;
    }
}
