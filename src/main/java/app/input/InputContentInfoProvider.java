/*
 * Describes committed rich content: a required content URI and MIME description, an optional link
 * URI, a permission request and the underlying platform object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public interface InputContentInfoProvider {
	public @NonNull Uri getContentUri();

	public @NonNull ClipDescription getDescription();

	public @Nullable Uri getLinkUri();

	public @RequiresApi(api = 25)
	void requestPermission();

	public @RequiresApi(25) @NonNull
	Object getInfo();
}
