// Stand-in for AndroidX WindowInsetsControllerCompat's API 26-29 impl (system-UI flags of the decor view).
package viewcompat;

import android.view.Window;

import androidx.emoji2.text.o_2;

public class WindowInsetsControllerApi26 extends WindowInsetsControllerImpl {
    public WindowInsetsControllerApi26(Window window, o_2 keyboard) {
        super(window, keyboard);
    }
}
