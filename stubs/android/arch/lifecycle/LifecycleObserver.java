// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

/** Marks a class whose {@link OnLifecycleEvent} methods a {@link Lifecycle} calls. */
public interface LifecycleObserver {
}
