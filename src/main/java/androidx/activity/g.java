/*
 * Runnable whose kind, fixed at construction, picks one of four jobs. Kind 0 delivers a parsed
 * result for request code e to the registry callback, or parks it when no callback exists. Kind 1
 * dispatches a failed IntentSender send as result code 0. Kind 2 replaces the toast shown by a
 * HandlerThreadGuard. Any other kind sets a typeface and style on a TextView. Fields f and g hold
 * the owner and the target, and each case casts them to the types it needs.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;

import base.HandlerThreadGuard;

public final class g implements Runnable {

    public final int d;
    public final Object g;
    public final Object f;
    public final int e;

    /**
     * The kind goes to d and arg to e. The owner and the target must have the types the matching
     * case casts to, or run throws ClassCastException.
     */
    public g(final Object owner, final int arg, final Object target, final int kind) {
        this.d = kind;
        this.f = owner;
        this.e = arg;
        this.g = target;
    }

    @Override
    public final void run() {
        switch (this.d) {
	        case 0: {
	        	final androidx.activity.result.ActivityResultRegistry activityResultRegistry = (ComponentActivityResultRegistry) this.f;
	            final Serializable obj = (Serializable) ((androidx.emoji2.text.o_2) this.g).e;
	            // A request code that maps to no key makes the run do nothing, so the result is
	            // dropped.
	            final String s = (String) activityResultRegistry.rcToKey.get(this.e);
	            if (s == null) {
	                return;
	            }
	            final androidx.activity.result.CallbackAndContract callback = (androidx.activity.result.CallbackAndContract) activityResultRegistry.keyToCallback.get(s);
	            if (callback != null) {
	                final androidx.activity.result.ActivityResultCallback a = callback.callback;
	                // The callback runs only when the key is still in launchedKeys. Because remove
	                // also takes the key out, a second delivery for the same key finds remove
	                // returning false and is dropped.
	                if (activityResultRegistry.launchedKeys.remove(s)) {
	                    a.onActivityResult(obj);
	                }
	            }
	            else {
	                // With no callback for the key, the result is stored in parsedPendingResults under that
	                // key and its entry in pendingResults is removed.
	                activityResultRegistry.pendingResults.remove(s);
	                activityResultRegistry.parsedPendingResults.put(s, obj);
	            }
	            break;
	        }
	        case 1: {
	            final androidx.activity.result.ActivityResultRegistry activityResultRegistry2 = (ComponentActivityResultRegistry) this.f;
	            // The exception travels as a Serializable extra on an intent with the
	            // intent-sender request action. It is dispatched with result code 0, which equals
	            // Activity.RESULT_CANCELED, under request code e.
	            final Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (Serializable)(IntentSender.SendIntentException)this.g);
	            activityResultRegistry2.dispatchResult(this.e, 0, intent);
	            break;
	        }
	        case 2: {
	            final HandlerThreadGuard worker = (HandlerThreadGuard) this.f;
	            try {
	            	final Toast hook = worker.toast;
	                // Any toast still held is cancelled and the reference cleared first, so at
	                // most one toast from this guard is on screen.
	                if (hook != null) {
	                	hook.cancel();
	                    worker.toast = null;
	                }
	                final Object[] array = (Object[]) this.g;
	                final int arg = this.e;
	                // With an argument array, the string resource e is formatted with those
	                // arguments. With a null array, the resource id is passed to Toast directly.
	                if (array != null) {
		                worker.toast = Toast.makeText(worker, worker.getString(arg, array), Toast.LENGTH_SHORT);
	                }
	                else {
						worker.toast = Toast.makeText(worker, arg, Toast.LENGTH_SHORT);
	                }
	                // Exceptions from building or showing the toast are swallowed by the catch
	                // below. In that case worker.toast may stay null or hold the toast that
	                // failed.
	                worker.toast.show();
	            }
	            catch (Exception ex) {
	                // toast failures are ignored
	            }
				break;
	        }
	        default: {
	            ((TextView)this.g).setTypeface((Typeface)this.f, this.e);
	            break;
	        }
	    }
    }

	/**
	 * Constructor for kind 3, which reaches the default branch.
	 * TimestampedQueue.setTypefaceDeferred posts one of these through TextView.post so the
	 * typeface is applied from the view's message queue.
	 */
	public g(TextView v, Typeface typeface, int style) {
        this.d = 3;

        this.g = v;
        this.f = typeface;
        this.e = style;
    }
}
