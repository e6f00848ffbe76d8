// Stand-in for an EGL surface owner of type 15 (compile-only).
package glutil;

import gles.EglBase;

public class EglOwner {
    public EglBase egl;
}
