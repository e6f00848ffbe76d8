// Stand-in for AndroidX ActivityResultRegistry: request codes per key, launched keys, and results kept until the
// owner is started.
package androidx.activity.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import base.BaseActivity;

public abstract class ActivityResultRegistry {
    public final Map rcToKey = new HashMap();
    public final HashMap keyToRc = new HashMap();
    public ArrayList launchedKeys = new ArrayList();
    public final Map keyToCallback = new HashMap();
    public final Map parsedPendingResults = new HashMap();
    public final Bundle pendingResults = new Bundle();
    public final Random random = new Random();

    public abstract void onLaunch(int requestCode, ActivityResultContract contract, Object input);

    /**
     * No check of the owner's state here, unlike AndroidX, which throws when the owner is already
     * started.
     */
    public final ActivityResultLauncher register(String key, BaseActivity owner, ActivityResultContract contract, ActivityResultCallback callback) {
        if (!this.keyToRc.containsKey(key)) {
            int requestCode;
            do {
                requestCode = this.random.nextInt(Integer.MAX_VALUE - 0x10000) + 0x10000;
            } while (this.rcToKey.containsKey(requestCode));
            this.rcToKey.put(requestCode, key);
            this.keyToRc.put(key, requestCode);
        }
        owner.lifecycleRegistry.addObserver(event -> {
            if (event == Lifecycle.Event.ON_START) {
                this.keyToCallback.put(key, new CallbackAndContract(callback, contract));
                if (this.parsedPendingResults.containsKey(key)) {
                    callback.onActivityResult(this.parsedPendingResults.remove(key));
                }
                ActivityResult pending = this.pendingResults.getParcelable(key);
                if (pending != null) {
                    this.pendingResults.remove(key);
                    callback.onActivityResult(contract.parseResult(pending.resultCode, pending.data));
                }
            } else if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
                this.keyToCallback.remove(key);
            }
        });
        return new ActivityResultLauncher(this, key, contract);
    }

    public final void launch(String key, ActivityResultContract contract, Object input) {
        Integer requestCode = (Integer) this.keyToRc.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with input " + input);
        }
        this.launchedKeys.add(key);
        try {
            onLaunch(requestCode, contract, input);
        } catch (RuntimeException ex) {
            this.launchedKeys.remove(key);
            throw ex;
        }
    }

    // Delivers at once to a started, launched key; otherwise keeps the result until the owner starts.
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = (String) this.rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackAndContract entry = (CallbackAndContract) this.keyToCallback.get(key);
        if (entry != null && this.launchedKeys.remove(key)) {
            entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data));
        } else {
            this.parsedPendingResults.remove(key);
            this.pendingResults.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }

    // Takes back the request codes, launched keys and pending results saved by androidx.activity.e_2 kind 0.
    public final void restore(Bundle state) {
        // The saved Random is not restored here, unlike AndroidX, which takes it back from this
        // state too.
        ArrayList<Integer> codes = state.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS");
        ArrayList<String> keys = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
        if (codes == null || keys == null) {
            return;
        }
        ArrayList<String> launched = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS");
        if (launched != null) {
            this.launchedKeys = launched;
        }
        Bundle pending = state.getBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT");
        if (pending != null) {
            this.pendingResults.putAll(pending);
        }
        for (int n = 0; n < keys.size(); n++) {
            String key = keys.get(n);
            if (this.keyToRc.containsKey(key)) {
                this.rcToKey.remove(this.keyToRc.remove(key));
            }
            this.rcToKey.put(codes.get(n), key);
            this.keyToRc.put(key, codes.get(n));
        }
    }
}
