// Stand-in for AndroidX Lifecycle's GeneratedAdapter: the "<Observer>_LifecycleAdapter" that dispatches events.
package androidx.lifecycle;

public interface GeneratedAdapter {
    void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger);
}
