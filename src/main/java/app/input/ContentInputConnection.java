/*
 * Wraps another InputConnection so that rich content committed by an IME is first offered to a
 * callback; the call reaches the wrapped connection only when the callback returns false, so the
 * callback can consume the content entirely.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.emoji2.text.o_2;

import ime.CommitContentCallback;

public final class ContentInputConnection extends InputConnectionWrapper {
	private final CommitContentCallback callback;

	public ContentInputConnection(final InputConnection target, final CommitContentCallback callback) {
		// Passing false makes the wrapper non-mutable, so its target cannot later be swapped
		// through setTarget.
		super(target, false);
		this.callback = callback;
	}

	@Override
	public final boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle opts) {
		// A null info or an API level below 25 hands the callback null instead of a wrapper.
		final o_2 result = (inputContentInfo != null) && (Build.VERSION.SDK_INT >= 25)
				? new o_2(new InputContentInfoImpl(inputContentInfo), 26)
					: null;
		if (callback.onCommitContent(result, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
