/*
 * Clears one image slot of a PDF page on long press. The slot's URI is removed from
 * activity.imageUris, its image view is emptied, its label is shown again, and the old URI is
 * passed to releaseUri. index must be valid for imageUris, imageViews and labels alike.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaro.icamera.PdfActivity;

public final class PdfPageLongClickListener implements View.OnLongClickListener {
    public final PdfActivity activity;
    public final int index;
    public final ImageView[] imageViews;
    public final TextView[] labels;

    public PdfPageLongClickListener(PdfActivity activity, int index, ImageView[] imageViews, TextView[] labels) {
        this.activity = activity;
        this.index = index;
        this.imageViews = imageViews;
        this.labels = labels;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The URI is read before the slot is set to null so it can still be released at the end.
        String uriString = activity.imageUris[index];
        activity.imageUris[index] = null;
        imageViews[index].setImageDrawable(null);
        labels[index].setVisibility(View.VISIBLE);
        activity.releaseUri(uriString);
        return true;
    }
}
