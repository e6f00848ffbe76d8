/*
 * Redraws MediaActivity's selection controls on list changes and on results. A positive Integer
 * result also shows a long toast saying the export directory is unavailable.
 */
package app.observer;

import android.database.DataSetObserver;
import android.widget.Toast;

import com.inspectorcampro.app.R;
import com.teltaro.icamera.MediaActivity;

/**
 * Refreshes MediaActivity's selection controls when its list changes, and when an export ends
 * (as the observer of MediaViewModel.events, which carries the number of files not copied).
 */
public final class DataSetChangeObserver extends DataSetObserver implements androidx.activity.result.ActivityResultCallback {
    public final MediaActivity activity;

    /**
     * The cast requires a MediaActivity; kind is not kept.
     */
    public DataSetChangeObserver(Object activity, int kind) {
        this.activity = (MediaActivity) activity;
    }

    @Override
    public void onChanged() {
        activity.updateSelectionUi();
    }

    @Override
    public void onInvalidated() {
        activity.updateSelectionUi();
    }

    @Override
    public void onActivityResult(Object failed) {
        activity.updateSelectionUi();
        if (failed instanceof Integer && (Integer) failed > 0) {
            Toast.makeText(activity, R.string.text_export_directory_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
