package com.taltarex.sav.whmedia.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.taltarex.sav.whmedia.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {
    /**
     * Both notification styles share this channel. Creating a channel with an existing id again
     * does not reset the user's settings for it.
     */
    String channelId = "3645";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int smallIcon, String mTitle, String mMessage, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(mTitle);
        bigPictureStyle.setSummaryText(Html.fromHtml(mMessage).toString());
        bigPictureStyle.bigPicture(bitmap);

        Notification notification = mBuilder
                .setSmallIcon(smallIcon)
                .setTicker(mTitle)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(bigPictureStyle)
                .setSmallIcon(R.drawable.savepost)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentText(mMessage).build();


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id makes each picture notification replace the previous one. Small
        // notifications use a separate id, so one of each can be shown at once.
        notificationManager.notify(101, notification);
    }


    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.addLine(message);

        Notification notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(inboxStyle)
                .setSmallIcon(R.drawable.savepost)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        Log.d("ASD", "Smal Notify----");
        notificationManager.notify(100, notification);
    }

    /**
     * This performs blocking network I/O on the calling thread, so it must not run on the main
     * thread. It returns null on an IOException or when the stream does not decode to an image.
     */
    public Bitmap downloadBitmap(String url) {

        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(aURL.openConnection());
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showNotification(String mTitle, String mMessage, Intent mResultIntent) {
        showNotificationWithImage(mTitle, mMessage, mResultIntent, null);
    }

    public void showNotificationWithImage(String mTitle, String mMessage, Intent mResultIntent, String image) {
        // A null or empty message shows nothing at all.
        if (TextUtils.isEmpty(mMessage)) {
            return;
        }

        // These flags replace any flags already set on the caller's intent.
        mResultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent, so only the
        // newest notification's tap target stays valid. FLAG_IMMUTABLE is required when targeting
        // Android 12 and later.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        mResultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (!TextUtils.isEmpty(image)) {

            // An image string that is not a web URL ends the call without any notification, not
            // with the small fallback.
            if (image == null || image.length() <= 4 || !Patterns.WEB_URL.matcher(image).matches()) {
                return;
            }
            Bitmap bitmap = downloadBitmap(image);
            if (bitmap != null) {
                showBigPictureNotification(bitmap, mBuilder, R.drawable.ic_launcher, mTitle, mMessage, resultPendingIntent, alarmSound);
                return;
            }

        }
        // no image, or the image could not be loaded
        showSmallNotification(mBuilder, R.drawable.ic_launcher, mTitle, mMessage, resultPendingIntent, alarmSound);
    }

}
