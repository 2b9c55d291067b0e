package qualarel.matternotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema for the notes database: one table, version 1.
 */
public class NoteStorage extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "notes";
    public static final String COL_TITLE = "Title";
    public static final String COL_TEXT = "Text";
    public static final String COL_CREATED = "noteCreated";
    public static final String COL_ID = "_id";
    /**
     * _id is included because the list adapter needs it and the editor reads rows by it.
     */
    public static final String[] PROJECTION = new String[]{COL_ID, COL_TITLE, COL_TEXT, COL_CREATED};
    private static final String DB_NAME = "matternotes.db";
    private static final int DB_VERSION = 1;

    public NoteStorage(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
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
        // Any version change drops the table and recreates it, losing every stored note.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
