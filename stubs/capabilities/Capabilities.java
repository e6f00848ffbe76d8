// Compile-only stand-in for the ExoPlayer audio capabilities.
package capabilities;

import android.content.Context;
import android.content.Intent;

public class Capabilities {
    public static Capabilities fromIntent(Context context, Intent intent) {
        return null;
    }
}
