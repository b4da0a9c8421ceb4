/*
 * Runs one background job in the style of an AsyncTask. execute calls onPreExecute on the caller's
 * thread. It then runs doInBackground on a single worker thread and posts onPostExecute to the
 * main looper, so UI work belongs only in the first and last hooks.
 */
package com.taltarex.sav.whmedia.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AdsInitCallback {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A second call on the same instance reaches an executor that is already shut down, which
     * rejects the task with RejectedExecutionException after onPreExecute has already run.
     */
    private void executeTask() {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
        // Runs once, as an AsyncTask does; the worker thread ends after the task.
        executor.shutdown();
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public abstract void onPreExecute();

    public void execute() {
        executeTask();
    }
}
