// Stand-in for AndroidX SavedStateViewModelFactory: creates a view model through its (Application) or no-arg constructor.
package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

import java.util.Map;

public final class SavedStateViewModelFactory {
    public final Application application;

    /**
     * owner and defaultArgs are ignored: unlike AndroidX, no model constructor gets a
     * SavedStateHandle.
     */
    public SavedStateViewModelFactory(Application application, Object owner, Bundle defaultArgs) {
        this.application = application;
    }

    public final Object create(Class modelClass, Map extras) {
        Application application = this.application != null ? this.application : (Application) extras.get("application");
        try {
            try {
                return modelClass.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException ex) {
                return modelClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        }
    }
}
