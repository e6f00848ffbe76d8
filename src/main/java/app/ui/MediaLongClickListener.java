/*
 * Long-press handler for the media list. In selection mode it toggles the item and drops the
 * selection once nothing in the current list is selected. Otherwise it shows a warning dialog
 * whose confirm button deletes the pressed item by mode and position.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.teltaro.icamera.MediaActivity;
import com.inspectorcampro.app.R;

import app.media.MediaAdapter;

// 媒体列表长按监听器：多选模式下切换选中状态，否则弹出删除确认对话框
public final class MediaLongClickListener implements AdapterView.OnItemLongClickListener {

    public final MediaActivity activity;

    public MediaLongClickListener(final MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
        final MediaActivity activity = this.activity;

        final MediaAdapter adapter = activity.adapter;
        if (adapter.selectionMode) {
            adapter.toggle(position);
            activity.updateSelectionUi();
            // The emptiness check counts selected paths within the current list only, so
            // selections outside that list do not keep selection mode alive.
            if (activity.adapter.selection.pathsFor(activity.adapter.currentList).size() <= 0) {
                activity.clearSelection();
            }
            return true;
        }
        final int type = activity.mode;
        String title = activity.getString(R.string.text_warning);
        // The message follows the mode: 1 for a photo, 2 for a video, 3 for a document. Any other
        // mode gives an empty message.
        String msg = type == 1 ? activity.getString(R.string.text_is_del_photo) : type == 2 ? activity.getString(R.string.text_is_del_video) : type == 3 ? activity.getString(R.string.text_is_del_doc) : "";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(activity.getString(R.string.text_yes), new DeleteConfirmListener(activity, type, position));
        builder.setNegativeButton(activity.getString(R.string.text_cancel), new DismissDialogListener());
        AlertDialog alert = builder.create();
        alert.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;

    }
}
