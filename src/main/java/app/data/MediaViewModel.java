/*
 * Keeps MediaActivity's export state and copies files into a folder picked through the document
 * tree. exportItems sets busy, copies each path on the background executor, then clears busy and
 * posts the number of failures to events. Observers learn that an export has ended only through
 * that posted value.
 */
package app.data;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import androidx.lifecycle.MutableLiveData;

import app.core.SensorControlManager;
import app.files.MediaFileProvider;
import app.runtime.BackgroundExecutor;

/**
 * MediaActivity's state across recreation: the paths waiting for the export folder (pending),
 * the export in progress (busy) and the export results (events: how many files were not copied).
 */
public final class MediaViewModel {
    public final Application application;
    /**
     * Kind 6 starts target as an empty list; MediaActivity replaces it with the paths to export
     * before it launches the folder picker.
     */
    public final SensorControlManager pending = new SensorControlManager(this, 6);
    public boolean restored;
    public final MutableLiveData events = new MutableLiveData();
    /**
     * volatile because the executor thread clears it while the UI thread reads it through isBusy.
     */
    public volatile boolean busy;

    public MediaViewModel(Application application) {
        this.application = application;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Copies the files into the picked document tree in the background. */
    public void exportItems(final ArrayList<String> paths, final Uri treeUri) {
        final ContentResolver resolver = application.getContentResolver();
        // The tree Uri names the picked folder; this builds that folder's document Uri, which
        // createDocument needs as the parent.
        final Uri dir = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        busy = true;
        BackgroundExecutor.executor.execute(() -> {
            int failed = 0;
            // One 64 KB buffer serves every file, since the copies run one after another.
            byte[] buffer = new byte[64 * 1024];
            for (String path : paths) {
                File file = new File(path);
                try {
                    // The MIME type comes from the file name's extension, with the generic binary
                    // type when it is unknown.
                    Uri doc = DocumentsContract.createDocument(resolver, dir, MediaFileProvider.mimeType(file.getName()), file.getName());
                    try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(doc)) {
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                } catch (IOException | RuntimeException e) {
                    // A failed file is counted and the loop moves on, so one bad file does not
                    // stop the rest.
                    failed++;
                }
            }
            busy = false;
            // postValue delivers on the main thread; 0 means every file was copied, and 3 means
            // three were not.
            events.postValue(failed);
        });
    }
}
