// Stand-in for AndroidX WorkManager's WorkerParameters: handed by WorkManager to each worker it makes.
package androidx.work;

/**
 * Carries nothing here; the library's holds the work id, input data and tags.
 */
public final class WorkerParameters {

    WorkerParameters() {
    }
}
