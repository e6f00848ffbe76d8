// Stand-in for AndroidX ViewCompat statics: accessibility action lists routed through a view delegate.
package k0;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import l0.c_2;

public final class o0_2 {
    public static WeakHashMap a = new WeakHashMap();
    static final WeakHashMap<View, List<c_2>> actions = new WeakHashMap<>();

    /** Installs the delegate that publishes and performs the view's action list. */
    public static void d(View view) {
        if (view.getAccessibilityDelegate() instanceof Delegate) return;
        view.setAccessibilityDelegate(new Delegate());
    }

    public static List<c_2> f(View view) {
        List<c_2> list = actions.get(view);
        if (list == null) actions.put(view, list = new ArrayList<>());
        return list;
    }

    /** Tells accessibility services that the view changed (contentChangeType as in AccessibilityEvent). */
    public static void h(View view, int changeType) {
        AccessibilityManager am = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        if (am == null || !am.isEnabled() || !view.isAttachedToWindow()) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setContentChangeTypes(changeType);
        view.sendAccessibilityEventUnchecked(event);
    }

    static final class Delegate extends View.AccessibilityDelegate {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            for (c_2 action : f(host)) info.addAction((AccessibilityNodeInfo.AccessibilityAction) action.a);
        }

        @Override
        public boolean performAccessibilityAction(View host, int id, Bundle args) {
            for (c_2 action : f(host)) {
                if (action.b == id && action.d != null) return action.d.perform(host, args);
            }
            return super.performAccessibilityAction(host, id, args);
        }
    }
}
