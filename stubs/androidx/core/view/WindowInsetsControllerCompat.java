// Stand-in for AndroidX WindowInsetsControllerCompat: picks the controller for the API level.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.emoji2.text.o_2;
import viewcompat.WindowInsetsControllerApi26;
import viewcompat.WindowInsetsControllerImpl;

public final class WindowInsetsControllerCompat {
    public final WindowInsetsControllerImpl impl;

    public WindowInsetsControllerCompat(Window window, View view) {
        o_2 keyboard = new o_2(view);
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new WindowInsetsControllerImpl(window != null ? window.getInsetsController() : view.getWindowInsetsController(), keyboard);
            impl.window = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new WindowInsetsControllerApi26(window, keyboard);
        } else {
            // Below 26 one class serves, unlike AndroidX's separate per-level controllers.
            impl = new WindowInsetsControllerImpl(window, keyboard);
        }
    }
}
