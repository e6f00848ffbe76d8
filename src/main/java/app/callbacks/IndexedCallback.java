/*
 * Serves two hosts, chosen by which interface method is called. As an activity result callback it
 * loads the picked image into PdfActivity's pending slot. As a PDF error listener it reports the
 * failure and closes the viewer. The slot handling relies on PdfActivity setting pendingImageSlot
 * before it launches the picker.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.inspectorcampro.app.R;
import com.teltaro.icamera.PdfActivity;

/**
 * Kind 15: PdfActivity's photo-picker result (a Uri or null) for the pending one-based slot.
 * Kind 16: PdfViewerActivity's load error listener.
 */
public final class IndexedCallback implements androidx.activity.result.ActivityResultCallback, OnErrorListener {
    public final Object host;

    /**
     * kind is not stored, and host is cast inside each method, so it must be a PdfActivity for
     * results and any Activity for errors.
     */
    public IndexedCallback(Object host, int kind) {
        this.host = host;
    }

    @Override
    public void onActivityResult(Object result) {
        PdfActivity activity = (PdfActivity) host;
        int slot = activity.pendingImageSlot;
        // Reset before any check, so a cancelled pick (a null result) or a repeated result cannot
        // reuse the old slot.
        activity.pendingImageSlot = PdfActivity.defaultSlot;
        Uri uri = (Uri) result;
        if (uri == null || slot == PdfActivity.defaultSlot) return;
        // The grant is kept so a recreated form can reload the image; PdfActivity releases it.
        try {
            // A provider without persistable grants throws SecurityException here; the image still
            // loads, only without a lasting grant.
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
        // Slots are one-based but loadImage takes a zero-based index, so slot 1 loads index 0.
        activity.loadImage(slot - 1, uri);
    }

    @Override
    public void onError(Throwable t) {
        Activity activity = (Activity) host;
        Toast.makeText(activity, R.string.inspector_file_open_failed, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
