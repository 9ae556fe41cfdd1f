// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of a {@link LifecycleOwner}. Each event is handed to the observers' methods annotated
 * for it (or for ON_ANY); an observer added late first hears the events it missed.
 */
public class Lifecycle {

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }

    /** The state each event leads to, by the event's ordinal. */
    private static final State[] STATE_AFTER = {State.CREATED, State.STARTED, State.RESUMED,
            State.STARTED, State.CREATED, State.DESTROYED};

    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private State state = State.INITIALIZED;

    public void addObserver(LifecycleObserver observer) {
        // A second add of the same observer registers it twice here; the library's registry
        // ignores it.
        observers.add(observer);
        for (Event event : new Event[]{Event.ON_CREATE, Event.ON_START, Event.ON_RESUME}) {
            if (state.isAtLeast(STATE_AFTER[event.ordinal()])) {
                dispatch(observer, event);
            }
        }
    }

    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = STATE_AFTER[event.ordinal()];
        for (LifecycleObserver observer : observers) {
            dispatch(observer, event);
        }
    }

    private static void dispatch(LifecycleObserver observer, Event event) {
        for (Method method : observer.getClass().getDeclaredMethods()) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation != null && (annotation.value() == event || annotation.value() == Event.ON_ANY)) {
                try {
                    method.setAccessible(true);
                    method.invoke(observer);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }
}
