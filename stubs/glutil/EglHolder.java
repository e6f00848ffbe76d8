// Stand-in for an EGL surface owner (compile-only).
package glutil;

import gles.EglBase;

public class EglHolder {
    public EglBase egl;
}
