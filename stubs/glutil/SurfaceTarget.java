// Stand-in for an encoder surface bound to a shared EGL context (compile-only).
package glutil;

import android.view.Surface;

import gles.EglBase;

public class SurfaceTarget {
    public SurfaceTarget(EglBase egl, Surface surface) {
    }
}
