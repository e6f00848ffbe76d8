// Stand-in for AndroidX AppCompatActivity: the support action bar and the app-locale delegate bookkeeping.
package f;

import android.app.ActionBar;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import base.BaseActivity;

public class j_2 extends BaseActivity {
    public k0_2 actionBar;

    public final k0_2 m() {
        ActionBar bar = getActionBar();
        if (this.actionBar == null && bar != null) {
            this.actionBar = new k0_2(bar);
        }
        return this.actionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (q_2.k) {
            q_2.d.add(new WeakReference<>(this));
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (q_2.k) {
            q_2.d.removeIf(ref -> ref.get() == null || ref.get() == this);
        }
        super.onDestroy();
    }
}
