package com.taltarex.sav.whmedia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taltarex.sav.whmedia.Activity.RecoverDeleted;
import com.taltarex.sav.whmedia.R;

public class DeletedMessageNotifier {



    /**
     * Shows the "message deleted" alert that opens RecoverDeleted. Any failure, such as a missing
     * resource, is swallowed.
     */
    public void showNotification(Context context, String title, String message)  {
        try {

            PendingIntent intent;
            // From Android 12 a PendingIntent must declare its mutability explicitly, so this
            // branch passes FLAG_MUTABLE.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                intent=PendingIntent
                        .getActivity(context, 101, new Intent(context, RecoverDeleted.class),
                                PendingIntent.FLAG_MUTABLE);
            }
            else{
                intent=PendingIntent
                        .getActivity(context, 0, new Intent(context, RecoverDeleted.class),
                                PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // On Android 8+ the channel "4532" must already exist, or the system drops the
            // notification.
            RecoverDeleted.ensureNotificationChannel(context);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "4532")
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_baseline_delete_sweep_24)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),  R.drawable.delete))
                            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentIntent(intent);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                builder.setPriority(5);
            }


            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 0 means each new alert replaces the previous one instead of stacking.
            notificationManager.notify(0, builder.build());
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

}
