// Stand-in for AndroidX LifecycleEventObserver: told of each lifecycle event of its owner.
package androidx.lifecycle;

public interface LifecycleEventObserver {
    /**
     * Unlike AndroidX, no LifecycleOwner source is passed.
     */
    void onStateChanged(Lifecycle.Event event);
}
