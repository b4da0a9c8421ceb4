/*
 * Tests the status browser that MainActivity shows through MainFragment, under Robolectric. Each
 * test writes fake status files into the emulated external storage, starts the activity and then
 * checks the image and video grids, the folder dropdown, the how-to dialog, the permission flow or
 * the banner ad. status writes one file with a chosen modified time, statuses lays out a fixed
 * set, start builds the activity and drains the main looper, and grids, tabs and shown read back
 * what the grids display. allowStorage grants storage before each test, and restore resets the
 * static AppConfig banner fields afterwards so that one test's settings do not reach the next.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Folder paths relative to external storage; a test makes a folder appear to the scan by
     * creating it here and putting files in it.
     */
    static final String WA = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    static final String WAB = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    private MainActivity main;

    @Before
    public void allowStorage() {
        allow();
    }

    @After
    public void restore() {
        AppConfig.mainBanner = 0;
        AppConfig.idMainBanner = null;
        AppConfig.backfill = false;
    }

    /** The user allows the storage permissions that the status tab asks for. */
    static void allow() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Creates missing parent folders first, so a test can write into either status folder without
     * setting it up.
     */
    static File status(String folder, String name, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A video is 2000 zero bytes; an image is a real 8x8 bitmap encoded as PNG or JPEG
            // according to its extension, so image decoding gets valid data.
            if (name.endsWith(".mp4")) {
                out.write(new byte[2000]);
            } else {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(name.endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The modified time is what the tabs sort on, newest first.
        file.setLastModified(time);
        return file;
    }

    /** Two images and a video in WhatsApp's folder (b.png newest, then c.mp4, then a.jpg), one image in WA Business's. */
    static void statuses() throws Exception {
        status(WA, "a.jpg", 1_000_000L);
        status(WA, "c.mp4", 2_000_000L);
        status(WA, "b.png", 3_000_000L);
        status(WAB, "d.jpg", 1_000_000L);
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper for three more seconds so that work posted with a delay during
        // startup runs before the test asserts anything.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return main;
    }

    /** The two tabs' grids, images first. */
    static List<RecyclerView> grids(View view) {
        // The walk is depth-first in child order, so the grids come back in layout order, and a
        // matching grid's own children are not searched.
        List<RecyclerView> out = new ArrayList<>();
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(grids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<RecyclerView> tabs(MainActivity main) {
        return grids(main.findViewById(R.id.viewPager));
    }

    /** A finger tap on the grid's i-th tile. */
    static void tap(RecyclerView grid, int i) {
        View tile = grid.getChildAt(i);
        // getLeft and getTop are relative to the grid, so this is the tile's centre in the grid's
        // coordinates, which is what dispatchTouchEvent on the grid expects.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The file names shown in a grid, with "+" for a tile with the play mark. */
    private static List<String> shown(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Pairs the i-th child with adapter item i, which holds only while the grid shows from
            // item 0 without scrolling.
            boolean play = grid.getChildAt(i).findViewById(R.id.pl_icon).getVisibility() == View.VISIBLE;
            Object item = ((com.taltarex.sav.whmedia.adapter.MixedListAdapter) grid.getAdapter()).items.get(i);
            names.add(((File) item).getName() + (play ? "+" : ""));
        }
        return names;
    }

    @Test
    public void dropdownListsFoundFoldersKeepsTheChoiceAndTabsListItsFilesNewestFirst() throws Exception {
        statuses();
        main = start();
        AutoCompleteTextView folder = main.findViewById(R.id.typesFilter);
        // When both folders hold files, the WhatsApp folder is the default choice.
        assertEquals(AppConfig.whatsAppName, folder.getText().toString());
        // b.png (time 3,000,000) sorts before a.jpg (time 1,000,000), and the video goes alone to
        // the second tab with the play mark shown.
        assertEquals(List.of("b.png", "a.jpg"), shown(tabs(main).get(0)));
        assertEquals(List.of("c.mp4+"), shown(tabs(main).get(1)));

        // A finger tap on the field opens its list.
        long t = SystemClock.uptimeMillis();
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets the popup's posted show step run before checking isPopupShowing.
        ShadowLooper.idleMainLooper();
        assertTrue(folder.isPopupShowing());
        // The dropdown's choices live in the latest popup window; there are two rows, one for each
        // folder that holds files.
        ListView list = (ListView) Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getChildCount());
        // Picking row 1 switches to the Business folder, saves index 1 under "selected", and
        // reloads the tabs to show its single image and an empty video grid.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(AppConfig.waBusinessNameAlt, folder.getText().toString());
        assertEquals(1, main.getSharedPreferences(main.getPackageName(), 0).getInt("selected", 0));
        assertEquals(List.of("d.jpg"), shown(tabs(main).get(0)));
        assertEquals(0, tabs(main).get(1).getChildCount());

        // A fresh activity must read the saved choice back and show the Business folder again.
        MainActivity again = start();
        assertEquals(AppConfig.waBusinessNameAlt, ((TextView) again.findViewById(R.id.typesFilter)).getText().toString());
    }

    @Test
    public void howDialogNamesTheFolderAndTheBannerShowsForAnUnpaidUserInMode2() throws Exception {
        status(WA, "a.jpg", 1_000_000L);
        // Banner mode 2 combined with a default, unpaid user must show the banner; restore()
        // resets the mode to 0.
        AppConfig.mainBanner = 2;
        main = start();
        // With only one folder found, the dropdown's spinner stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.typesFilterSpinner).getVisibility());
        main.findViewById(R.id.wa).performClick();
        Dialog how = ShadowDialog.getLatestDialog();
        // The dialog text is the how-to string, then a space, then the current folder's name.
        assertEquals(main.getString(R.string.how_status_folder) + " " + AppConfig.whatsAppName,
                ((TextView) how.findViewById(R.id.aname)).getText().toString());
        how.findViewById(R.id.ok).performClick();
        assertFalse(how.isShowing());

        FrameLayout ads = main.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void withNoStatusFolderTheOldWhatsAppFolderShowsEmpty() {
        // With no status folder at all, the field falls back to whatsAppNameAlt and the image tab
        // shows its empty text.
        main = start();
        assertEquals(AppConfig.whatsAppNameAlt, ((TextView) main.findViewById(R.id.typesFilter)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.typesFilterSpinner).getVisibility());
        View tab = (View) tabs(main).get(0).getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void aRefusedStoragePermissionStillScansAndAsksWithAToast() throws Exception {
        statuses();
        // Denying storage overrides the grant made in allowStorage; startup must then request both
        // permissions and build no grids yet.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = start();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(asked.requestedPermissions));
        assertTrue(tabs(main).isEmpty());

        // Answering the request with two denials must show the allow_perm toast and still run the
        // scan, which finds the files on Robolectric's storage.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.allow_perm), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("b.png", "a.jpg"), shown(tabs(main).get(0)));
    }

    @Test
    public void theScanSkipsEmptyFolders() throws Exception {
        status(WAB, "d.jpg", 1_000_000L);
        // An empty WhatsApp folder exists but must be skipped, so only the Business folder is
        // found and the dropdown stays hidden.
        new File(Environment.getExternalStorageDirectory(), WA).mkdirs();
        main = start();
        assertEquals(AppConfig.waBusinessNameAlt, ((TextView) main.findViewById(R.id.typesFilter)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.typesFilterSpinner).getVisibility());
    }

    @Test
    public void aBannerFailingAfterTheScreenClosedTriesNoBackfill() {
        AppConfig.mainBanner = 2;
        // An empty ad unit id with backfill on makes the banner load with nothing to fall back on
        // but the backfill path.
        AppConfig.idMainBanner = "";
        AppConfig.backfill = true;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment page = null;
        // Keeps the MainFragment so the test can read its adView field directly.
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) page = (MainFragment) f;
        }
        // Runs main-looper tasks one at a time, at most 500, stopping as soon as the fragment has
        // created its AdView, so the test holds that first view before the screen closes.
        for (int i = 0; i < 500 && page.adView == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AdView failing = page.adView;
        // The screen is destroyed first and the looper is drained afterwards, so any late ad
        // callback runs after destroy; adView must still be the same object, showing that no
        // backfill banner replaced it.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(failing, page.adView);
    }
}
