// Stand-in for the support MediaSessionCompat: only its Callback base (compile-only).
package android.support.v4.media.session;

public class MediaSessionCompat {
    public static class Callback {
    }
}
