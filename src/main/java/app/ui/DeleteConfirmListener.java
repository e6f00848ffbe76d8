/*
 * Confirm-button handler of the delete dialog. It deletes the file at the stored position from the
 * list matching the media type, then removes that entry and refreshes the adapter, or shows a
 * failure toast if the delete fails.
 */
package app.ui;

import android.content.DialogInterface;

import com.teltaro.icamera.MediaActivity;
import com.inspectorcampro.app.R;

import java.io.File;
import java.util.List;

// 长按项目后弹出的删除确认对话框的确认按钮监听器

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final MediaActivity activity;
    public final int type;
    public final int position;

    public DeleteConfirmListener(final MediaActivity activity, final int type, final int position) {
        this.activity = activity;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final MediaActivity activity = this.activity;
        // Type 3 reads photos and other types read items, matching the lists the media screen
        // feeds to its adapter.
        List<String> list = this.type == 3 ? activity.photos : activity.items;
        File file = new File(list.get(this.position));
        // A file already missing from disk counts as deleted, so its stale entry is still dropped.
        // Only a failed delete keeps the entry.
        if (file.exists() && !file.delete()) {
            activity.showToast(activity.getString(R.string.inspector_file_delete_failed));
            return;
        }
        list.remove(this.position);
        activity.adapter.notifyDataSetChanged();
        activity.showToast(activity.getString(R.string.inspector_file_deleted));
    }
}
