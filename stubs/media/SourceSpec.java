// Stand-in for ExoPlayer MediaItem.LocalConfiguration: keeps the Uri to play.
package media;

import android.net.Uri;

import java.util.List;

import drm.DrmSessionManager;

public final class SourceSpec {
    public final Uri uri;

    public SourceSpec(Uri uri, String mimeType, DrmSettings drm, Object ads, List keys, String cacheKey, DrmSessionManager subtitles, Object tag) {
        this.uri = uri;
    }
}
