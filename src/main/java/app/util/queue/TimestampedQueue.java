/*
 * Ring-buffer queue of values tagged with long timestamps in strictly increasing order. add
 * appends and first clears the queue when a stamp is not newer than the last; grow doubles the
 * storage and unrolls the ring; pollExpired and removeFirst take from the head. The four fields
 * are typed Object and are reused by the other constructors and by setTypefaceDeferred, which read
 * them as a TextHelper, a WeakReference and plain ints. An instance therefore works only with the
 * methods that match how it was built.
 */
package app.util.queue;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.g;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import widget.TextHelper;
import widget.WeightedTypefaces;

public final class TimestampedQueue {
	public Object timestamps;
	public Object values;
	public int head;
	public int size;
	
	public TimestampedQueue()
	{
		timestamps = new long[10];
		values = new Object[10];
	}
	
	public synchronized void add(long stamp, Object value) {
		if (size > 0) {
			// The newest entry sits size − 1 slots after head, wrapping modulo capacity. Example:
			// head 8, size 3 and capacity 10 put it at index 0.
			int last = (head + size - 1) % ((Object[]) values).length;
			// A stamp equal to or older than the newest one discards the whole queue before the
			// add, which keeps the stamps strictly increasing for pollExpired.
			if (stamp <= ((long[]) timestamps)[last]) {
				clear();
			}
		}
		grow();
		// The new slot follows the newest entry. Example: head 8 and size 3 in capacity 10 write
		// to index 1.
		int last = (head + size) % ((Object[]) values).length;
		((long[]) timestamps)[last] = stamp;
		((Object[]) values)[last] = value;
		size++;
	}

	public void postClear() {
		new Handler(Looper.getMainLooper()).post(new tasks.DeferredUiTask(this, 7));
	}
	
	public synchronized void clear() {
		head = 0;
		size = 0;
		// Only values are nulled, to release their references. Old timestamps stay in place but
		// are never read, because reads stay within size and each slot is rewritten before use.
		Arrays.fill((Object[]) values, null);
	}
	
    public void grow() {
        if (size < ((Object[]) values).length) {
            return;
        }
        // grow runs only when the buffer is full. It copies head through the end to the front,
        // then copies indexes 0 through head − 1 after them. Example: capacity 10 with head 7
        // moves 3 entries, then 7, and head becomes 0.
        int newCapacity = ((Object[]) values).length * 2;
        long[] newTimestamps = new long[newCapacity];
        Object[] newValues = new Object[newCapacity];
        
        int length = ((Object[]) values).length - head;
        
        System.arraycopy((long[]) timestamps, head, newTimestamps, 0, length);
        System.arraycopy(((Object[]) values), head, newValues, 0, length);

        if (head > 0) {
            System.arraycopy((long[]) timestamps, 0, newTimestamps, length, head);
            System.arraycopy(((Object[]) values), 0, newValues, length, head);
        }
        timestamps = newTimestamps;
        values = newValues;
        head = 0;
    }
	
	public void setTypefaceDeferred(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // In this use, head and bit 2 of size are the values passed to
            // WeightedTypefaces.create, not queue positions, and they apply only from API 28 when
            // head is not -1.
            if (head != -1) {
                typeface = WeightedTypefaces.create(
                		typeface,
                		head,
                		(size & 2) != 0
                );
            }
        }
        final TextHelper textHelper = (TextHelper) values;
        final WeakReference<TextView> textViewWeakRef = (WeakReference<TextView>) timestamps;

        // The typeface is stored and applied only while an async font load is pending, and only if
        // the TextView is still reachable through the weak reference.
        if (textHelper.asyncFontPending) {
            textHelper.fontTypeface = typeface;
            final TextView textView = textViewWeakRef.get();
            if (textView != null) {
                // An attached view gets the change posted through a g of kind 3. A detached view
                // is updated directly.
                if (textView.isAttachedToWindow()) {
                    final int style = textHelper.style;
                    textView.post(new g(textView, typeface, style));
                } else {
                    textView.setTypeface(typeface, textHelper.style);
                }
            }
        }
    }
	
	/**
	 * Pops entries whose stamps are at or before now and returns the value of the last one popped,
	 * discarding the older ones; an empty queue returns null. Without force, it also pops a future
	 * entry when its distance ahead is smaller than lmin. Example: now 100 with stamps 95, 103,
	 * 110 and force false pops 95 (lmin 5), then 103 (3 < 5, lmin −3), then stops at 110 and
	 * returns 103's value. With force true, it pops only 95.
	 */
	public synchronized Object pollExpired(long now, boolean force) {
		Object poll = null;
		long lmin = Long.MAX_VALUE;
		
		while (size > 0) {
			long diff = now - ((long[]) timestamps)[head];
			if (diff >= 0 || (!force && -diff < lmin)) {
				poll = removeFirst();
				lmin = diff;
			}
			else
				break;
		}
		return poll;
	}
	
	public synchronized Object removeFirst() {
    	// Fails when the queue is empty. pollExpired calls this only while size is above zero.
    	util.Preconditions.checkState(size > 0);
		Object result = ((Object[]) values)[head];
		((Object[]) values)[head] = null;
        head = (head + 1) % ((Object[]) values).length;
        size--;
        return result;
	}

	/**
	 * Alternate constructor that stores an id, two float arrays and a mode in the same fields. The
	 * check requires positions.length × 2 to equal texCoords.length × 3, for example 6 positions
	 * with 4 texture coordinates. The long arithmetic keeps the products from overflowing.
	 */
	public TimestampedQueue(int id, float[] positions, float[] texCoords, int mode) {
		head = id;
		util.Preconditions.checkArgument(positions.length * 2L == texCoords.length * 3L);
		timestamps = positions;
		values = texCoords;
		size = mode;
	}

	/**
	 * Leaves every field at its default: null arrays and zero counts.
	 */
	public TimestampedQueue(int unused) {
	}
}
