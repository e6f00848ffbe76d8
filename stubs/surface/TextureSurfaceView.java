// Compile-only stand-in for the ExoPlayer spherical GL surface view.
package surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class TextureSurfaceView {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public Object listeners;
}
