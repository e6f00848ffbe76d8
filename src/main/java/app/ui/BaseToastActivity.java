package app.ui;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatContextAvailableListener;

/**
 * This is a base for activities that need a short toast helper.
 */
public abstract class BaseToastActivity extends AppCompatActivity {

    public BaseToastActivity() {
        ((a1.e_2) h_2.c).f("androidx:appcompat", new a1.a_2(this));
        h(new AppCompatContextAvailableListener(this));
    }

    // Helper method to show a short toast
    public void showToast(String message) {
        // This always uses this activity as the context and LENGTH_SHORT.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
