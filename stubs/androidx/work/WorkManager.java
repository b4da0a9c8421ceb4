// Stand-in for AndroidX WorkManager: runs unique periodic work on a background thread, the first run at once.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Held only in memory, so enqueued work is gone when the process ends; the library keeps it in
     * a database and schedules it again after a restart.
     */
    private final Map<String, ScheduledFuture<?>> uniqueWork = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    /** The manager of the running application (a new application gets a new manager; the old one stops). */
    public static synchronized WorkManager getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.executor.shutdownNow();
            }
            instance = new WorkManager(app);
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy,
                                                       PeriodicWorkRequest request) {
        ScheduledFuture<?> existing = uniqueWork.get(name);
        if (existing != null && !existing.isDone()) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP) {
                return;
            }
            existing.cancel(false);
        }
        // The request's constraints are never checked here, so work runs with no network or
        // charger; the library waits until they are met.
        uniqueWork.put(name, executor.scheduleAtFixedRate(() -> run(name, request), 0, request.intervalMillis,
                TimeUnit.MILLISECONDS));
    }

    /** Cancels the unique work of that name: a run in progress finishes, no further run starts. */
    public synchronized void cancelUniqueWork(String name) {
        ScheduledFuture<?> existing = uniqueWork.remove(name);
        if (existing != null) {
            existing.cancel(false);
        }
    }

    /** Makes a new worker by reflection and runs it; a failure is logged and the next period runs again. */
    private void run(String name, PeriodicWorkRequest request) {
        try {
            ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters());
            Log.d(TAG, name + ": " + worker.runWork());
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, name + " failed", e);
        }
    }
}
