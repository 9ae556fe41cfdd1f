// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a value for observers tied to a {@link LifecycleOwner}: an observer hears values while its
 * owner is at least started, hears the latest one when it becomes active, and is dropped when its
 * owner is destroyed.
 */
public class LiveData<T> {

    private final List<ObserverWrapper> wrappers = new CopyOnWriteArrayList<>();
    private T value;
    private int version = -1;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        ObserverWrapper wrapper = new ObserverWrapper(owner, observer);
        wrappers.add(wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public T getValue() {
        return value;
    }

    /**
     * No main-thread check here; the library's setValue throws when called off the main thread.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (ObserverWrapper wrapper : wrappers) {
            wrapper.considerNotify();
        }
    }

    private final class ObserverWrapper implements LifecycleObserver {
        private final LifecycleOwner owner;
        private final Observer<? super T> observer;
        private int lastVersion = -1;

        ObserverWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        void onStateChanged() {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                wrappers.remove(this);
            } else {
                considerNotify();
            }
        }

        void considerNotify() {
            if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && lastVersion < version) {
                lastVersion = version;
                observer.onChanged(value);
            }
        }
    }
}
