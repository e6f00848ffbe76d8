// Stand-in for the EGL context wrapper (compile-only: no GL in this build).
package gles;

import android.graphics.SurfaceTexture;

import render.EglSurface;

public class EglBase {
    public static EglBase create(Object shared, boolean withDepthBuffer) {
        return null;
    }

    public EglSurface createSurface(SurfaceTexture surface) {
        return null;
    }

    public void release() {
    }
}
