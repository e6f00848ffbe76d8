// Stand-in for the support MediaSessionCompat.Callback base (compile-only).
package android.support.v4.media.session;

public class b_2 {
}
