// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

/** Hears the values of a {@link LiveData}. */
public interface Observer<T> {
    void onChanged(T t);
}
