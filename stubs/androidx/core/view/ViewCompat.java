// Stand-in for AndroidX ViewCompat statics: elevation, the window's insets controller, and accessibility action lists
// routed through a view delegate.
package androidx.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import androidx.core.view.accessibility.AccessibilityActionCompat;

public final class ViewCompat {
    /**
     * Action lists live in this weak map keyed by view, not in a view tag as in AndroidX.
     */
    static final WeakHashMap<View, List<AccessibilityActionCompat>> actions = new WeakHashMap<>();

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static WindowInsetsControllerCompat getWindowInsetsController(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Never null here: with no activity the controller gets a null window, whereas AndroidX
        // returns null.
        return new WindowInsetsControllerCompat(context instanceof Activity ? ((Activity) context).getWindow() : null, view);
    }

    /** Installs the delegate that publishes and performs the view's action list. */
    public static void ensureAccessibilityDelegate(View view) {
        if (view.getAccessibilityDelegate() instanceof Delegate) return;
        view.setAccessibilityDelegate(new Delegate());
    }

    public static List<AccessibilityActionCompat> getActionList(View view) {
        List<AccessibilityActionCompat> list = actions.get(view);
        if (list == null) actions.put(view, list = new ArrayList<>());
        return list;
    }

    /** Tells accessibility services that the view changed (contentChangeType as in AccessibilityEvent). */
    public static void notifyViewAccessibilityStateChanged(View view, int changeType) {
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
            for (AccessibilityActionCompat action : getActionList(host)) info.addAction((AccessibilityNodeInfo.AccessibilityAction) action.action);
        }

        @Override
        public boolean performAccessibilityAction(View host, int id, Bundle args) {
            for (AccessibilityActionCompat action : getActionList(host)) {
                if (action.id == id && action.command != null) return action.command.perform(host, args);
            }
            return super.performAccessibilityAction(host, id, args);
        }
    }
}
