/*
 * Stand-in for the headset's own settings content providers (content://vr_data2,
 * content://com.htc.vr.irrelevantsetting and content://oem_data). It keeps rows of column values
 * per table (the uri's path), in memory. The host (a test, the example) seeds the rows a device has.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    /** Sets up the stand-in under Robolectric for each authority that the code names. */
    public static void install() {
        for (String authority : new String[] {"vr_data2", "com.htc.vr.irrelevantsetting", "oem_data"}) {
            Robolectric.setupContentProvider(SettingsProvider.class, authority);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPath(), path -> new ArrayList<>());
    }

    /**
     * Keeps the rows a "column = ?" selection asks for; any other selection keeps them all. Like
     * SQLite, it refuses arguments that the selection has no unquoted "?" for.
     */
    private List<ContentValues> select(Uri uri, String selection, String[] selectionArgs) {
        int placeholders = selection == null ? 0 : selection.replaceAll("'[^']*'", "").replaceAll("[^?]", "").length();
        if (selectionArgs != null && selectionArgs.length > placeholders) {
            throw new IllegalArgumentException("Cannot bind argument at index " + selectionArgs.length
                    + " because the index is out of range. The statement has " + placeholders + " parameters.");
        }
        List<ContentValues> rows = new ArrayList<>();
        String column = null;
        if (selection != null && selection.matches("\\s*\\w+\\s*=\\s*\\?\\s*") && selectionArgs != null) {
            column = selection.substring(0, selection.indexOf('=')).trim();
        }
        for (ContentValues row : table(uri)) {
            if (column == null || selectionArgs[0].equals(row.getAsString(column))) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : select(uri, selection, selectionArgs)) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        table(uri).add(new ContentValues(values));
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = select(uri, selection, selectionArgs);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
