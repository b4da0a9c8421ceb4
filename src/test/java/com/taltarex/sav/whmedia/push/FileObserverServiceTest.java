/*
 * Drives FileObserverService through Robolectric. Each test starts it with the start action, feeds
 * move events to its private file observer, and reads the foreground notification it keeps up to
 * date. The image and video counters are static and reset before each test, and read-storage
 * permission is granted beforehand. The tests cover the notification's count text and tap target,
 * stopping through the stop action with nothing posted afterwards, and whether a removed task
 * restarts the service depending on the "service" preference.
 */
package com.taltarex.sav.whmedia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;

import com.taltarex.sav.whmedia.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileObserverServiceTest {

    /**
     * The action the service is started with; the restart test expects this same action on the new
     * start.
     */
    private static final String START = "com.truiton.foregroundservice.action.startforeground";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noStatusesYet() {
        // Static counters survive between tests in one process, so each test begins from zero.
        FileObserverService.imageCount = 0;
        FileObserverService.videoCount = 0;
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private ServiceController<FileObserverService> start() {
        // The statuses folder is made on Robolectric's emulated external storage before the
        // service is created and started.
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        return Robolectric.buildService(FileObserverService.class, new Intent(app, FileObserverService.class).setAction(START))
                .create().startCommand(0, 1);
    }

    /** Robolectric reports a move into a folder as a create, so the move is handed to the service's observer as the system would. */
    private static void moveIn(FileObserverService service, String name) throws Exception {
        // The observer is a private field, so it is reached by reflection.
        Field field = FileObserverService.class.getDeclaredField("observer");
        field.setAccessible(true);
        ((FileObserver) field.get(service)).onEvent(FileObserver.MOVED_TO, name);
    }

    @Test
    public void runsInForegroundAndCountsNewStatusesInItsNotification() throws Exception {
        FileObserverService service = start().get();
        Notification watching = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("Watching for new statuses", watching.extras.getString(Notification.EXTRA_TITLE));

        moveIn(service, "a1b2.jpg");
        moveIn(service, "c3d4.mp4");
        // One .jpg and one .mp4 should give one image and one video. Ten seconds of main-looper
        // time are run so any delayed notification update happens before the text is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Notification counted = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("You have 1 Image and 1 Video Status available.", counted.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = Shadows.shadowOf(counted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void stopActionEndsTheServiceAndNothingPollsAfterIt() throws Exception {
        ServiceController<FileObserverService> controller = start();
        FileObserverService service = controller.get();
        moveIn(service, "a1b2.jpg");
        controller.withIntent(new Intent(app, FileObserverService.class)
                .setAction("com.truiton.foregroundservice.action.stopforeground")).startCommand(0, 2);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Runs ten seconds of queued main-looper work after destroy; the test expects no
        // foreground notification to be left afterwards.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void removedWhileServicePrefIsOnIsStartedAgain() {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("service", "on").commit();
        FileObserverService service = start().get();
        // Forgets the start from setup, so the next check sees only a restart caused by the task
        // removal.
        Shadows.shadowOf(app).clearStartedServices();

        // Simulates the user swiping the app away while the preference says "on".
        service.onTaskRemoved(new Intent());
        ShadowLooper.idleMainLooper();
        Intent restarted = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(FileObserverService.class.getName(), restarted.getComponent().getClassName());
        assertEquals(START, restarted.getAction());
    }

    @Test
    public void removedWhileServicePrefIsOffStaysStopped() {
        FileObserverService service = start().get();
        Shadows.shadowOf(app).clearStartedServices();

        service.onTaskRemoved(new Intent());
        ShadowLooper.idleMainLooper();
        // Without the preference set, no service start is expected.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }
}
