// Stand-in for an AndroidX accessibility view command; kind 21 performs the view's long click.
package accessibility;

import android.view.View;

public final class ViewCommand {
    public final int kind;

    public ViewCommand(int kind) {
        this.kind = kind;
    }

    public boolean perform(View view, Object args) {
        return view.performLongClick();
    }
}
