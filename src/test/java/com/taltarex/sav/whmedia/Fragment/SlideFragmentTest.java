/*
 * Tests Activity_Singlemedia, the full-screen viewer opened from the status tabs of MainActivity.
 * It covers swiping between statuses, video playback followed by the category list, download with
 * media scan and the rating dialog, the banner count after a return, sharing, and the
 * scoped-storage paths where statuses arrive as document ids. Status files, permissions and the
 * main screen come from MainFragmentTest helpers. The Scanner shadow records every path handed to
 * the media scanner, and the Documents provider serves document ids from a chosen device folder,
 * so both sides can be checked without a device.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity_Singlemedia;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SlideFragmentTest.Scanner.class)
public class SlideFragmentTest {

    /** The system's media scanner: it keeps the paths it is given and answers each scan, here without a media-store Uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Static, so it collects across tests; open() empties it first.
         */
        static final List<String> scanned = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Each path is recorded and its callback invoked at once with a null Uri, so code
            // waiting for the scan goes on synchronously.
            for (String path : paths) {
                scanned.add(path);
                if (callback != null) {
                    callback.onScanCompleted(path, null);
                }
            }
        }
    }

    /** The system's external-storage documents provider: serves "primary:<path>" documents from a device folder. */
    public static class Documents extends EmptyProvider {
        /**
         * Folder that document ids are resolved against; tests set it to the real external-storage
         * folder before redirecting external storage elsewhere.
         */
        static File device;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // For a last segment such as "primary:" followed by a relative path, dropping the
            // prefix leaves that path under device; the file opens read-only and a missing file
            // throws FileNotFoundException.
            File file = new File(device, uri.getLastPathSegment().substring("primary:".length()));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private MainActivity main;
    private Activity_Singlemedia single;

    /** Starts the app on the status tab and taps a tile of tab 0 (images) or 1 (videos). */
    private void open(int tab, int tile) throws Exception {
        // Clears scan records from an earlier test, then creates the statuses, grants access and
        // starts the main screen.
        Scanner.scanned.clear();
        MainFragmentTest.statuses();
        MainFragmentTest.allow();
        main = MainFragmentTest.start();
        MainFragmentTest.tap(MainFragmentTest.tabs(main).get(tab), tile);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // Confirms the tile tap launched the viewer, then builds a real viewer from that same
        // intent and lets one second pass so its pages load.
        assertEquals(Activity_Singlemedia.class.getName(), intent.getComponent().getClassName());
        single = Robolectric.buildActivity(Activity_Singlemedia.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private ViewGroup pager() {
        return single.findViewById(R.id.pager_single);
    }

    /** The page the pager shows. */
    private View page() {
        ViewGroup pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible child is the one whose left edge equals the pager's scroll offset;
            // mid-swipe no child matches and null is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The status file of the page shown. */
    private String shownPath() {
        for (Fragment f : single.getSupportFragmentManager().getFragments()) {
            // Finds the fragment owning the visible page by view identity and reads its "path"
            // argument.
            if (f.getView() == page()) {
                return f.getArguments().getString("path");
            }
        }
        return null;
    }

    private static File status(String name) {
        // WA is the status folder path relative to external storage, shared with MainFragmentTest.
        return new File(Environment.getExternalStorageDirectory(), MainFragmentTest.WA + "/" + name);
    }

    private SharedPreferences prefs() {
        return single.getSharedPreferences(single.getPackageName(), Context.MODE_PRIVATE);
    }

    private File[] saved() {
        // Only plain files count, so folders inside the save directory are ignored.
        return new File(AppConfig.saveDirectory).listFiles(File::isFile);
    }

    @Test
    public void aTapOpensThatStatusSwipingShowsTheNextAndAVideoPagePlaysThenOffersCategories() throws Exception {
        open(0, 0);
        Intent intent = single.getIntent();
        // Both images travel in "filesls" with b.png first, and the tapped tile's file is passed
        // as "path" and shown first.
        assertEquals(List.of(status("b.png").getPath(), status("a.jpg").getPath()), intent.getStringArrayListExtra("filesls"));
        assertEquals(status("b.png").getPath(), intent.getStringExtra("path"));
        assertEquals(status("b.png").getPath(), shownPath());
        assertNotNull(((ImageView) page().findViewById(R.id.single_item_img)).getDrawable());

        ViewGroup pager = pager();
        // A drag from 80% to 20% of the width along the vertical middle, in 50 ms steps, moves one
        // page forward, so the scroll offset becomes exactly one page width.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.8f, to = pager.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertEquals(status("a.jpg").getPath(), shownPath());
        assertNotNull(((ImageView) page().findViewById(R.id.single_item_img)).getDrawable());

        // Clears earlier launches so the next intent read is the video tile's.
        Shadows.shadowOf(main).clearNextStartedActivities();
        MainFragmentTest.tap(MainFragmentTest.tabs(main).get(1), 0);
        single = Robolectric.buildActivity(Activity_Singlemedia.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JzvdStd player = page().findViewById(R.id.videoview);
        assertEquals(status("c.mp4").getPath(), player.url);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // Categories load from the server; they must arrive before the end of playback can list
        // them.
        ApiServerRule.idleUntil(() -> AppConfig.categories != null);
        // Setting the progress bar to 100 makes the page show more_video with one entry per loaded
        // category.
        player.progressBar.setProgress(100);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page().findViewById(R.id.more_video).getVisibility());
        assertEquals(AppConfig.categories.length(), ((RecyclerView) page().findViewById(R.id.catRec)).getAdapter().getItemCount());
    }

    @Test
    public void downloadCopiesIntoTheSaveFolderScansItAndTheRatingDialogAsksOnce() throws Exception {
        open(0, 0);
        page().findViewById(R.id.download).performClick();
        // The download is complete when a dialog appears, so its appearance is the wait condition.
        ApiServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File[] files = saved();
        assertEquals(1, files.length);
        // The copy lands in Pictures/<fold_name>, byte-identical to the status, and its path is
        // passed to the scanner.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                single.getString(R.string.fold_name)).getPath(), files[0].getParent());
        assertArrayEquals(Files.readAllBytes(status("b.png").toPath()), Files.readAllBytes(files[0].toPath()));
        assertTrue(Scanner.scanned.contains(files[0].getPath()));
        assertFalse(prefs().getBoolean("trasfered", false));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup stars = dialog.findViewById(R.id.stars);
        // The third star (index 2) opens a support mail, closes the dialog and stores "review" as
        // true.
        stars.getChildAt(2).performClick();
        Intent mail = Shadows.shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(AppConfig.supportEmail, mail.getData().getSchemeSpecificPart());
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("review", false));

        // "review" is reset so the next download shows the stars again.
        prefs().edit().putBoolean("review", false).commit();
        ShadowAlertDialog.reset();
        page().findViewById(R.id.download).performClick();
        ApiServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.stars)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(single).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("ASD").stream().anyMatch(l -> l.msg.startsWith("Complete Review")));

        ShadowAlertDialog.reset();
        page().findViewById(R.id.download).performClick();
        ApiServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After that answer the next dialog appears with its stars hidden.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.stars).getVisibility());
    }

    @Test
    public void comingBackToThePreviewKeepsOneBanner() throws Exception {
        // detailBanner is static; the old value is restored in finally so the 2 set here does not
        // reach other tests.
        long mode = AppConfig.detailBanner;
        AppConfig.detailBanner = 2;
        try {
            ArrayList<String> files = new ArrayList<>(List.of(MainFragmentTest.status(MainFragmentTest.WA, "e.jpg", 1_000L).getPath()));
            ActivityController<Activity_Singlemedia> screen = Robolectric.buildActivity(Activity_Singlemedia.class,
                    new Intent(RuntimeEnvironment.getApplication(), Activity_Singlemedia.class)
                            .putStringArrayListExtra("filesls", files).putExtra("path", files.get(0))).setup();
            // The return cycle runs onStart and onResume again; the container must still hold one
            // child rather than a second banner.
            screen.pause().stop().restart().start().resume();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.ad_view_container)).getChildCount());
        } finally {
            AppConfig.detailBanner = mode;
        }
    }

    @Test
    public void shareSendsTheStreamWithThePromoTextAndWhatsAppShareGoesToWhatsApp() throws Exception {
        open(0, 0);
        page().findViewById(R.id.share).performClick();
        Intent chooser = Shadows.shadowOf(single).getNextStartedActivity();
        // Share wraps ACTION_SEND in a chooser, with an image type and a FileProvider Uri under
        // the package's ".provider" authority.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = androidx.core.content.FileProvider.getUriForFile(single, single.getPackageName() + ".provider", status("b.png"));
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the receiving app open the content Uri; with no package set, any app
        // may take it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(single.getString(R.string.save_status_prom)));
        assertNull(send.getPackage());

        // The second share button sends the same stream and text but pins the package to
        // "com.whatsapp".
        page().findViewById(R.id.wshare).performClick();
        send = Shadows.shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(single.getString(R.string.save_status_prom)));
    }

    @Test
    public void aStatusGoneBeforeItsDownloadSavesNothingAndReportsNoSuccess() throws Exception {
        open(0, 0);
        // The file is deleted after the viewer has opened it, so the download finds no source.
        status("b.png").delete();
        page().findViewById(R.id.download).performClick();
        // The wait gives the download time to finish; afterwards there must be no dialog, no saved
        // file and no scan.
        ApiServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, saved().length);
        assertTrue(Scanner.scanned.isEmpty());
    }

    @Test
    public void withScopedStorageAVideoPagePlaysATempCopyThatGoesWithThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Documents keeps the real status folder before external storage is redirected away from
        // it.
        Documents.device = Environment.getExternalStorageDirectory();
        MainFragmentTest.status(MainFragmentTest.WA, "v.mp4", 1_000L);
        // Points external storage at a folder that does not exist, so paths there cannot be read
        // and the viewer must go through the provider.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getFilesDir(), "unreadable").toPath());
        // Registered under the system documents authority, so content Uris of that authority
        // resolve to Documents.
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        // The document id ends with "primary:" plus the status path, which Documents turns back
        // into a file under device.
        ArrayList<String> docs = new ArrayList<>(List.of("x:Android/media/document/primary:" + MainFragmentTest.WA + "/v.mp4"));
        ActivityController<Activity_Singlemedia> screen = Robolectric.buildActivity(Activity_Singlemedia.class,
                new Intent(app, Activity_Singlemedia.class).putStringArrayListExtra("filesls", docs)
                        .putExtra("path", docs.get(0)).putExtra("Position", 0)).setup();
        single = screen.get();
        JzvdStd player = page().findViewById(R.id.videoview);
        // The viewer plays a temporary copy of the document, so the player's url is a readable
        // file path.
        ApiServerRule.idleUntil(() -> player.url != null);
        File copy = new File(player.url);
        assertTrue(copy.isFile());

        screen.pause().stop().destroy();
        // Destroying the screen deletes the copy along with its page.
        assertFalse(copy.exists());
    }

    @Test
    public void withScopedStorageAWritableSaveFolderStaysForTheFirstDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Documents.device = Environment.getExternalStorageDirectory();
        String rel = MainFragmentTest.WA + "/e.jpg";
        MainFragmentTest.status(MainFragmentTest.WA, "e.jpg", 1_000L);
        // An existing folder holding 1.jpg, stored as "storage_chooser_path", stands for an
        // earlier writable save folder.
        File old = new File(app.getFilesDir(), "old");
        old.mkdirs();
        Files.write(new File(old, "1.jpg").toPath(), new byte[]{1, 2, 3});
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("storage_chooser_path", old.getPath()).commit();
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getFilesDir(), "unreadable").toPath());
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        main = MainFragmentTest.start();

        ArrayList<String> docs = new ArrayList<>(List.of("x:Android/media/document/primary:" + rel));
        single = Robolectric.buildActivity(Activity_Singlemedia.class, new Intent(app, Activity_Singlemedia.class)
                .putStringArrayListExtra("filesls", docs).putExtra("path", docs.get(0)).putExtra("Position", 0)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page().findViewById(R.id.download).performClick();
        ApiServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                single.getString(R.string.fold_name));
        // The first download keeps that folder as the save directory and preference, marks
        // "trasfered" true and leaves 1.jpg where it was instead of moving it into Pictures.
        assertEquals(old.getPath(), AppConfig.saveDirectory);
        assertEquals(old.getPath(), prefs().getString("storage_chooser_path", ""));
        assertTrue(prefs().getBoolean("trasfered", false));
        assertFalse(new File(pictures, "1.jpg").exists());
        assertTrue(new File(old, "1.jpg").exists());
        // 1.jpg plus the new copy of e.jpg make two files.
        assertEquals(2, saved().length);
    }
}
