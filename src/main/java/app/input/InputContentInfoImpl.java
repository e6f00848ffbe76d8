/*
 * Adapts the platform InputContentInfo to InputContentInfoProvider; each getter and
 * requestPermission forwards straight to the single wrapped instance.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * InputContentInfo
 */
public final class InputContentInfoImpl implements InputContentInfoProvider {
	private final InputContentInfo info;

	/**
	 * Takes Object so callers need not reference the platform type; anything other than an
	 * InputContentInfo throws a ClassCastException here, while null passes and fails only when a
	 * getter dereferences it.
	 */
	public InputContentInfoImpl(@NonNull final Object info) {
		this.info = (InputContentInfo)info;
	}

	@RequiresApi(api = Build.VERSION_CODES.N_MR1)
	public InputContentInfoImpl(@NonNull final Uri contentUri,
			@NonNull final ClipDescription description, @Nullable final Uri linkUri) {

		this.info = new InputContentInfo(contentUri, description, linkUri);
	}

	@Override
	public ClipDescription getDescription() {
		return info.getDescription();
	}

	@NonNull
	@Override
	public Object getInfo() {
		// Returns the same wrapped instance rather than a copy, so the platform object can be
		// recovered.
		return info;
	}

	@NonNull
	@Override
	public Uri getContentUri() {
		return info.getContentUri();
	}

	@RequiresApi(api = Build.VERSION_CODES.N_MR1)
	@Override
	public void requestPermission() {
		info.requestPermission();
	}

	@Nullable
	@Override
	public Uri getLinkUri() {
		return info.getLinkUri();
	}
}
