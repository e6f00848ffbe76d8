/*
 * Opens or toggles the tapped row of MediaActivity's list, reading the activity's busy flag,
 * adapter and mode at tap time.
 */
package app.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.PdfViewerActivity;
import com.teltaro.icamera.VideoPlayerActivity;

import java.io.File;

/**
 * In selection mode a tap toggles the row; otherwise it opens the file by mode: photos in the
 * pager, videos in the player, documents in the PDF viewer. Taps are ignored while busy.
 */
public final class MediaItemClickListener implements AdapterView.OnItemClickListener {
    public final MediaActivity activity;

    public MediaItemClickListener(Object activity, int kind) {
        this.activity = (MediaActivity) activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MediaActivity activity = this.activity;
        // Checked first, so taps made while a PDF is being built are dropped, even in selection
        // mode.
        if (activity.busy) return;
        if (activity.adapter.selectionMode) {
            // toggle redraws the list itself.
            activity.adapter.toggle(position);
            return;
        }
        String path = (String) activity.adapter.getItem(position);
        Intent intent;
        if (activity.mode == 1) {
            // The pager gets both the row position and the path, and the position counts within
            // the current list.
            intent = new Intent(activity, ImagePagerActivity.class).putExtra("position", position).putExtra("filePath", path);
        } else if (activity.mode == 2) {
            // The player receives a file URI string, not a content URI.
            intent = new Intent(activity, VideoPlayerActivity.class).putExtra("video", Uri.fromFile(new File(path)).toString());
        } else {
            // Every mode other than 1 and 2 opens the PDF viewer.
            intent = new Intent(activity, PdfViewerActivity.class).putExtra("pdfPath", path);
        }
        activity.startActivity(intent);
    }
}
