/*
 * Handles the buttons of MediaActivity's selection bar and the delete confirmation, all working on
 * the selected paths that are also in the current list. A button click reads that selection once,
 * then branches on the view id. Delete only opens a dialog, and its Yes button calls this same
 * object's dialog onClick, which does the removal. Save stores the paths in the view model before
 * it launches the folder picker, so the picker's result can find them. The PDF action marks the
 * activity busy, builds the file on the background executor and hands the result to a TaskRunner
 * on the UI thread.
 */
package app.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;

import com.inspectorcampro.app.R;
import com.teltaro.icamera.MediaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.files.MediaFileProvider;
import app.files.PdfFileUtil;
import app.media.MediaAdapter;
import app.privodex.TaskRunner;
import app.runtime.BackgroundExecutor;

/**
 * MediaActivity's multi-select actions on the selected rows: select all / none, delete (after a
 * confirmation), save into a picked folder, share, and photos to one PDF.
 */
public final class ActionClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final MediaActivity activity;

    /**
     * kind is not stored; one instance serves every button and the dialog.
     */
    public ActionClickListener(Object activity, int kind) {
        this.activity = (MediaActivity) activity;
    }

    @Override
    public void onClick(View view) {
        final MediaActivity activity = this.activity;
        MediaAdapter adapter = activity.adapter;
        // Computed before the branches, in list order, leaving out selected paths that are not in
        // the current list.
        final ArrayList selected = adapter.selection.pathsFor(adapter.currentList);
        int id = view.getId();
        if (id == R.id.select_quick) {
            // selectAllPending sets the direction: true adds every path of the current list to the
            // keys, while false clears all keys, including those from other lists.
            if (activity.selectAllPending) adapter.selection.keys.addAll(adapter.currentList);
            else adapter.selection.keys.clear();
            adapter.notifyDataSetChanged();
        } else if (id == R.id.file_del) {
            // The warning text follows the mode: 1 means photos, 2 means videos, and any other
            // value means documents.
            int message = activity.mode == 1 ? R.string.text_is_del_photo : activity.mode == 2 ? R.string.text_is_del_video : R.string.text_is_del_doc;
            activity.dialog = new AlertDialog.Builder(activity).setTitle(R.string.text_warning).setMessage(message)
                    .setPositiveButton(R.string.text_yes, this).setNegativeButton(R.string.text_cancel, null).show();
        } else if (id == R.id.file_save) {
            // Kept in the view model because the picker's result arrives later, possibly after the
            // activity has been recreated.
            activity.viewModel.pending.target = new ArrayList(selected);
            activity.permissionLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
        } else if (id == R.id.photo_share) {
            ArrayList<Uri> uris = new ArrayList<>();
            // Each path must lie under getFilesDir(), because uriFor strips that prefix to build
            // the content path.
            for (Object path : selected) uris.add(MediaFileProvider.uriFor(activity, new File((String) path)));
            // Exactly one file uses ACTION_SEND with a single stream; any other count, zero
            // included, uses ACTION_SEND_MULTIPLE with a list.
            Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            send.setType(activity.mode == 1 ? "image/*" : activity.mode == 2 ? "video/*" : "application/pdf");
            if (uris.size() == 1) send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            else send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Lets the app the user picks read the provider URIs without holding a permission of
            // its own.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, null));
        } else if (id == R.id.photos_to_pdf) {
            // Set before the work starts, so MediaItemClickListener ignores row taps while it is
            // true.
            activity.busy = true;
            activity.updateSelectionUi();
            // writePdf runs on the executor thread, and its File, or null on failure, goes to
            // TaskRunner kind 7 on the UI thread.
            BackgroundExecutor.executor.execute(() -> activity.runOnUiThread(new TaskRunner(activity, 7, writePdf(selected))));
        }
    }

    /** The delete confirmation: deletes the selected files; a missing file counts as deleted. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, because only the positive button has this listener; the paths are
        // computed again, since the selection may have changed while the dialog was open.
        MediaActivity activity = this.activity;
        MediaAdapter adapter = activity.adapter;
        boolean failed = false;
        for (Object path : adapter.selection.pathsFor(adapter.currentList)) {
            File file = new File((String) path);
            // A file that fails to delete stays in the list and sets failed; a file already gone,
            // or deleted now, is dropped from currentList.
            if (file.exists() && !file.delete()) failed = true;
            else adapter.currentList.remove(path);
        }
        // Every key is cleared, even for files that could not be deleted.
        adapter.selection.keys.clear();
        adapter.notifyDataSetChanged();
        activity.showToast(activity.getString(failed ? R.string.inspector_file_delete_failed : R.string.inspector_file_deleted));
    }

    /** One page per photo, in the documents folder; null on failure. */
    public File writePdf(ArrayList paths) {
        // Each page takes the bitmap's own pixel size, so a 4000x3000 photo gives a 4000x3000 page
        // with the bitmap drawn unscaled at the origin.
        PdfDocument document = new PdfDocument();
        File file = null;
        try {
            int pageNumber = 1;
            for (Object path : paths) {
                Bitmap bitmap = BitmapFactory.decodeFile((String) path);
                // An unreadable image is skipped without using up a page number, so page numbers
                // stay consecutive.
                if (bitmap == null) continue;
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), pageNumber++).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
                // Recycled right after drawing, so only one decoded photo is held at a time.
                bitmap.recycle();
            }
            // pageNumber starts at 1 and rises once per page, so 1 means no photo could be
            // decoded; then no file is created and null is returned.
            if (pageNumber > 1) {
                file = PdfFileUtil.createFile(activity, ".pdf");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    document.writeTo(out);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A half-written file is removed, and null tells the caller that nothing was made.
            if (file != null) file.delete();
            file = null;
        }
        // Reached after both success and a caught failure, which releases the document's pages.
        document.close();
        return file;
    }
}
