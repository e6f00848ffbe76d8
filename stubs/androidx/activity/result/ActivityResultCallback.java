// Stand-in for AndroidX ActivityResultCallback, also used as the LiveData and lifecycle-event observer.
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
