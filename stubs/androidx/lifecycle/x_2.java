// Stand-in for AndroidX MutableLiveData: values set on the main thread reach observers whose activity is started;
// postValue hands a value over from any thread (androidx.activity.i_2 kind 3).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.b_2;

import java.util.ArrayList;

import base.BaseActivity;

public class x_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public Object f = k;
    public Object g = k;
    public int h = -1;
    public final ArrayList<Binding> observers = new ArrayList<>();

    public final void d(BaseActivity owner, b_2 observer) {
        if (owner.lifecycleRegistry.state == 0) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        this.observers.add(binding);
        owner.lifecycleRegistry.addObserver(binding);
    }

    public final void e(Object value) {
        this.h++;
        this.g = value;
        for (Binding binding : new ArrayList<>(this.observers)) {
            binding.notifyIfStarted();
        }
    }

    public final void postValue(Object value) {
        boolean post;
        synchronized (this.a) {
            post = this.f == k;
            this.f = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(new androidx.activity.i_2(this, 3));
        }
    }

    public final class Binding implements b_2 {
        public final BaseActivity owner;
        public final b_2 observer;
        public int version = -1;

        public Binding(BaseActivity owner, b_2 observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public final void b(Object event) {
            if (event == m_2.ON_DESTROY) {
                x_2.this.observers.remove(this);
                this.owner.lifecycleRegistry.removeObserver(this);
            } else {
                notifyIfStarted();
            }
        }

        public final void notifyIfStarted() {
            if (this.owner.lifecycleRegistry.state >= 3 && this.version < x_2.this.h) {
                this.version = x_2.this.h;
                this.observer.b(x_2.this.g);
            }
        }
    }
}
