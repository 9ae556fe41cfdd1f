// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

/** Data of a screen that outlives its views; cleared when its activity is destroyed. */
public abstract class ViewModel {
    protected void onCleared() {
    }
}
