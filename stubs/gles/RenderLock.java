// Stand-in for the shared render lock object (compile-only).
package gles;

public class RenderLock {
}
