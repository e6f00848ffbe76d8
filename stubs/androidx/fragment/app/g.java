// Stand-in for an AndroidX merged helper (compile-only: reached only by branches nothing constructs).
package androidx.fragment.app;

public final class g {
    public final void d() {
    }

    public final void h() {
    }
}
