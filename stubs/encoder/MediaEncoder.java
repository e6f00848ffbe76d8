// Stand-in for the recorder's media encoder (compile-only: the camera stand-in records without it).
package encoder;

public class MediaEncoder {
    public void frameAvailable() {
    }
}
