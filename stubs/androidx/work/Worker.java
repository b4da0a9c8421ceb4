// Stand-in for AndroidX WorkManager's Worker: its doWork() runs on WorkManager's background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract Result doWork();

    @Override
    final Result runWork() {
        return doWork();
    }
}
