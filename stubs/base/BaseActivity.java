// Stand-in for AndroidX ComponentActivity/FragmentActivity: lifecycle, saved state, activity results, back, fragments, view models.
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivityResultRegistry;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.savedstate.SavedStateRegistryController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import functions.Callback;
import state.DrawReporter;

public class BaseActivity extends Activity {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    public final ActivityResultRegistry resultRegistry = new ComponentActivityResultRegistry(this);
    public final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(new androidx.activity.i_2(this, 0));
    /**
     * No lifecycle callback here passes events to this controller, so its fragments never go
     * through create, start and resume; FragmentActivity dispatches each of those to its
     * fragments.
     */
    public final FragmentController fragments = new FragmentController(new FragmentHostCallback(this));
    public final ArrayList<Callback> contextListeners = new ArrayList<>();
    public DrawReporter drawReporter;
    public HashMap viewModelStore;
    public SavedStateViewModelFactory defaultFactory;
    public int nextKey;

    public BaseActivity() {
        this.savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("android:support:activity-result", new androidx.activity.e_2(this, 0));
        this.savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("android:support:lifecycle", new androidx.activity.e_2(this, 1));
    }

    // Our fragments keep no lifecycle state of their own, so there is nothing to mark.
    public static boolean markState(FragmentManager manager) {
        // This stub looks at no fragment and always returns false; FragmentActivity moves each
        // fragment's state down and reports whether any fragment changed.
        return false;
    }

    // The platform back: finishes the activity.
    public static void superOnBackPressed(BaseActivity activity) {
        activity.platformBack();
    }

    private void platformBack() {
        super.onBackPressed();
    }

    /**
     * A listener added after onCreate is never called here; in AndroidX it is called at once when
     * the context is already available.
     */
    public final void addOnContextAvailableListener(Callback listener) {
        this.contextListeners.add(listener);
    }

    public final ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
        return this.resultRegistry.register("activity_rq#" + this.nextKey++, this, contract, callback);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backDispatcher;
    }

    public final HashMap getViewModelStore() {
        if (this.viewModelStore == null) {
            Object last = getLastNonConfigurationInstance();
            this.viewModelStore = last instanceof HashMap ? (HashMap) last : new HashMap();
        }
        return this.viewModelStore;
    }

    /**
     * Only the application goes in; ComponentActivity also adds the saved-state registry owner and
     * the view model store owner, and the intent's extras as default arguments when there are any.
     */
    public final Map getDefaultViewModelCreationExtras() {
        HashMap extras = new HashMap();
        extras.put("application", getApplication());
        return extras;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return getViewModelStore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedStateRegistryController.savedStateRegistry.restore(savedInstanceState);
        Bundle results = this.savedStateRegistryController.savedStateRegistry.consumeRestoredStateForKey("android:support:activity-result");
        if (results != null) {
            this.resultRegistry.restore(results);
        }
        for (Callback listener : this.contextListeners) {
            listener.invoke();
        }
        super.onCreate(savedInstanceState);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.savedStateRegistryController.savedStateRegistry.save(outState);
    }

    @Override
    public void onBackPressed() {
        this.backDispatcher.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent().putExtra(ActivityResultContract.EXTRA_PERMISSIONS, permissions).putExtra(ActivityResultContract.EXTRA_GRANT_RESULTS, grantResults);
        if (!this.resultRegistry.dispatchResult(requestCode, -1, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
