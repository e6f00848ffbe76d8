/*
 * ExoPlayer listener for the inspector file screen. It reacts to playback errors by showing a
 * localized open-failed toast, and other player events keep the interface defaults.
 */
package app.ui;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.teltaro.icamera.InspectorFileActivity;
import com.inspectorcampro.app.R;

public final class InspectorFileLoadListener implements Player.Listener {

    public final InspectorFileActivity activity;

    public InspectorFileLoadListener(final InspectorFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        final InspectorFileActivity activity = this.activity;
        activity.showToast(activity.getString(R.string.inspector_file_open_failed));
    }
}
