// Stand-in for an AndroidX merged Runnable (compile-only: its one caller is never constructed).
package a0;

public final class a_2 implements Runnable {
    public a_2(Object owner, int kind) {
    }

    @Override
    public final void run() {
    }
}
