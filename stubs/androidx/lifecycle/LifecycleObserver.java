// Stand-in for AndroidX LifecycleObserver (a marker interface).
package androidx.lifecycle;

public interface LifecycleObserver {
}
