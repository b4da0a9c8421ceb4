/*
 * Tests the deleted-media page of RecoverDeleted, page 1 of its ViewPager2, on a real WhatsApp
 * Images folder under external storage. Before each test the NotifyListener service is created and
 * the test waits until its static currentObserver field, read by reflection, holds a new
 * FileObserver; after each test that observer is stopped so it cannot react to the next test's
 * files. Tests then check the recovery flow, permission requests, a system-confirmed delete
 * through a registered media-store provider, refresh broadcasts, and closing the screen while
 * loads are pending.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.taltarex.sav.whmedia.Activity.RecoverDeleted;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.taltarex.sav.whmedia.push.NotifyListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File images = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");

    /** The folder observer NotifyListener keeps (its own static field). */
    private static FileObserver watcher() throws Exception {
        // Reflection ties the test to the field's name; renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = NotifyListener.class.getDeclaredField("currentObserver");
        field.setAccessible(true);
        return (FileObserver) field.get(null);
    }

    @Before
    public void watchWhatsAppMedia() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        images.mkdirs();
        new File(images.getParentFile(), "WhatsApp Video").mkdirs();
        Files.write(new File(images, "IMG-old.jpg").toPath(), new byte[]{1});
        // The previous observer is kept so the wait ends only once the service has installed a new
        // one; on the first test it may be null.
        FileObserver before = watcher();
        Robolectric.buildService(NotifyListener.class).create();
        ApiServerRule.idleUntil(() -> {
            try {
                return watcher() != before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A fixed 200 ms real-time pause after the swap, before any test touches the folder.
        Thread.sleep(200);
    }

    @After
    public void stopWatching() throws Exception {
        watcher().stopWatching();
    }

    @Test
    public void withoutStorageTheMediaTabAsksForTheTwoPermissionsTheAppChecks() {
        // Overrides the grant from the setup above, for both storage permissions.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RecoverDeleted screen = Robolectric.buildActivity(RecoverDeleted.class).setup().get();
        ((ViewPager2) screen.findViewById(R.id.pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Order matters: READ must be requested before WRITE.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void mediaDeletedFromWhatsAppAppearsInDeletedMediaTab() throws Exception {
        RecoverDeleted screen = Robolectric.buildActivity(RecoverDeleted.class).setup().get();
        ((ViewPager2) screen.findViewById(R.id.pager)).setCurrentItem(1);
        ApiServerRule.idleUntil(() -> screen.mediaFragment.textView != null
                && app.getString(R.string.only_empty_text).equals(screen.mediaFragment.textView.getText().toString()));

        // Written elsewhere first and then moved in, so the file appears in the watched folder
        // with its content already complete.
        File received = File.createTempFile("received", ".jpg", Environment.getExternalStorageDirectory());
        Files.write(received.toPath(), new byte[]{7, 8, 9});
        File photo = new File(images, "IMG-20240501-WA0001.jpg");
        Files.move(received.toPath(), photo.toPath());
        // Where the test expects the watcher to keep a copy of the arrived file, under the same
        // name.
        File kept = new File(app.getCacheDir(), ".Cached Files/" + photo.getName());
        ApiServerRule.idleUntil(kept::isFile);
        assertTrue(kept.isFile());

        // Deleting the original is what should make the kept copy reappear in
        // StatusSaver/Recovered.
        photo.delete();
        ApiServerRule.idleUntil(() -> screen.mediaFragment.recyclerView != null
                && screen.mediaFragment.recyclerView.getChildCount() == 1);
        File recovered = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "StatusSaver/Recovered/" + photo.getName());
        assertEquals(1, screen.mediaFragment.recyclerView.getChildCount());
        assertEquals(recovered, screen.mediaFragment.files.get(0));
        // The recovered file must hold the same bytes as the deleted one.
        assertTrue(java.util.Arrays.equals(new byte[]{7, 8, 9}, Files.readAllBytes(recovered.toPath())));
    }

    /** Stands in for the system's media store: knows one file as image 5 and hands out a delete request for it. */
    public static class MediaStoreProvider extends EmptyProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets known
         * before the screen queries.
         */
        static File known;
        static ClipData requested;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Matches only when the first selection argument is the known file's path; anything
            // else gets an empty cursor with just the _ID column.
            if (known.getPath().equals(args[0])) {
                cursor.addRow(new Object[]{"5"});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the clip data the app sends so the test can check which Uri it asked to
            // delete; the reply holds an immutable PendingIntent under "result", whose intent
            // action is the method name.
            requested = extras.getParcelable("clip_data");
            Bundle reply = new Bundle();
            reply.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }
    }

    @Test
    public void deleteOnARecoveredFileAsksTheSystemAndEmptiesTheGridWhenConfirmed() throws Exception {
        File recovered = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "StatusSaver/Recovered/IMG-20240501-WA0002.jpg");
        recovered.getParentFile().mkdirs();
        Files.write(recovered.toPath(), new byte[]{1, 2});
        MediaStoreProvider.known = recovered;
        // Registered under the media-store authority, so the app's media-store queries and calls
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        RecoverDeleted screen = Robolectric.buildActivity(RecoverDeleted.class).setup().get();
        ((ViewPager2) screen.findViewById(R.id.pager)).setCurrentItem(1);
        ApiServerRule.idleUntil(() -> screen.mediaFragment.recyclerView != null
                && screen.mediaFragment.recyclerView.getChildCount() == 1);

        screen.mediaFragment.recyclerView.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The row id 5 from query must come back as the last segment of the external images Uri.
        assertEquals(Uri.parse("content://media/external/images/media/5"), MediaStoreProvider.requested.getItemAt(0).getUri());
        ShadowActivity.IntentSenderRequest request = Shadows.shadowOf(screen).getLastIntentSenderRequest();
        // The test removes the file itself before reporting RESULT_OK, so the reload that follows
        // finds nothing.
        recovered.delete();
        Shadows.shadowOf(screen).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        ApiServerRule.idleUntil(() -> screen.mediaFragment.recyclerView.getChildCount() == 0);
        assertEquals(0, screen.mediaFragment.recyclerView.getChildCount());
        assertEquals(app.getString(R.string.img_vid_deleted), ShadowToast.getTextOfLatestToast());
    }

    private final File recoveredDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "StatusSaver/Recovered");

    private void refresh() {
        // Action and extra both come from string resources, matching what the page listens for.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.files))
                .putExtra(app.getString(R.string.files), app.getString(R.string.refresh_files)));
    }

    @Test
    public void emptyReloadsKeepOneEmptyTextThatGivesWayToTheGrid() throws Exception {
        // Background loads run inline on the calling thread, so each refresh finishes its load at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RecoverDeleted screen = Robolectric.buildActivity(RecoverDeleted.class).setup().get();
        ((ViewPager2) screen.findViewById(R.id.pager)).setCurrentItem(1);
        // Two children mean the first empty load has put its empty text beside the other child.
        ApiServerRule.idleUntil(() -> screen.mediaFragment.rootLayout != null && screen.mediaFragment.rootLayout.getChildCount() == 2);
        // Two more empty reloads must not add another empty text; the count stays at two.
        refresh();
        refresh();
        ShadowLooper.idleMainLooper();

        recoveredDir.mkdirs();
        Files.write(new File(recoveredDir, "IMG-1.jpg").toPath(), new byte[]{1});
        refresh();
        ApiServerRule.idleUntil(() -> screen.mediaFragment.recyclerView != null);
        // Once a file exists, the grid takes the text's place as the second child.
        assertEquals(2, screen.mediaFragment.rootLayout.getChildCount());
        assertEquals(screen.mediaFragment.recyclerView, screen.mediaFragment.rootLayout.getChildAt(1));
    }

    @Test
    public void closingTheScreenWhileFilesLoadNeitherCrashesNorKeepsListening() throws Exception {
        recoveredDir.mkdirs();
        Files.write(new File(recoveredDir, "IMG-1.jpg").toPath(), new byte[]{1});
        List<Runnable> loads = new ArrayList<>();
        // Loads are collected instead of run, so the test chooses when they happen.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<RecoverDeleted> screen = Robolectric.buildActivity(RecoverDeleted.class).setup();
        ((ViewPager2) screen.get().findViewById(R.id.pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The loads run while the screen is still open, but their results reach the main thread
        // only after the destroy below.
        loads.forEach(Runnable::run);
        screen.pause().stop().destroy();
        // Delivering those results after destroy is the case under test: it must not crash and
        // must leave recyclerView unset.
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().mediaFragment.recyclerView);
        // False means no receiver for the files action is still registered.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.files))));
    }
}
