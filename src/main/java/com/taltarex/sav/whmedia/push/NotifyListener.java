package com.taltarex.sav.whmedia.push;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AdsInitCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotifyListener extends NotificationListenerService {

    private static MediaFileObserver currentObserver;
    // below Q, every per-path observer of the last start, so that all of them can be stopped
    private static final List<MediaFileObserver> pathObservers = new ArrayList<>();
     boolean isWatching = false;
    private String pendingData;
    List<File> watchedFolders;
    Context context;
    BroadcastReceiver statusReceiver;

    private boolean hasStoragePermission() {
        return context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Deletes only the direct children last modified more than one day ago. For example, at 10:00
     * the cutoff is 10:00 the previous day. A child folder is not entered, and its delete fails
     * unless it is empty.
     */
    private void deleteOldFiles(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.exists()) {
                        // The cutoff is recomputed for each item, so it drifts slightly during a
                        // long listing.
                        Calendar start = Calendar.getInstance();
                        start.add(Calendar.DAY_OF_YEAR, -1);
                        Date fileDate = new Date(item.lastModified());
                        if (fileDate.before(start.getTime())) {
                            item.delete();
                        }

                    }
                }
            }
        }
    }

    /**
     * Disabling and re-enabling the listener component makes the system drop and re-create its
     * binding. DONT_KILL_APP keeps the running process alive across both calls.
     */
    private void reenableComponent() {
        PackageManager packageManager = getPackageManager();
        packageManager.setComponentEnabledSetting(
                new ComponentName(this, NotifyListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(
                new ComponentName(this, NotifyListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public boolean isListenerEnabled() {
        // This is a colon-separated list of component names, or null when no listener is enabled.
        // The package check is a substring match, so it also matches any longer package name that
        // contains ours.
        String enablednotifications = Settings.Secure.getString(context.getContentResolver(), "Enabled_notification_listeners");
        String packageName = context.getPackageName();
        // check to see if the enabledNotificationListeners String contains our
        // package name
        if (enablednotifications == null || !enablednotifications.contains(packageName)) {
            return false;
        } else {

            return enablednotifications.contains(packageName);
        }
    }

    /**
     * The Video folder is added only when the matching Images folder exists and is non-empty.
     * Video's own existence is never checked. If no Images folder qualifies, the list is empty.
     */
    public void startFolderWatching() {
        watchedFolders = new ArrayList<File>();

        File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp/Media/WhatsApp Images");
        if (imagesFolder.exists()) {
            String[] names = imagesFolder.list();
            if (names != null && names.length > 0) {
                watchedFolders.add(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/WhatsApp/Media/WhatsApp Video"));

                watchedFolders.add(imagesFolder);
            }
        }

        File mediaImagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");
        if (mediaImagesFolder.exists()) {
            String[] names = mediaImagesFolder.list();
            if (names != null && names.length > 0) {
                watchedFolders.add(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video"));

                watchedFolders.add(mediaImagesFolder);
            }
        }

        File businessImagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp Business/Media/WhatsApp Images");
        if (businessImagesFolder.exists()) {
            String[] names = businessImagesFolder.list();
            if (names != null && names.length > 0) {
                watchedFolders.add(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/WhatsApp Business/Media/WhatsApp Video"));

                watchedFolders.add(businessImagesFolder);
            }
        }


        File mediaBusinessImagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Images");
        if (mediaBusinessImagesFolder.exists()) {
            String[] names = mediaBusinessImagesFolder.list();
            if (names != null && names.length > 0) {
                watchedFolders.add(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Video"));

                watchedFolders.add(mediaBusinessImagesFolder);
            }
        }

        Log.d("ASD", "Start Watching");

        // This stops the previous observers before new ones replace them, so repeated calls do
        // not deliver each event twice.
        if (currentObserver != null) {
            currentObserver.stopWatching();
        }
        for (MediaFileObserver observer : pathObservers) {
            observer.stopWatching();
        }
        pathObservers.clear();
        // The list constructor of FileObserver exists only from Q, so older releases get one
        // observer per path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("ASD", "All Start Watching");

            currentObserver = new MediaFileObserver(watchedFolders);
            currentObserver.startWatching();
        } else {

            for (int i = 0; i < watchedFolders.size(); i++) {
                Log.d("ASD", "DCIM Start Watching--" + watchedFolders.get(i) + "");
                currentObserver = new MediaFileObserver(watchedFolders.get(i).getAbsolutePath());
                currentObserver.startWatching();
                pathObservers.add(currentObserver);
            }
        }
    }

    public void restartListener() {
        reenableComponent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(
                    new ComponentName(getApplicationContext(), NotifyListener.class));
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("ASD", "bind");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ASD", "on create");
        context = getApplicationContext();

        isListenerEnabled();
        new AdsInitCallback() {

            @Override
            public void onPostExecute() {
                Log.d("ASD", "Ads SDK Initialized");
            }

            @Override
            public void doInBackground() {
                // Storage permission is checked at runtime only from M. Below M it is granted at
                // install. Watching starts only after the ads callback reports ready. On failure,
                // nothing is watched until the status broadcast asks for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        startFolderWatching();
                    }
                } else {
                    startFolderWatching();
                }
            }

            @Override
            public void onPreExecute() {

            }
        }.execute();



        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A missing extra leaves status null. The resulting exception is caught below,
                    // and the broadcast is ignored.
                    String status = intent.getStringExtra(context.getString(R.string.noti_obserb));
                    boolean watchRequested = status.equals("true");
                     Log.d("ASD", "Broadcast received->" + watchRequested);
                    // "true" starts watching once and later "true" values are ignored. "update"
                    // leaves the state unchanged. Any other value only clears the flag, so the
                    // next "true" starts watching again.
                    if (watchRequested) {
                        if (isWatching) {
                            return;
                        }
                        startFolderWatching();
                        isWatching = true;
                    } else {
                        if (status.equals("update")) {
                            return;
                        }
                        isWatching = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver,
                new IntentFilter(context.getString(R.string.noti_obserb)));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("notilogm", "on destroy");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d("ASD", "on connect");
    }


    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.d("ASD", "on disconnect");

    }

    @SuppressLint("NewApi")
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.d("ASD", "on Notific    posted-" + sbn.getNotification().extras);
        try {
            String pack = sbn.getPackageName();

            // Only notifications from this exact package are processed.
            if (!pack.equals("com.whatsapp")) {
                return;
            } else {
                Log.d("ASD", "Package found");
            }

            Bundle extras = sbn.getNotification().extras;
            String title = extras.getString(Notification.EXTRA_TITLE);
            String text = null;
            System.out.println("mymessageis pkg=" + pack);
            if (pack.equals("com.snapchat.android")) {
                text = "";
            } else {

                try {
                    // A notification without text makes toString throw. The catch then stores an
                    // empty string instead of dropping the message.
                    CharSequence textValue = extras.getCharSequence(Notification.EXTRA_TEXT);
                    text = textValue.toString();

                } catch (Exception e) {
                    Log.d("posted notilogm ERROR", "Error");
                    text = "";
                }
            }

            String ntickey = "on posted pack: " + title;

            Log.d("notilogm", title + "________ " + text + " _____ " + ntickey);

            // Nothing is saved without a title. The cache cleanup below still runs on every
            // processed notification.
            if (title != null) {
                new DeletedMessageSaver(getApplicationContext(), title, text, pack, sbn);
            } else {
                Log.d("ASD", "Not data not inserted");
            }
            deleteOldFiles(new File(context.getCacheDir(), "/.Cached Files"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("notilogm", "Myerrosiserror: " + e.toString());
        }


    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Log.d("notilogm", "on removed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ASD", "on cresate");
        // START_STICKY lets the system restart the service with a null intent, which is why the
        // intent is null-checked.
        if (intent != null && intent.hasExtra("data")) {
            pendingData = intent.getStringExtra("data");
        }
        restartListener();

        return START_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("notilogm", "on task removed");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("ASD", "unb ");
        return super.onUnbind(intent);
    }

    private class MediaFileObserver extends FileObserver {
        String path;
        int position;
        List<File> folders;

        public MediaFileObserver(String path) {
            super(path, FileObserver.ALL_EVENTS);
            this.path = path;
            Log.d("filedellog", "start");
        }

        public MediaFileObserver(List<File> folders) {
            super(folders, FileObserver.ALL_EVENTS);
            this.folders = folders;
            Log.d("filedellog", "start");
        }

        @Override
        public void onEvent(int event, String path) {

            // These are exact equality tests, so an event carrying extra bits does not match.
            // Because && binds tighter than ||, the ".probe" exclusion applies only to the second
            // value.
            if (event == FileObserver.CREATE || event == FileObserver.MOVED_TO && !path.equals(".probe")) {
                Log.d("filedellog", "create File path--> " + "createpos " + position + path);
                try {
                    MediaFileRecorder mediaFileRecorder = new MediaFileRecorder();
                    // This reads the outer watchedFolders at event time. A later
                    // startFolderWatching call changes what this observer passes on.
                    mediaFileRecorder.recordCreated(path, watchedFolders, context);
                } catch (Exception e) {
                    Log.d("filedellog", "create error: " + e.toString());
                }
            }
            // and for Deleted files:
            if ((event & FileObserver.DELETE) != 0 || (event & FileObserver.DELETE_SELF) != 0) {
                Log.d("filedellog", "dlete File path--> " + path + "createpos " + position);
                try {
                    MediaFileRecorder mediaFileRecorder = new MediaFileRecorder();
                    mediaFileRecorder.recordDeleted(path, watchedFolders, context);
                } catch (Exception e) {
                    Log.d("filedellog", "del error: " + e.toString());
                }
            }
        }
    }
}
