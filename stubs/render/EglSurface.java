// Stand-in for an EGL window surface (compile-only).
package render;

public class EglSurface {
    public int type;
    public Object owner;

    public void makeCurrent() {
    }

    public void swap() {
    }

    public void release() {
    }
}
