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
public final class ExportDirectoryResultCallback implements androidx.activity.result.b_2 {

    public final MediaActivity activity;

    public ExportDirectoryResultCallback(final MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(final Object o) {
        final androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
        final MediaActivity activity = this.activity;
        final SensorControlManager pendingHolder = activity.viewModel.pending;
        // The pending items are taken and replaced first, so they are cleared even when the picker
        // was cancelled.
        final ArrayList pending = (ArrayList) pendingHolder.target;
        pendingHolder.target = new ArrayList<>();
        if (pending.isEmpty() || result.d != Activity.RESULT_OK) {
            return;
        }
        // With no result intent, treeUri is null and the persisted flags default to 0.
        final Uri treeUri = result.e == null ? null : result.e.getData();
        try {
            AppSettings.persistUriPermission(
                    activity,
                    treeUri,
                    result.e == null ? 0 : result.e.getFlags());
            activity.viewModel.exportItems(pending, treeUri);
            activity.exitMultiSelect();
        } catch (final IOException | RuntimeException ex) {
            Toast.makeText(activity, R.string.text_export_directory_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
