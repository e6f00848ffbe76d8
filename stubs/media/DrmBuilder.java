// Stand-in for ExoPlayer MediaItem.DrmConfiguration.Builder: no DRM is ever set.
package media;

import android.net.Uri;

import java.util.UUID;

public final class DrmBuilder {
    public Uri licenseUri;
    public UUID scheme;
}
