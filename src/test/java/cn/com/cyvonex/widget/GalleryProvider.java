/*
 * Stands in for the media store in tests: insert keeps each ContentValues in a public list, and
 * openFile maps the returned id to a file of its own in the cache directory, so a test can read
 * back what was written through the uri.
 */
package cn.com.cyvonex.widget;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's gallery for tests: rows as inserted, each image kept in a file of its own. */
public class GalleryProvider extends ContentProvider {

    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Ids count from one by position: the first insert returns uri/1, the second uri/2, and
        // since delete removes nothing they stay unique.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    public File file(Uri uri) {
        // Only the id counts: any uri ending in /3 maps to gallery-3 in the cache directory,
        // whether or not such a row was inserted.
        return new File(getContext().getCacheDir(), "gallery-" + ContentUris.parseId(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
