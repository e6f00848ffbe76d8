// Stand-in for AppCompat's ToolbarWidgetWrapper: the custom view goes onto the platform ActionBar.
package l;

import android.app.ActionBar;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class c3_2 {
    public final ActionBar b;
    public final Toolbar a;

    public c3_2(ActionBar bar) {
        this.b = bar;
        this.a = new Toolbar(bar.getThemedContext());
    }

    public final void a(View view) {
        this.b.setCustomView(view);
    }
}
