/*
 * Turns a MenuModel tree into a platform PopupMenu on each showPopup call, copying every entry's
 * ids, order, title and flags and recording which platform item came from which entry. A click on
 * the popup is sent back to that entry's invoke, so entry listeners and the menu callback run just
 * as they would for MenuModel. The popup field is the only showing state: it is set when the popup
 * is shown and cleared on dismiss before dismissListener is told.
 */
package app.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import java.util.HashMap;

/** Shows a MenuModel as the platform popup menu at its anchor view. */
public final class PopupMenuController {
    public final Context context;
    public final MenuModel menu;
    public View anchor;
    public final boolean overflowOnly;
    public final int styleAttr;
    public final int styleRes;
    public int dropDownGravity = Gravity.START;
    public PopupWindow.OnDismissListener dismissListener;
    /**
     * Non-null from showPopup until the popup is dismissed; isShowing reads only this.
     */
    public PopupMenu popup;

    public PopupMenuController(Context context, MenuModel menu, View anchor, boolean overflowOnly, int styleAttr, int styleRes) {
        this.context = context;
        this.menu = menu;
        this.anchor = anchor;
        this.overflowOnly = overflowOnly;
        this.styleAttr = styleAttr;
        this.styleRes = styleRes;
    }

    public boolean isShowing() {
        return popup != null;
    }

    /** Drops the menu down from the anchor; the offsets and flags are not used by the platform popup. */
    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        popup = new PopupMenu(context, anchor, dropDownGravity, styleAttr, styleRes);
        // Maps each platform item back to its MenuEntry; copy fills it and the click listener
        // reads it, and an item missing from it reports the click as unhandled.
        HashMap<MenuItem, MenuEntry> entries = new HashMap<>();
        copy(menu, popup.getMenu(), entries);
        popup.setOnMenuItemClickListener(item -> entries.containsKey(item) && entries.get(item).invoke());
        popup.setOnDismissListener(p -> {
            // Cleared first, so the outer listener already sees isShowing as false.
            popup = null;
            if (dismissListener != null) dismissListener.onDismiss();
        });
        popup.show();
    }

    private static void copy(MenuModel from, Menu to, HashMap<MenuItem, MenuEntry> entries) {
        for (MenuEntry e : from.items) {
            MenuItem item;
            if (e.subMenu != null) {
                SubMenu sub = to.addSubMenu(e.groupId, e.itemId, e.order, e.title);
                copy(e.subMenu, sub, entries);
                item = sub.getItem();
            } else {
                item = to.add(e.groupId, e.itemId, e.order, e.title);
            }
            // Runs after a sub-menu's children are copied, so the flags land on the sub-menu's own
            // item as well as on plain items.
            item.setCheckable(e.checkable).setChecked(e.checked).setEnabled(e.enabled).setVisible(e.visible);
            entries.put(item, e);
        }
        // Exclusive groups are marked after the check states, as MenuModel's callers do.
        for (MenuEntry e : from.items) {
            if (e.exclusive) to.setGroupCheckable(e.groupId, true, true);
        }
    }
}
