// Stand-in for AndroidX Lifecycle's LifecycleObserver: marks a class that a Lifecycle notifies.
package androidx.lifecycle;

public interface LifecycleObserver {
}
