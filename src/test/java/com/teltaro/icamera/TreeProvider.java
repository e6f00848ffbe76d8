/*
 * Acts as a document-tree provider for tests. A createDocument call returns a document URI whose
 * id is the requested display name, and opening that URI opens the file of the same name inside
 * dir. A test must set dir before any document is opened.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;

/** The folder the user picks (a document tree, authority "test.tree"): its provider creates documents as files in dir. */
public class TreeProvider extends ContentProvider {
    /**
     * Static, so a test can set it without holding the provider instance.
     */
    static File dir;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any call other than createDocument fails the test.
        assertEquals("android:createDocument", method);
        Bundle out = new Bundle();
        // The display name becomes the document id unchanged, so two documents with the same name
        // map to the same file.
        out.putParcelable("uri", DocumentsContract.buildDocumentUri("test.tree", extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // The file is resolved from the document id under dir, and the requested mode string is
        // converted with parseMode.
        return ParcelFileDescriptor.open(new File(dir, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
