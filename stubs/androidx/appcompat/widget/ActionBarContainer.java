// Stand-in for AppCompat ActionBarContainer: its elevation is the platform ActionBar's.
package androidx.appcompat.widget;

import android.app.ActionBar;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public final ActionBar actionBar;

    public ActionBarContainer(ActionBar bar) {
        super(bar.getThemedContext());
        this.actionBar = bar;
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        if (this.actionBar != null) {
            this.actionBar.setElevation(elevation);
        }
    }
}
