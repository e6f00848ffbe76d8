// Stand-in for AppCompat ActionBarContainer: its elevation is the platform ActionBar's.
package androidx.appcompat.widget;

import android.app.ActionBar;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public final ActionBar a;

    public ActionBarContainer(ActionBar bar) {
        super(bar.getThemedContext());
        this.a = bar;
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        if (this.a != null) {
            this.a.setElevation(elevation);
        }
    }
}
