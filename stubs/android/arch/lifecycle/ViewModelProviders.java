// Stand-in for the Android Architecture Components' lifecycle library, which the registries reached here don't serve.
package android.arch.lifecycle;

import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/** Gives one view model per activity and class, cleared when the activity is destroyed. */
public class ViewModelProviders implements LifecycleObserver {

    private static final Map<AppCompatActivity, ViewModelProviders> providers = new HashMap<>();

    private final AppCompatActivity activity;
    private final Map<Class<?>, ViewModel> viewModels = new HashMap<>();

    private ViewModelProviders(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static synchronized ViewModelProviders of(AppCompatActivity activity) {
        ViewModelProviders provider = providers.get(activity);
        if (provider == null) {
            provider = new ViewModelProviders(activity);
            providers.put(activity, provider);
            activity.getLifecycle().addObserver(provider);
        }
        return provider;
    }

    public synchronized <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel viewModel = viewModels.get(modelClass);
        if (viewModel == null) {
            try {
                viewModel = modelClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + modelClass, e);
            }
            viewModels.put(modelClass, viewModel);
        }
        return modelClass.cast(viewModel);
    }

    /**
     * Clears on every destroy, unlike the real library, whose view models outlive a configuration
     * change such as rotation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void clear() {
        synchronized (ViewModelProviders.class) {
            providers.remove(activity);
        }
        for (ViewModel viewModel : viewModels.values()) {
            viewModel.onCleared();
        }
        viewModels.clear();
    }
}
