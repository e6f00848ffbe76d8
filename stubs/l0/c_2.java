// Stand-in for AndroidX AccessibilityActionCompat: a node action with the command that performs it.
package l0;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import accessibility.ViewCommand;

public final class c_2 {
    /** The standard long-click action. */
    public static final c_2 e = new c_2(AccessibilityAction.ACTION_LONG_CLICK, AccessibilityAction.ACTION_LONG_CLICK.getId(), null, null, null);

    public final Object a;
    public final int b;
    public final Class c;
    public final ViewCommand d;

    public c_2(Object action, int id, CharSequence label, ViewCommand command, Class argClass) {
        this.a = action != null ? action : new AccessibilityAction(id, label);
        this.b = id;
        this.c = argClass;
        this.d = command;
    }

    public int a() {
        return b;
    }
}
