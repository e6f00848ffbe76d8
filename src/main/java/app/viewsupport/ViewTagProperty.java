/*
 * Sets one accessibility property on a view. On API minSdk and later it uses the View setter
 * chosen by kind. Otherwise it stores the value under tagKey, and only when that differs from the
 * stored value it makes sure the view has an accessibility delegate and announces a change of
 * changeType.
 */
package app.viewsupport;

import android.os.Build;
import android.view.View;

import java.util.Objects;

import androidx.core.view.ViewCompat;

/**
 * An accessibility property of a view: kind 2 the state description (framework API 30), kind 3
 * the heading flag (framework API 28). Older platforms keep the value as a view tag.
 */
public final class ViewTagProperty {
    public final int tagKey;
    public final Class type;
    public final int changeType;
    public final int minSdk;
    public final int kind;

    public ViewTagProperty(int tagKey, Class type, int changeType, int minSdk, int kind) {
        this.tagKey = tagKey;
        this.type = type;
        this.changeType = changeType;
        this.minSdk = minSdk;
        this.kind = kind;
    }

    public void set(View view, Object value) {
        if (Build.VERSION.SDK_INT >= minSdk) {
            // Any kind other than 3 is treated as the state description, so value must then be a
            // CharSequence; kind 3 needs a non-null Boolean, since unboxing null throws.
            if (kind == 3) {
                view.setAccessibilityHeading((Boolean) value);
            } else {
                view.setStateDescription((CharSequence) value);
            }
        } else if (!Objects.equals(view.getTag(tagKey), value)) {
            ViewCompat.ensureAccessibilityDelegate(view);
            view.setTag(tagKey, value);
            ViewCompat.notifyViewAccessibilityStateChanged(view, changeType);
        }
    }
}
