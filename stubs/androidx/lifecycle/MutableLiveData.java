// Stand-in for AndroidX MutableLiveData: values set on the main thread reach observers whose activity is started;
// postValue hands a value over from any thread (androidx.activity.i_2 kind 3).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import base.BaseActivity;

public class MutableLiveData {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public Object pendingData = NOT_SET;
    public Object data = NOT_SET;
    public int version = -1;
    public final ArrayList<Binding> observers = new ArrayList<>();

    public final void observe(BaseActivity owner, ActivityResultCallback observer) {
        if (owner.lifecycleRegistry.state == 0) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        // The same observer can be added again; AndroidX ignores a repeat with the same owner and
        // throws for a different one.
        this.observers.add(binding);
        owner.lifecycleRegistry.addObserver(binding);
    }

    public final void setValue(Object value) {
        // No main-thread check; AndroidX setValue throws when called from a background thread.
        this.version++;
        this.data = value;
        for (Binding binding : new ArrayList<>(this.observers)) {
            binding.notifyIfStarted();
        }
    }

    public final void postValue(Object value) {
        boolean post;
        synchronized (this.dataLock) {
            post = this.pendingData == NOT_SET;
            this.pendingData = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(new androidx.activity.i_2(this, 3));
        }
    }

    public final class Binding implements LifecycleEventObserver {
        public final BaseActivity owner;
        public final ActivityResultCallback observer;
        public int version = -1;

        public Binding(BaseActivity owner, ActivityResultCallback observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public final void onStateChanged(Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                MutableLiveData.this.observers.remove(this);
                this.owner.lifecycleRegistry.removeObserver(this);
            } else {
                notifyIfStarted();
            }
        }

        public final void notifyIfStarted() {
            if (this.owner.lifecycleRegistry.state >= 3 && this.version < MutableLiveData.this.version) {
                this.version = MutableLiveData.this.version;
                this.observer.onActivityResult(MutableLiveData.this.data);
            }
        }
    }
}
