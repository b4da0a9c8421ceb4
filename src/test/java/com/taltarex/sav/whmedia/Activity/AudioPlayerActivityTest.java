/*
 * Robolectric tests drive AudioPlayerActivity through its buttons over three small track files.
 * They check playback, list navigation, seeking, reward credits, downloads, sharing, buying and
 * teardown. setUp makes every shadow player report an 83 s track and records each player the code
 * creates, so players.get(0) is the activity's single player. open starts the activity at a chosen
 * list position and idles the main looper one second; tap does the same idling after each click.
 * Purchase state is written directly into the package-named preferences file before the activity
 * opens.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AdHelper;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    /**
     * The Robolectric application; its files directory holds the test tracks.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Absolute paths in list order, so a position in a test indexes straight into this list: 0 is
     * one.mp3, 2 is three.mp3.
     */
    private final ArrayList<String> tracks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every track is 83 s long and prepares at once; the created player is kept to watch it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(83000, 0));
        // The listener fires for each MediaPlayer the code builds, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String name : new String[]{"one.mp3", "two.mp3", "three.mp3"}) {
            File file = new File(context.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds its own name as its bytes, so a saved copy can be matched to its
                // source by content: two.mp3 contains "two.mp3".
                out.write(name.getBytes());
            }
            tracks.add(file.getAbsolutePath());
        }
    }

    private AudioPlayerActivity open(int pos, boolean fromDownload) {
        // The extra keys the activity reads: the track list, the starting index, path or URI, and
        // whether the screen was opened from downloads.
        Intent intent = new Intent(context, AudioPlayerActivity.class)
                .putStringArrayListExtra("filesls", tracks).putExtra("pos", pos)
                .putExtra("isUri", false).putExtra("isFromDownload", fromDownload);
        AudioPlayerActivity activity = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        // Runs posted work up to one second ahead, so the player has prepared and started before
        // the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static String text(AudioPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(AudioPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void playsPausesStepsThroughTheListAndSeeks() throws Exception {
        AudioPlayerActivity activity = open(1, false);
        MediaPlayer player = players.get(0);
        assertEquals("two.mp3", text(activity, R.id.mTvMusicName));
        assertTrue(player.isPlaying());
        // 83000 ms is 83 s, which is 1 min 23 s, so the label shows "01:23".
        assertEquals("01:23", text(activity, R.id.mTvTotalTime));

        tap(activity, R.id.mImgPlayPause);
        assertFalse(player.isPlaying());
        tap(activity, R.id.mImgPlayPause);
        assertTrue(player.isPlaying());

        // Next moves from index 1 to index 2; the data-source check shows that the same player is
        // reused with the new file.
        tap(activity, R.id.mImgNext);
        assertEquals("three.mp3", text(activity, R.id.mTvMusicName));
        assertEquals(DataSource.toDataSource(context, Uri.fromFile(new File(tracks.get(2)))),
                shadowOf(player).getDataSource());
        // Two steps back go from 2 to 1 to 0.
        tap(activity, R.id.mImgPrevious);
        tap(activity, R.id.mImgPrevious);
        assertEquals("one.mp3", text(activity, R.id.mTvMusicName));
        assertTrue(player.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.mSeekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Setting progress between the start and stop callbacks imitates a drag, so the seek is
        // applied when tracking stops.
        seekBar.setProgress(61000);
        drag.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        // The app's timer thread (every 50 ms) writes the label's text; let a run after the seek land.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(61000, player.getCurrentPosition());
        // 61000 ms is 61 s, which is 1 min 1 s, so the label shows "01:01".
        assertEquals("01:01", text(activity, R.id.mTvCurrentTime));
    }

    @Test
    public void endsOfTheListHoldAFinishedTrackRestartsAndDownloadsHideTheActions() {
        // Opens on the last index and flags the screen as opened from downloads, which hides the
        // action buttons.
        AudioPlayerActivity activity = open(2, true);
        MediaPlayer player = players.get(0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_buttons).getVisibility());
        tap(activity, R.id.mImgNext);
        // Next on the last track does not wrap around, so the title is unchanged.
        assertEquals("three.mp3", text(activity, R.id.mTvMusicName));

        // Advancing the clock 90 s moves past the 83 s length, so the track completes.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        // Play after the end starts over: a seek to 0, then playback (the shadow applies the seek later).
        activity.findViewById(R.id.mImgPlayPause).performClick();
        assertTrue(player.isPlaying());
        // A pending seek of 0 shows that play after the end first asked to rewind.
        assertEquals(0, shadowOf(player).getPendingSeek());

        activity = open(0, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buttons).getVisibility());
        tap(activity, R.id.mImgPrevious);
        // Previous on the first track also stays put.
        assertEquals("one.mp3", text(activity, R.id.mTvMusicName));
    }

    @Test
    public void unpaidUserEarnsCreditsWithAnAdAndDownloadsTheCurrentTrack() throws Exception {
        AudioPlayerActivity activity = open(0, false);
        // The reward ad is ready, as the app's own preload leaves it.
        AdHelper.initAds(activity, "init");
        ShadowLooper.idleMainLooper();
        // An unpaid user starts with 0 credits.
        assertEquals("0", text(activity, R.id.mTvRewardCount));

        tap(activity, R.id.mImgDownloadFile);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // Opening the reward dialog pauses playback.
        assertFalse(players.get(0).isPlaying());
        reward.findViewById(R.id.btnShowRewardAds).performClick();
        ShadowLooper.idleMainLooper();
        // Watching the ad adds 3 credits.
        assertEquals("3", text(activity, R.id.mTvRewardCount));

        tap(activity, R.id.mImgNext);
        // Downloading the current track (two.mp3 after next) spends one credit, so the count goes
        // from 3 to 2.
        tap(activity, R.id.mImgDownloadFile);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.fold_name));
        // Polls up to 50 × 100 ms = 5 s for a file in the save folder; listFiles is null until the
        // folder exists.
        for (int i = 0; i < 50 && (folder.listFiles() == null || folder.listFiles().length == 0); i++) {
            Thread.sleep(100);
        }
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The content proves that the current track, not the first one, was copied.
        assertEquals("two.mp3", new String(Files.readAllBytes(saved[0].toPath())));
        ShadowLooper.idleMainLooper();
        assertEquals("2", text(activity, R.id.mTvRewardCount));
    }

    @Test
    public void paidUserSharesAtOnceBuyingStaysUnpaidAndAnOwnedPurchaseRestarts() {
        // The purchase flag is written before open, so the activity starts in paid mode.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.purchase_key), true).commit();
        AudioPlayerActivity activity = open(0, false);
        // Paid users get no reward panel.
        assertEquals(View.GONE, activity.findViewById(R.id.mLlReward).getVisibility());
        tap(activity, R.id.mImgWpShareFile);
        // The started activity wraps the send intent, so the real share intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A paid share shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.purchase_key), false).commit();
        activity = open(0, false);
        tap(activity, R.id.mImgShareFile);
        // An unpaid share starts nothing and shows the purchase dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        ShadowLooper.idleMainLooper();
        // The read uses a default of true, so this passes only if the flag is stored as false, not
        // merely missing.
        assertFalse(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.purchase_key), true));
        // A buy that does not complete shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Bought elsewhere (the test's own call): buying again reports it owned and restarts the app.
        BillingClient.putOwnedProductForTest(context, BillingClient.ProductType.SUBS, "com.statusdown.subscribe");
        tap(activity, R.id.mImgShareFile);
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the owned-purchase alert sends the app back to the splash screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void buy() {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.purchase_key), true).commit();
    }

    private static Set<Thread> timers() {
        // Collects live threads that carry java.util.Timer's default name prefix, so a test can
        // find timers the activity leaves running.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).collect(Collectors.toSet());
    }

    /** Lets a download task finish: up to tenths x 100 ms, until a toast shows. */
    private static void awaitToast(int tenths) throws InterruptedException {
        // Stops as soon as any toast appears; with none, it waits the full time, for example 10
        // tenths = 1 s.
        for (int i = 0; i < tenths && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aTrackThatCannotBeReadIsNotReportedAsDownloaded() throws Exception {
        buy();
        // Removing the middle track's file makes the source unreadable.
        new File(tracks.get(1)).delete();
        AudioPlayerActivity activity = open(1, false);
        tap(activity, R.id.mImgDownloadFile);
        awaitToast(10);
        // No toast means no success was reported for the failed copy.
        assertNull(ShadowToast.getLatestToast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.fold_name)).listFiles();
        // The save folder is either absent or empty.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void backBeforeTheLengthIsReadAndLeavingAfterTrackChangesLeaveNoCrashAndNoTimer() throws Exception {
        // Records the timers that already exist, so only the ones this test starts are counted.
        Set<Thread> before = timers();
        // This intent has only the list, so the activity uses its defaults for position and flags.
        Intent intent = new Intent(context, AudioPlayerActivity.class).putStringArrayListExtra("filesls", tracks);
        ActivityController<AudioPlayerActivity> early = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        // Back is pressed right after setup, before any idling, so the track length has not been
        // read yet.
        early.get().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        early.pause().stop().destroy();

        ActivityController<AudioPlayerActivity> screen = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(screen.get(), R.id.mImgNext);
        tap(screen.get(), R.id.mImgNext);
        // Destroys the screen after two track changes; every timer those changes started must end.
        screen.pause().stop().destroy();
        Set<Thread> left = timers();
        left.removeAll(before);
        for (Thread t : left) {
            // Gives each new timer thread up to a second to exit before the check.
            t.join(1000);
        }
        assertTrue(left.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aWritableSaveFolderStaysWhereItIsOnTheFirstScopedDownload() throws Exception {
        buy();
        File kept = new File(context.getFilesDir(), "saved");
        kept.mkdirs();
        String before = AppConfig.saveDirectory;
        // saveDirectory is static, so the old value is kept and restored for the tests that
        // follow.
        AppConfig.saveDirectory = kept.getAbsolutePath();
        // Shared storage that can't be read by path: downloads go through the content-URI task.
        deleteAll(Environment.getExternalStorageDirectory());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        AudioPlayerActivity activity = open(0, false);
        tap(activity, R.id.mImgDownloadFile);
        awaitToast(20);
        assertNotNull(ShadowToast.getLatestToast());
        String after = AppConfig.saveDirectory;
        AppConfig.saveDirectory = before;
        assertEquals(kept.getAbsolutePath(), after);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        // Deletes depth-first, because File.delete fails on a folder that is not empty.
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }
}
