/*
 * Serves the notes table from NoteStorage through one writable database opened in onCreate. The
 * URI matcher tells the list URI (code 1) from a single-note URI (code 2), but only query uses it;
 * insert, update and delete work on the whole table with the caller's selection, whatever the URI.
 * Query always returns the same columns, newest first.
 */
package qualarel.matternotes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class NotesProvider extends ContentProvider {
    /**
     * The authority in this URI must match the matcher entries below for single-note queries to be
     * recognized.
     */
    public static final Uri contentUri = Uri.parse("content://example.matternotes.notesprovider/notes");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("example.matternotes.notesprovider",
                "notes", 1);
        uriMatcher.addURI("example.matternotes.notesprovider",
                "notes/#", 2);
    }

    private SQLiteDatabase database;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every note.
        return database.delete(NoteStorage.TABLE_NAME, selection,
                selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns a relative URI such as "notes/5" built from the row id; SQLiteDatabase.insert
        // yields -1 on failure, giving "notes/-1".
        return Uri.parse(NoteStorage.TABLE_NAME + "/" + database.insert(NoteStorage.TABLE_NAME,
                null, values));
    }

    @Override
    public boolean onCreate() {
        // Opens the database once, when the provider is created, and keeps it for all later calls.
        database = new NoteStorage(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Case 2 falls through into default, which only breaks.
        switch (uriMatcher.match(uri)) {
            case 2:
                // For a single-note URI, the id from the path replaces any caller selection and its
                // arguments.
                selection = NoteStorage.COL_ID + "=" + uri.getLastPathSegment();
                selectionArgs = null;
            default:
                break;
        }
        // The caller's projection and sort order are ignored; results always use PROJECTION,
        // ordered by creation time descending.
        return database.query(NoteStorage.TABLE_NAME, NoteStorage.PROJECTION, selection, selectionArgs, null, null, NoteStorage.COL_CREATED + " DESC");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(NoteStorage.TABLE_NAME, values, selection,
                selectionArgs);
    }
}
