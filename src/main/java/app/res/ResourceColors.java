/*
 * Resolves colour resource ids to ARGB colour ints through the context passed in.
 */
package app.res;

import android.content.Context;

public final class ResourceColors {
    /** The colour resource resolved against the context's theme. */
    public static int get(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
