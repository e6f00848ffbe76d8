// Stand-in for the encoder's render handler (compile-only).
package glutil;

import android.os.Handler;

public class EncoderHandler extends Handler {
    public int textureId;
}
