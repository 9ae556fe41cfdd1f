// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
