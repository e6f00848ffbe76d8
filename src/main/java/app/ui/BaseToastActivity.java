/*
 * Abstract activity base that registers AppCompat's saved-state provider and context-available
 * listener when constructed, and gives subclasses a one-call short toast.
 */
package app.ui;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatContextAvailableListener;
import androidx.appcompat.app.AppCompatSavedStateProvider;

public abstract class BaseToastActivity extends AppCompatActivity {

    public BaseToastActivity() {
        // Both are registered in the constructor, so they are in place before any lifecycle
        // callback of the activity runs.
        savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("androidx:appcompat", new AppCompatSavedStateProvider(this));
        addOnContextAvailableListener(new AppCompatContextAvailableListener(this));
    }

    // Helper method to show a short toast
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
