// Stand-in for AndroidX Lifecycle's LifecycleOwner: something with a Lifecycle.
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
