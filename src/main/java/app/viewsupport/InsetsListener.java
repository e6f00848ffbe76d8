/*
 * A one-method callback type for handling insets during a dispatch.
 */
package app.viewsupport;

import android.view.View;

/** Receives a view's window insets; returns the insets its children get. */
public interface InsetsListener {
    InsetsState apply(View v, InsetsState insets);
}
