// Stand-in for AppCompat SearchView's text field (compile-only).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean i;

    public SearchView$SearchAutoComplete(Context context) {
        super(context);
    }
}
