// Stand-in for AndroidX AccessibilityActionCompat: a node action with the command that performs it.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import accessibility.ViewCommand;

public final class AccessibilityActionCompat {
    /** The standard long-click action. */
    public static final AccessibilityActionCompat ACTION_LONG_CLICK = new AccessibilityActionCompat(AccessibilityAction.ACTION_LONG_CLICK, AccessibilityAction.ACTION_LONG_CLICK.getId(), null, null, null);

    public final Object action;
    public final int id;
    public final Class argumentClass;
    public final ViewCommand command;

    public AccessibilityActionCompat(Object action, int id, CharSequence label, ViewCommand command, Class argClass) {
        this.action = action != null ? action : new AccessibilityAction(id, label);
        this.id = id;
        this.argumentClass = argClass;
        this.command = command;
    }

    public int getId() {
        return id;
    }
}
