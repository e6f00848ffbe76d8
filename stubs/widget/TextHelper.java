// Stand-in for AppCompat TextView helper state (compile-only).
package widget;

import android.graphics.Typeface;

public final class TextHelper {
    public boolean asyncFontPending;
    public Typeface fontTypeface;
    public int style;
}
