/*
 * Defines the SQLite notes table and static helpers that read and write it through NotesProvider's
 * content URI rather than through this helper's own database. The column names and PROJECTION are
 * shared by the provider and the activities. Any version change drops and recreates the table.
 */
package qualarel.matternotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

public class NoteStorage extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "notes";
    public static final String COL_TITLE = "Title";
    public static final String COL_TEXT = "Text";
    public static final String COL_CREATED = "noteCreated";
    public static final String COL_ID = "_id";
    /**
     * NotesProvider ignores the caller's projection and always returns these columns.
     */
    public static final String[] PROJECTION = new String[]{COL_ID, COL_TITLE, COL_TEXT, COL_CREATED};
    private static final String DB_NAME = "matternotes.db";
    private static final int DB_VERSION = 1;

    public NoteStorage(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The creation column is filled by SQLite's CURRENT_TIMESTAMP on insert; the provider
        // sorts on it, newest first.
        db.execSQL("CREATE TABLE " + TABLE_NAME +
                " (" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_TITLE + " TEXT, " +
                COL_TEXT + " TEXT, " +
                COL_CREATED + " TEXT default CURRENT_TIMESTAMP" +
                ")");
    }

    /**
     * Defines what to be done if the db has to be upgraded to a different version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored note.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // The watch screens reach the same table through NotesProvider, as the phone screens do.

    /**
     * All notes, newest first.
     */
    public static ArrayList<Note> getNotes(Context context) {
        ArrayList<Note> notes = new ArrayList<>();
        // The newest-first order comes from the provider's fixed sort, not from this query.
        try (Cursor cursor = context.getContentResolver().query(
                NotesProvider.contentUri, PROJECTION, null, null, null)) {
            while (cursor.moveToNext()) notes.add(readNote(cursor));
        }
        return notes;
    }

    public static Note getNote(Context context, String id) {
        try (Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(NotesProvider.contentUri, id), PROJECTION, null, null, null)) {
            cursor.moveToFirst();
            return readNote(cursor);
        }
    }

    /**
     * Always inserts a new row, since no id is passed; the note's own id is not used.
     */
    public static void saveNote(Context context, Note note) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, note.getTitle());
        values.put(COL_TEXT, note.getContent());
        context.getContentResolver().insert(NotesProvider.contentUri, values);
    }

    public static void deleteNote(Context context, String id) {
        // Binds the id as a selection argument instead of concatenating it into the SQL.
        context.getContentResolver().delete(NotesProvider.contentUri, COL_ID + "=?", new String[]{id});
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads id, title and text into a Note; the creation time is not read.
     */
    private static Note readNote(Cursor cursor) {
        return new Note(cursor.getString(cursor.getColumnIndex(COL_ID)),
                cursor.getString(cursor.getColumnIndex(COL_TITLE)),
                cursor.getString(cursor.getColumnIndex(COL_TEXT)));
    }
}
