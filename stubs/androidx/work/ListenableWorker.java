// Stand-in for AndroidX WorkManager's ListenableWorker: a unit of work made by WorkManager with (Context, WorkerParameters).
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.appContext = context.getApplicationContext();
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /** Does the work on the calling (background) thread. */
    abstract Result runWork();

    /** Outcome of one run. */
    public static final class Result {
        /**
         * Only success and failure exist here, with no output data; the library's Result also
         * offers retry().
         */
        private static final Result SUCCESS = new Result("SUCCESS");
        private static final Result FAILURE = new Result("FAILURE");

        private final String name;

        private Result(String name) {
            this.name = name;
        }

        public static Result success() {
            return SUCCESS;
        }

        public static Result failure() {
            return FAILURE;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
