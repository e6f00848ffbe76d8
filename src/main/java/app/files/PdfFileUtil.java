/*
 * Creates a new, empty file, named by the current time, in the app's documents folder.
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PdfFileUtil {
    /** A new empty file in the documents folder, named by the time so newer names sort later. */
    public static File createFile(Context context, String suffix) throws IOException {
        File dir = new File(context.getFilesDir() + "/Inspectorcam ProDocuments");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + suffix);
        // Two calls in the same millisecond give the same name; createNewFile then returns false,
        // and an IOException is thrown rather than reusing the file.
        if (!file.createNewFile()) throw new IOException("Cannot create " + file);
        return file;
    }
}
