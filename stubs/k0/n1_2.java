// Stand-in for AndroidX WindowInsetsControllerCompat: picks the controller for the API level.
package k0;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.emoji2.text.o_2;
import viewcompat.WindowInsetsControllerApi26;
import viewcompat.WindowInsetsControllerImpl;

public final class n1_2 {
    public final WindowInsetsControllerImpl a;

    public n1_2(Window window, View view) {
        o_2 keyboard = new o_2(view);
        if (Build.VERSION.SDK_INT >= 30) {
            a = new WindowInsetsControllerImpl(window != null ? window.getInsetsController() : view.getWindowInsetsController(), keyboard);
            a.window = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            a = new WindowInsetsControllerApi26(window, keyboard);
        } else {
            a = new WindowInsetsControllerImpl(window, keyboard);
        }
    }
}
