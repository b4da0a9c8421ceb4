// Stand-in for AndroidX Lifecycle (with its LifecycleRegistry): an owner's state, moved by events and passed to observers.
package androidx.lifecycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Lifecycle {
    public enum Event { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

    public enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();
    private final Map<LifecycleObserver, GeneratedAdapter> adapters = new LinkedHashMap<>();

    public Lifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** The new observer is brought up to the current state at once (ON_CREATE, ON_START ... in order). */
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        adapters.put(observer, generatedAdapter(observer));
        sync(observer);
    }

    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
        adapters.remove(observer);
    }

    public void handleLifecycleEvent(Event event) {
        // ON_ANY sends the owner to DESTROYED here, where AndroidX throws
        // IllegalArgumentException, as that event has no target state.
        state = stateAfter(event);
        // Observers hear events in the order they were added, even going down, where AndroidX
        // tells the latest first on the way down. No main-thread check is made either.
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            sync(observer);
        }
    }

    private void sync(LifecycleObserver observer) {
        State at = observers.get(observer);
        while (at != null && at != state) {
            Event event = at.compareTo(state) < 0 ? up(at) : down(at);
            observers.put(observer, stateAfter(event));
            dispatch(observer, event);
            at = observers.get(observer);
        }
    }

    private static Event up(State from) {
        return from == State.INITIALIZED ? Event.ON_CREATE : from == State.CREATED ? Event.ON_START : Event.ON_RESUME;
    }

    private static Event down(State from) {
        return from == State.RESUMED ? Event.ON_PAUSE : from == State.STARTED ? Event.ON_STOP : Event.ON_DESTROY;
    }

    private static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE: case ON_STOP: return State.CREATED;
            case ON_START: case ON_PAUSE: return State.STARTED;
            case ON_RESUME: return State.RESUMED;
            default: return State.DESTROYED;
        }
    }

    /** The "<Observer>_LifecycleAdapter" class next to the observer, when there is one. */
    private static GeneratedAdapter generatedAdapter(LifecycleObserver observer) {
        Class<?> type = observer.getClass();
        try {
            Constructor<?> constructor = Class.forName(type.getName() + "_LifecycleAdapter", true, type.getClassLoader())
                    .getDeclaredConstructor(type);
            constructor.setAccessible(true);
            return (GeneratedAdapter) constructor.newInstance(observer);
        } catch (ClassNotFoundException | NoSuchMethodException none) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Through the generated adapter, else through the @OnLifecycleEvent methods (taking no args, the owner, or owner and event). */
    private void dispatch(LifecycleObserver observer, Event event) {
        // Only generated adapters and annotated methods are used, where AndroidX also calls
        // LifecycleEventObserver and DefaultLifecycleObserver through those interfaces.
        GeneratedAdapter adapter = adapters.get(observer);
        if (adapter != null) {
            MethodCallsLogger logger = new MethodCallsLogger();
            adapter.callMethods(owner, event, false, logger);
            adapter.callMethods(owner, event, true, logger);
            return;
        }
        for (Method method : observer.getClass().getMethods()) {
            OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
            if (on == null || (on.value() != event && on.value() != Event.ON_ANY)) {
                continue;
            }
            try {
                method.invoke(observer, Arrays.copyOf(new Object[] {owner, event}, method.getParameterCount()));
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
