// Stand-in for AndroidX WorkManager's ExistingPeriodicWorkPolicy: what enqueueing a unique name that already runs does.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    /** Cancel the existing work and schedule the new request. */
    REPLACE,
    /** Keep the existing work and drop the new request. */
    KEEP
}
