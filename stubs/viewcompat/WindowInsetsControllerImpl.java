// Stand-in for AndroidX WindowInsetsControllerCompat's impl: system-bar looks and visibility.
package viewcompat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.emoji2.text.o_2;
import app.ui.insets.SystemBarsHelper;

public class WindowInsetsControllerImpl {
    public final WindowInsetsController controller;
    public final o_2 keyboard;
    public Window window;

    public WindowInsetsControllerImpl(WindowInsetsController controller, o_2 keyboard) {
        this.controller = controller;
        this.keyboard = keyboard;
    }

    public WindowInsetsControllerImpl(Window window, o_2 keyboard) {
        this.controller = null;
        this.keyboard = keyboard;
        this.window = window;
    }

    /** Dark status-bar icons when light is true. */
    public void setLightStatusBars(boolean light) {
        if (controller == null) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
            return;
        }
        if (window != null) setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        if (light) {
            SystemBarsHelper.setLightStatusBars(controller);
        } else {
            SystemBarsHelper.clearLightStatusBars(controller);
        }
    }

    /** Light navigation-bar icons (the light-navigation-bar look cleared). */
    public void setLightNavigationBars() {
        // Takes no argument and always clears the light look, where AndroidX
        // setAppearanceLightNavigationBars takes a boolean.
        if (controller != null) {
            SystemBarsHelper.clearLightNavigationBars(controller);
        } else if (Build.VERSION.SDK_INT >= 26) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, false);
        }
    }

    /** Hidden bars come back transiently on a swipe. */
    public void setSystemBarsBehavior() {
        // Always picks swipe-transient behavior; AndroidX setSystemBarsBehavior takes the behavior
        // as an int.
        if (controller != null) {
            SystemBarsHelper.setSwipeTransientBars(controller);
        } else {
            setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }
    }

    /**
     * Acts on all system bars, where the AndroidX show and hide take the inset types.
     */
    public void show() {
        if (controller != null) {
            controller.show(WindowInsets.Type.systemBars());
        } else {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
        }
    }

    public void hide() {
        if (controller != null) {
            controller.hide(WindowInsets.Type.systemBars());
        } else {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }
    }

    private void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
