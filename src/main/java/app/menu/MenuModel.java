/*
 * Builds a tree of menu entries through the platform Menu and SubMenu API without any view of its
 * own. add appends a MenuEntry to items, and addSubMenu also gives that entry a child MenuModel
 * whose parent is this one. PopupMenuController later reads the tree and copies it into a platform
 * popup. Selection runs the other way: an entry's invoke calls dispatchSelected on its own menu,
 * which walks parent links to the root and asks the root's callback. Shortcuts, intent options and
 * headers are accepted but ignored.
 */
package app.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;

/** The entries of a popup menu; a sub-menu is a MenuModel owned by its entry. */
public class MenuModel implements SubMenu {
    /**
     * Read only from the top menu, so sub-menus route through it; the return value tells whether
     * the selection was handled.
     */
    public interface Callback {
        boolean onMenuItemSelected(MenuModel menu, MenuItem item);
    }

    public final Context context;
    public final MenuModel parent;
    /**
     * The entry that opens this menu, or null for a top menu; the SubMenu icon setters and getItem
     * use it.
     */
    public final MenuEntry item;
    /**
     * Kept in the order of add calls; order values are stored on each entry but nothing here sorts
     * by them, so size and getItem index by insertion.
     */
    public final ArrayList<MenuEntry> items = new ArrayList<>();
    public Callback callback;

    /**
     * A top menu: no parent and no owning entry.
     */
    public MenuModel(Context context) {
        this(context, null, null);
    }

    MenuModel(Context context, MenuModel parent, MenuEntry item) {
        this.context = context;
        this.parent = parent;
        this.item = item;
    }

    /** The selection callback of the top menu, or false without one. */
    boolean dispatchSelected(MenuItem selected) {
        // For a menu two levels deep, root moves to the parent and then the grandparent, stopping
        // at the menu whose parent is null; the callback still receives this menu, the one the
        // item sits in.
        MenuModel root = this;
        while (root.parent != null) root = root.parent;
        // With no callback on the root the selection is reported as unhandled.
        return root.callback != null && root.callback.onMenuItemSelected(this, selected);
    }

    /**
     * Group, id and order default to 0, so several such entries share id 0 and findItem(0) returns
     * the first one reached.
     */
    @Override public MenuItem add(CharSequence title) { return add(0, 0, 0, title); }
    @Override public MenuItem add(int titleRes) { return add(0, 0, 0, titleRes); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return add(groupId, itemId, order, context.getString(titleRes)); }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        MenuEntry entry = new MenuEntry(this, groupId, itemId, order, title);
        items.add(entry);
        return entry;
    }

    @Override public SubMenu addSubMenu(CharSequence title) { return addSubMenu(0, 0, 0, title); }
    @Override public SubMenu addSubMenu(int titleRes) { return addSubMenu(0, 0, 0, titleRes); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return addSubMenu(groupId, itemId, order, context.getString(titleRes)); }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The cast holds because add always returns a new MenuEntry; the entry is already in items
        // before its sub-menu is attached.
        MenuEntry entry = (MenuEntry) add(groupId, itemId, order, title);
        entry.subMenu = new MenuModel(context, this, entry);
        return entry.subMenu;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    /**
     * Removes every entry with that id from this menu only; entries inside sub-menus are not
     * searched.
     */
    @Override public void removeItem(int id) { items.removeIf(e -> e.itemId == id); }
    @Override public void removeGroup(int groupId) { items.removeIf(e -> e.groupId == groupId); }
    @Override public void clear() { items.clear(); }

    @Override
    public void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
        for (MenuEntry e : items) {
            if (e.groupId == groupId) {
                e.checkable = checkable;
                e.exclusive = exclusive;
            }
        }
    }

    @Override
    public void setGroupVisible(int groupId, boolean visible) {
        for (MenuEntry e : items) if (e.groupId == groupId) e.visible = visible;
    }

    @Override
    public void setGroupEnabled(int groupId, boolean enabled) {
        for (MenuEntry e : items) if (e.groupId == groupId) e.enabled = enabled;
    }

    @Override
    public boolean hasVisibleItems() {
        // An empty menu gives false; the enabled flag is not considered.
        for (MenuEntry e : items) if (e.visible) return true;
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        for (MenuEntry e : items) {
            if (e.itemId == id) return e;
            MenuItem found = e.subMenu != null ? e.subMenu.findItem(id) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Override public int size() { return items.size(); }
    @Override public MenuItem getItem(int index) { return items.get(index); }
    @Override public void close() { }
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        MenuItem found = findItem(id);
        // The cast holds because findItem returns only entries from MenuModel trees; an unknown id
        // gives false and nothing is invoked.
        return found != null && ((MenuEntry) found).invoke();
    }

    @Override public void setQwertyMode(boolean isQwerty) { }

    // SubMenu: the header is not shown by the popup.
    @Override public SubMenu setHeaderTitle(int titleRes) { return this; }
    @Override public SubMenu setHeaderTitle(CharSequence title) { return this; }
    @Override public SubMenu setHeaderIcon(int iconRes) { return this; }
    @Override public SubMenu setHeaderIcon(Drawable icon) { return this; }
    @Override public SubMenu setHeaderView(View view) { return this; }
    @Override public void clearHeader() { }
    /**
     * Precondition: only valid on a sub-menu, because item is null on a top menu.
     */
    @Override public SubMenu setIcon(int iconRes) { item.setIcon(iconRes); return this; }
    @Override public SubMenu setIcon(Drawable icon) { item.setIcon(icon); return this; }
    @Override public MenuItem getItem() { return item; }
}
