// Stand-in for AndroidX FullyDrawnReporter (compile-only: nothing creates the reporter's executor).
package state;

public final class DrawReporter {
    public final Object lock = new Object();
    public boolean reported;
}
