/*
 * Turns a picked image Uri into a filesystem path, for screens that pass the photo on by path.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageFilePath {

    /**
     * The file path behind a file: Uri, or the _data column of a content: Uri; null otherwise.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources accepts a null cursor and closes a real one.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read. getColumnIndexOrThrow throws if the provider has
                    // no _data column.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
        }
        // Any other scheme, or a query that finds no row, ends here.
        return null;
    }
}
