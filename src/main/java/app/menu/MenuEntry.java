/*
 * Holds one menu item's state in public fields and implements the platform MenuItem over them, so
 * a MenuModel can be filled through the standard menu API and later copied into a real popup.
 * Setters store the value and return the entry for chaining. Clicks go through invoke, which asks
 * the entry's own listener first and then the owning menu, whose dispatchSelected climbs to the
 * top menu's callback. Shortcuts, condensed titles, action views and action providers are accepted
 * but not kept: their setters return the entry unchanged and their getters give 0, null or false.
 */
package app.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** One entry of a MenuModel. */
public final class MenuEntry implements MenuItem {
    /**
     * The menu that created this entry, fixed at construction; invoke and the resource-id setters
     * both go through it.
     */
    public final MenuModel menu;
    public final int groupId;
    public final int itemId;
    public final int order;
    public CharSequence title;
    public boolean checkable;
    public boolean checked;
    /**
     * Set by MenuModel.setGroupCheckable; PopupMenuController turns any entry with this flag into
     * a single-choice group on the platform menu.
     */
    public boolean exclusive;
    public boolean enabled = true;
    public boolean visible = true;
    public Drawable icon;
    public Intent intent;
    /**
     * The child menu built by MenuModel.addSubMenu with this entry as its item; null for a plain
     * entry, which is what hasSubMenu tests.
     */
    public MenuModel subMenu;
    public MenuItem.OnMenuItemClickListener clickListener;

    /**
     * Package-private; MenuModel.add creates entries this way and appends each one to its items
     * list in call order.
     */
    MenuEntry(MenuModel menu, int groupId, int itemId, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    /** A click: the entry's listener first, then the menu callback. */
    public boolean invoke() {
        // A listener that returns true consumes the click and the menu callback is skipped; a
        // false return or no listener falls through to the menu, so both can see the same click.
        if (clickListener != null && clickListener.onMenuItemClick(this)) return true;
        return menu.dispatchSelected(this);
    }

    @Override public int getItemId() { return itemId; }
    @Override public int getGroupId() { return groupId; }
    @Override public int getOrder() { return order; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * Resolves the string through the owning menu's context, so the title follows that context's
     * resources.
     */
    @Override public MenuItem setTitle(int titleRes) { return setTitle(menu.context.getString(titleRes)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { return this; }
    /**
     * No separate condensed title is kept, so this returns the full title.
     */
    @Override public CharSequence getTitleCondensed() { return title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    /**
     * Context.getDrawable resolves the resource against the context's theme before it is stored.
     */
    @Override public MenuItem setIcon(int iconRes) { return setIcon(menu.context.getDrawable(iconRes)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
    @Override public MenuItem setNumericShortcut(char numericChar) { return this; }
    @Override public char getNumericShortcut() { return 0; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
    @Override public char getAlphabeticShortcut() { return 0; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return subMenu != null; }
    @Override public SubMenu getSubMenu() { return subMenu; }
    @Override public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) { clickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { return this; }
    @Override public MenuItem setActionView(int resId) { return this; }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) { return this; }
}
