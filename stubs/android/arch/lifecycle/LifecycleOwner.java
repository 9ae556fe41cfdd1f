// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
