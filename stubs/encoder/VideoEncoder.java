// Stand-in for the recorder's video encoder type (compile-only).
package encoder;

public class VideoEncoder extends SurfaceEncoder {
}
