// Stand-in for AppCompat DropDownListView (compile-only).
package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * ListView adding an untyped hover field.
 */
public class DropDownList extends ListView {
    public Object hoverResolver;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
