/*
 * On long press, builds and shows a popup menu anchored to the pressed view, with crosshair and
 * sound toggles and, while activity.sensorWaiting is set, a light submenu. The menu model, popup
 * controller and dismiss callback are all stored on the menuWrapper object, and both the model and
 * the popup are read back from it before use. Each item's clicks go to a MainMenuItemListener with
 * its own mode number.
 */
package app.ui;

import android.view.SubMenu;
import android.view.View;

import com.teltaro.icamera.MainActivity;
import com.inspectorcampro.app.R;
import app.menu.MenuEntry;
import app.menu.MenuModel;
import app.menu.PopupDismissCallback;
import app.menu.PopupMenuController;

public final class CameraPopupMenuListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public CameraPopupMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true while modes are disabled consumes the long press without showing any
        // menu.
        if (activity.modeDisabled) return true;
        
        androidx.emoji2.text.u_2 menuWrapper = new androidx.emoji2.text.u_2(0);
        menuWrapper.e = view;
        MenuModel menu = new MenuModel(activity);
        menuWrapper.d = menu;
        menu.callback = new androidx.emoji2.text.o_2(menuWrapper, 21);
        
        PopupMenuController popup = new PopupMenuController(activity, menu, view, false, R.attr.popupMenuStyle, 0);
        menuWrapper.f = popup;
        popup.dropDownGravity = 0;
        popup.dismissListener = new PopupDismissCallback(menuWrapper, 1);

        MenuModel mMenu = menuWrapper.d;
        
        MenuEntry item = (MenuEntry) mMenu.add(R.string.inspector_camera_crosshair);
        item.setCheckable(true);
        // Check states are copied from the activity when the menu is built, and each long press
        // builds a new menu, so every menu shows the current values.
        item.setChecked(activity.cursorVisible);
        item.clickListener = new MainMenuItemListener(activity, 0);
        
        item = (MenuEntry) mMenu.add(R.string.inspector_camera_sounds);
        item.setCheckable(true);
        item.setChecked(activity.soundEnabled);
        item.clickListener = new MainMenuItemListener(activity, 1);

        // The three light entries are added with values 1 to 3, and setGroupCheckable on group 1
        // with exclusive set to true lets only one checkable item of that group be checked at a
        // time.
        if (activity.sensorWaiting) {
            SubMenu light = mMenu.addSubMenu(R.string.inspector_camera_light);
            activity.addSensorMenuItem(light, R.string.led_off, 1);
            activity.addSensorMenuItem(light, R.string.led_half, 2);
            activity.addSensorMenuItem(light, R.string.led_full, 3);
            ((MenuModel) light).setGroupCheckable(1, true, true);
        }

        PopupMenuController finalPopup = menuWrapper.f;
        // An already visible popup is not shown again, and a popup without an anchor throws
        // instead of being shown with no view to attach to.
        if (!finalPopup.isShowing()) {
            if (finalPopup.anchor == null) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
            finalPopup.showPopup(0, 0, false, false);
        }
        return true;
    }
}
