// Stand-in for AppCompat's WindowDecorActionBar over the platform ActionBar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.content.Context;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

public final class WindowDecorActionBar {
    public final ActionBar actionBar;
    public final ActionBarContainer containerView;
    public final ToolbarWidgetWrapper decorToolbar;

    public WindowDecorActionBar(ActionBar bar) {
        this.actionBar = bar;
        this.containerView = new ActionBarContainer(bar);
        this.decorToolbar = new ToolbarWidgetWrapper(bar);
    }

    public final void setDisplayOptions(int options, int mask) {
        this.actionBar.setDisplayOptions(options, mask);
    }

    public final Context getThemedContext() {
        return this.actionBar.getThemedContext();
    }
}
