/*
 * Receives the directory-picker result and takes the pending export list from the view model. It
 * persists permission for the chosen tree URI, exports the items into that directory, then leaves
 * multi-select mode.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.teltaro.icamera.MediaActivity;
import com.inspectorcampro.app.R;

import java.io.IOException;
import java.util.ArrayList;

import app.core.SensorControlManager;
import app.core.AppSettings;

/**
 * 用于将所选项目导出到用户选择的目录
 */
public final class ExportDirectoryResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final MediaActivity activity;

    public ExportDirectoryResultCallback(final MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(final Object o) {
        final androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        final MediaActivity activity = this.activity;
        final SensorControlManager pendingHolder = activity.viewModel.pending;
        final ArrayList pending = (ArrayList) pendingHolder.target;
        // The pending list is swapped out before any check. A cancelled or failed pick therefore
        // drops it, and a later result can never reuse it.
        pendingHolder.target = new ArrayList<>();
        if (pending.isEmpty() || result.resultCode != Activity.RESULT_OK) {
            return;
        }
        // Missing result data gives a null URI and zero flags. Any IOException or runtime failure
        // while persisting or exporting ends in a long toast and leaves multi-select mode on.
        final Uri treeUri = result.data == null ? null : result.data.getData();
        try {
            AppSettings.persistUriPermission(
                    activity,
                    treeUri,
                    result.data == null ? 0 : result.data.getFlags());
            activity.viewModel.exportItems(pending, treeUri);
            activity.exitMultiSelect();
        } catch (final IOException | RuntimeException ex) {
            Toast.makeText(activity, R.string.text_export_directory_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
