/*
 * Foreground service that watches the status media folder of the WhatsApp app for newly moved-in
 * files. Each file bumps a static video or image counter and, when the "download" preference is
 * "yes", is copied into AppConfig.saveDirectory. On the main thread, a handler polls every 10
 * seconds; when the observer has recorded a file since the last poll, it replaces foreground
 * notification 101 with a count summary. The start action sets up the observer, the poll and the
 * foreground notification; the stop action leaves the foreground and stops the service. When the
 * "service" preference is "on", onDestroy and onTaskRemoved broadcast "RestartService".
 */
package com.taltarex.sav.whmedia.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileObserverService extends Service {

    /**
     * Running totals shared by the observer and the poll; nothing in this class resets them, so
     * they keep growing across restarts within the same process.
     */
    public static int videoCount = 0;
    public static int imageCount = 0;

    private FileObserver observer;
    private Handler handler;
    private Runnable runnableCode;

    SharedPreferences prefs;
    /**
     * Set by the observer thread and read and cleared by the main-thread poll; a non-null value
     * means a file arrived since the last summary notification.
     */
    String lastFileName = null;

    NotificationManager notificationManager;

    /**
     * Creates the silent "notify_001" channel on API 26 and later, then enters the foreground with
     * ongoing notification 101, the same id the poll reuses so its summary replaces this one.
     */
    private void showForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "notify_001";
            String Channel_name = getString(R.string.channel_title_notify);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, Channel_name, importance);
            mChannel.setSound(null, null);

            notificationManager.createNotificationChannel(mChannel);
            // On API 26 and later the builder is created again so that it carries the channel id.
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            builder.setSound(null);

        }
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_noty, 1);
        builder.setSound(null);

        builder.setPriority(Notification.PRIORITY_HIGH);
        Intent intentAction = new Intent(getApplicationContext(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("buzz", "buzz");
        intentAction.putExtras(bundle);
        intentAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int requestCode = 0;
        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intentAction,
                flags);

        builder.setContentTitle(getString(R.string.notify_title));
        builder.setContentText(getString(R.string.you_notify_new_status));
        builder.setContentIntent(pendingNotificationIntent);
        builder.setOngoing(true);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = 0;


        // A fresh notification is built from the builder and passed here.
        startForeground(101, builder.build());
    }

    /**
     * Creates any missing parent folders and an empty target, then copies src from position 0 for
     * its full size through file channels; both channels are closed in finally even when the copy
     * throws.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {

            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created in onCreate but registered only when a restart broadcast is about to be sent.
     */
    RestartReceiver restartReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        restartReceiver = new RestartReceiver();
        // Preferences live in a private file named after the package; onStartCommand fetches the
        // same file again.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling and the watching end with the service; a start action begins them again.
        if (handler != null) {
            handler.removeCallbacks(runnableCode);
        }
        if (observer != null) {
            observer.stopWatching();
        }
        // Registers the receiver, then broadcasts "RestartService" so it can bring the service
        // back after it ends, but only while the user has the service switched on.
        if (prefs.getString("service", "off").equals("on")) {
            registerReceiver(restartReceiver, new IntentFilter("RestartService"));
            sendBroadcast(new Intent("RestartService"));
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (prefs.getString("service", "off").equals("on")) {
            registerReceiver(restartReceiver, new IntentFilter("RestartService"));
            sendBroadcast(new Intent("RestartService"));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("ASDD", "-----serivece started");
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A START_STICKY restart by the system can deliver a null intent; in that case nothing is
        // set up again.
        if (intent != null) {
            if (intent.getAction().equals(
                    "com.truiton.foregroundservice.action.startforeground")) {
                // Stops an observer from an earlier start so that two observers never watch at
                // once.
                if (observer != null) {
                    observer.stopWatching();
                }
                // Without storage read permission no folder is watched, but the poll and the
                // foreground notification below still start.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
                    // The newer path under Android/media is preferred when it exists; otherwise
                    // the older path directly under external storage is used.
                    File checkingPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
                    if (checkingPath.exists()) {
                        targetPath = checkingPath.getPath();
                    }
                    // The anonymous observer needs an effectively final copy of the chosen folder.
                    final String watchedPath = targetPath;

                    observer = new FileObserver(targetPath) {
                        @Override
                        public void onEvent(int event, String path) {
                            // path is the file name relative to the watched folder, and can be
                            // null for events on the folder itself.
                            if (path != null) {
                                // Only an event mask of exactly MOVED_TO matches; extra flag
                                // bits do not.
                                if (event == FileObserver.MOVED_TO) {
                                    lastFileName = path;
                                    // Only a name ending in ".mp4" counts as video; every other
                                    // file, whatever its type, counts as an image.
                                    if (path.endsWith(".mp4")) {
                                        videoCount++;
                                    } else {
                                        imageCount++;
                                    }
                                    if (prefs.getString("download", "no").equals("yes")) {
                                        File source = new File(watchedPath, path);
                                        // The copy keeps the original file name inside the save
                                        // folder; the IOException is only printed, so counting
                                        // goes on when a copy fails.
                                        File dest = new File(AppConfig.saveDirectory + File.separator + path);
                                        try {
                                            copyFile(source, dest);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        }
                    };
                    if (observer != null) {
                        observer.startWatching();
                    }
                }

                // Bound to the looper of the thread running onStartCommand, the main thread, so
                // the runnable runs there. A repeated start replaces the earlier loop.
                if (handler != null) {
                    handler.removeCallbacks(runnableCode);
                }
                handler = new Handler();

                // Define the code block to be executed
                runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        if (lastFileName != null) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                            String statusTemp = "";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String CHANNEL_ID = "notify_001";
                                String Channel_name = getString(R.string.channel_title_notify);
                                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, Channel_name, importance);
                                mChannel.setSound(null, null);
                                mChannel.setVibrationPattern(null);
                                notificationManager.createNotificationChannel(mChannel);
                                builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                            }
                            builder.setContentTitle(getString(R.string.new_status_tit));

                            // Picks the wording from the counters: 2 videos and 0 images give "You
                            // have 2 Video Status available."; 1 image and 3 videos fall through
                            // to the combined sentence.
                            if (videoCount != 0 && imageCount == 0) {
                                statusTemp = "You have " + videoCount + " Video Status available.";
                            } else if (videoCount == 0 && imageCount != 0) {
                                statusTemp = "You have " + imageCount + " Image Status available.";
                            } else {
                                statusTemp = "You have " + imageCount + " Image and " + videoCount + " Video Status available.";
                            }

                            builder.setContentText(statusTemp);
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            builder.setSmallIcon(R.drawable.ic_noty, 1);
                            builder.setSound(null);
                            builder.setVibrate(null);

                            builder.setPriority(Notification.PRIORITY_HIGH);
                            Intent intentAction = new Intent(getApplicationContext(), MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("buzz", "buzz");
                            intentAction.putExtras(bundle);
                            intentAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            int requestCode = 0;
                            int flags = PendingIntent.FLAG_IMMUTABLE;
                            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), requestCode,
                                    intentAction, flags);

                            builder.setContentIntent(pendingNotificationIntent);
                            Notification notification = builder.build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.defaults = 0;
                            // Same id 101 as the start notification, so the summary takes its
                            // place.
                            startForeground(101, notification);
                            // Cleared so that the next poll stays quiet until another file
                            // arrives.
                            lastFileName = null;

                        }
                        // Repeat this the same runnable code block again after 10 seconds
                        handler.postDelayed(this, 10000L);
                    }
                };

// Start the initial runnable task by posting through the handler
                handler.postDelayed(runnableCode, 10000L);


                // Called after the poll is scheduled and on every start action, which puts the
                // service into the foreground.
                showForegroundNotification();

            } else if (intent.getAction().equals(
                    "com.truiton.foregroundservice.action.stopforeground")) {
                // Leaves foreground mode, removes its notification, then ends the service. The
                // receiver is registered only after onTaskRemoved, so it may not be registered.
                try {
                    unregisterReceiver(restartReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                stopForeground(true);
                stopSelf();
            }
        }


        // Asks the system to recreate the service after it is killed; the recreated start passes
        // the null-intent check above.
        return START_STICKY;
    }
}
