/*
 * Records when this background work runs, then starts an ads callback and hands the cleanup of old
 * statuses to a separate thread. doWork first writes a timestamp to the app's private preferences,
 * then runs the callback, and then submits keepOldStatuses to a one-thread executor, returning
 * success without waiting for that task. Any Throwable thrown inside the try block turns the
 * result into failure.
 */
package com.taltarex.sav.whmedia.push;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltarex.sav.whmedia.util.AppUtils;
import com.taltarex.sav.whmedia.util.AdsInitCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotiWorker extends Worker {

    /**
     * Set from the constructor and replaced with the application context in doWork only if it is
     * null.
     */
    Context context;

    private void keepOldStatuses() {
        AppUtils.keepOldStatuses(context);
    }

    public NotiWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {

        // The preferences write just below needs a non-null context, and it sits outside the try
        // block.
        if (context == null) {
            context = getApplicationContext();
        }


        /* Store the time the work fired */
        Long epoch = System.currentTimeMillis();
        // The key is the day of the month plus the hour and minute, so two runs in the same
        // minute, or on the same day number of another month, share one entry. For example, the
        // 5th at 14:30 gives "05 - 14:30" as both key and value.
        String date = new SimpleDateFormat("dd - HH:mm", Locale.getDefault()).format(epoch);
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(date, date).apply();

        try {
            Log.d("ASD", "doWork Called");

            AdsInitCallback notificationCallback = new AdsInitCallback() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void doInBackground() {

                }

                @Override
                public void onPostExecute() {

                }
            };
            notificationCallback.execute();

            // shutdown lets the submitted task finish but accepts no new ones, so this thread is
            // released when keepOldStatuses returns.
            ExecutorService sender = Executors.newSingleThreadExecutor();
            sender.execute(this::keepOldStatuses);
            sender.shutdown();
            return ListenableWorker.Result.success();
        } catch (Throwable t) {
            Log.d("ASD", "Error Sending Notification" + t.getMessage());
            return ListenableWorker.Result.failure();
        }
    }
}
