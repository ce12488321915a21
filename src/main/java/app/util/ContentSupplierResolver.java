package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class ContentSupplierResolver {

    /** The byte size of the content behind the uri, or -1 when the provider does not tell it. */
    public static long size(Uri uri, ContentResolver resolver) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return -1L;
    }
}
