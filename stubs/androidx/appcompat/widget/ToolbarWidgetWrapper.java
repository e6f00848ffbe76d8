// Stand-in for AppCompat's ToolbarWidgetWrapper: the custom view goes onto the platform ActionBar.
package androidx.appcompat.widget;

import android.app.ActionBar;
import android.view.View;

public final class ToolbarWidgetWrapper {
    public final ActionBar actionBar;
    public final Toolbar toolbar;

    public ToolbarWidgetWrapper(ActionBar bar) {
        this.actionBar = bar;
        this.toolbar = new Toolbar(bar.getThemedContext());
    }

    public final void setCustomView(View view) {
        // Goes to the platform bar, not toolbar, unlike AppCompat.
        this.actionBar.setCustomView(view);
    }
}
