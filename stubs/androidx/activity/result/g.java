// Stand-in for AndroidX ActivityResultRegistry: request codes per key, launched keys, and results kept until the
// owner is started.
package androidx.activity.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.e0_2;
import androidx.lifecycle.m_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import base.BaseActivity;

public abstract class g {
    public final Map a = new HashMap();
    public final HashMap b = new HashMap();
    public ArrayList d = new ArrayList();
    public final Map e = new HashMap();
    public final Map f = new HashMap();
    public final Bundle g = new Bundle();
    public final Random random = new Random();

    public abstract void onLaunch(int requestCode, e0_2 contract, Object input);

    public final d_2 register(String key, BaseActivity owner, e0_2 contract, b_2 callback) {
        if (!this.b.containsKey(key)) {
            int requestCode;
            do {
                requestCode = this.random.nextInt(Integer.MAX_VALUE - 0x10000) + 0x10000;
            } while (this.a.containsKey(requestCode));
            this.a.put(requestCode, key);
            this.b.put(key, requestCode);
        }
        owner.lifecycleRegistry.addObserver(event -> {
            if (event == m_2.ON_START) {
                this.e.put(key, new e_2(callback, contract));
                if (this.f.containsKey(key)) {
                    callback.b(this.f.remove(key));
                }
                a_2 pending = this.g.getParcelable(key);
                if (pending != null) {
                    this.g.remove(key);
                    callback.b(contract.parseResult(pending.d, pending.e));
                }
            } else if (event == m_2.ON_STOP || event == m_2.ON_DESTROY) {
                this.e.remove(key);
            }
        });
        return new d_2(this, key, contract);
    }

    public final void launch(String key, e0_2 contract, Object input) {
        Integer requestCode = (Integer) this.b.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with input " + input);
        }
        this.d.add(key);
        try {
            onLaunch(requestCode, contract, input);
        } catch (RuntimeException ex) {
            this.d.remove(key);
            throw ex;
        }
    }

    // Delivers at once to a started, launched key; otherwise keeps the result until the owner starts.
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = (String) this.a.get(requestCode);
        if (key == null) {
            return false;
        }
        e_2 entry = (e_2) this.e.get(key);
        if (entry != null && this.d.remove(key)) {
            entry.a.b(entry.b.parseResult(resultCode, data));
        } else {
            this.f.remove(key);
            this.g.putParcelable(key, new a_2(resultCode, data));
        }
        return true;
    }

    // Takes back the request codes, launched keys and pending results saved by androidx.activity.e_2 kind 0.
    public final void restore(Bundle state) {
        ArrayList<Integer> codes = state.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS");
        ArrayList<String> keys = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
        if (codes == null || keys == null) {
            return;
        }
        ArrayList<String> launched = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS");
        if (launched != null) {
            this.d = launched;
        }
        Bundle pending = state.getBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT");
        if (pending != null) {
            this.g.putAll(pending);
        }
        for (int n = 0; n < keys.size(); n++) {
            String key = keys.get(n);
            if (this.b.containsKey(key)) {
                this.a.remove(this.b.remove(key));
            }
            this.a.put(codes.get(n), key);
            this.b.put(key, codes.get(n));
        }
    }
}
