// Stand-in for AndroidX Lifecycle's MethodCallsLogger: lets a generated adapter call each method once per event.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MethodCallsLogger {
    private final Map<String, Integer> calledMethods = new HashMap<>();

    /** True unless the method was already called for one of the given call types during this event. */
    public boolean approveCall(String name, int type) {
        Integer mask = calledMethods.get(name);
        int called = mask == null ? 0 : mask;
        calledMethods.put(name, called | type);
        return (called & type) == 0;
    }
}
