// Stand-in for the recorder's surface-input video encoder (compile-only).
package encoder;

import android.view.Surface;

import glutil.EncoderHandler;

public class SurfaceEncoder extends MediaEncoder {
    public EncoderHandler renderHandler;
    public Surface surface;

    public void drawFrame(float[] mvp) {
    }
}
