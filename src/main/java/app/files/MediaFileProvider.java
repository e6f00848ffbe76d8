/*
 * Maps files under the app's private files folder to content URIs and back, so they can be given
 * to other apps for reading. uriFor strips the files-folder prefix from the absolute path to form
 * the URI path, and fileFor joins it back on. openFile, query and getType all resolve a URI
 * through that pair, while the write methods change nothing.
 */
package app.files;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Read-only content URIs for files under getFilesDir(), so they can be shared with other apps
 * (authority: package name + ".files").
 */
public final class MediaFileProvider extends ContentProvider {
    public static Uri uriFor(Context context, File file) {
        // Assumes the file is under getFilesDir(): a file at files/Docs/a.pdf gets the URI path
        // /Docs/a.pdf.
        String path = file.getAbsolutePath().substring(context.getFilesDir().getAbsolutePath().length());
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".files").path(path).build();
    }

    public static String mimeType(String name) {
        // Guesses from the extension alone, and an unknown extension gets the generic binary type.
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    public File fileFor(Uri uri) {
        // Joining getFilesDir() with the URI path reverses uriFor.
        return new File(getContext().getFilesDir(), uri.getPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(uri.getPath());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always opened read-only, whatever mode asks for; a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File file = fileFor(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // Always one row with name and size, whatever projection asks for; a missing file reports
        // a length of 0.
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing can be added, changed or removed through this provider.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
