/*
 * Abstract base that declares no members of its own over MediaSessionCompat.Callback, whose
 * methods do nothing by default, so subclasses override only the callbacks they use.
 */
package app.util.media;

public abstract class MediaSessionBridge extends android.support.v4.media.session.MediaSessionCompat.Callback {
}
