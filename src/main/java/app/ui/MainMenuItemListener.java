/*
 * Menu click handler for two toggles on the main activity. Action 0 flips cursorVisible and shows
 * or hides mainCursor to match. Any other action flips soundEnabled and saves the new value in
 * shared preferences.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.MenuItem;

import com.teltaro.icamera.MainActivity;

public final class MainMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final MainActivity activity;

    public MainMenuItemListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (action) {
            case 0:
                MainActivity mainActivity = this.activity;
                boolean wasVisible = mainActivity.cursorVisible;
                mainActivity.cursorVisible = !wasVisible;
                // 0 is View.VISIBLE and 8 is View.GONE, chosen from the new state.
                mainActivity.mainCursor.setVisibility(!wasVisible ? 0 : 8);
                return true;
            default:
                MainActivity mainActivity1 = this.activity;
                boolean enabled = !mainActivity1.soundEnabled;
                // The new value is saved under SOUND_SP_KEY before the field changes; apply writes
                // it in the background.
                SharedPreferences.Editor edit = mainActivity1.getSharedPreferences("SOUND_SP", 0).edit();
                edit.putBoolean("SOUND_SP_KEY", enabled);
                edit.apply();
                mainActivity1.soundEnabled = enabled;
                return true;
        }
    }
}
