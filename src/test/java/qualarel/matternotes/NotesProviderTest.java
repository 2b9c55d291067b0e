/*
 * Checks NotesProvider through the application's ContentResolver. An insert answers a URI
 * "notes/<id>", and a query on the content URI with an id appended returns that one row. Updates
 * and deletes on the whole-table URI are narrowed by a selection string and report how many rows
 * they changed. A whole-table query binds its selection arguments to the "?" placeholders.
 */
package qualarel.matternotes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotesProviderTest {

    @Test
    public void queriesInsertsUpdatesAndDeletesThroughTheContentUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(NoteStorage.COL_TITLE, "One");
        values.put(NoteStorage.COL_TEXT, "first");
        // Inserted without a created time, unlike the rows TestNotes adds.
        Uri one = resolver.insert(NotesProvider.contentUri, values);
        String other = TestNotes.insert("Two", "second", "2020-01-01 10:00:00");
        // The returned URI's string is "notes/" plus the new id, so the content URI has no scheme
        // or authority.
        assertEquals("notes/" + one.getLastPathSegment(), one.toString());

        // Appending the id narrows the query to one row even though two are stored.
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(NotesProvider.contentUri, other), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("second", cursor.getString(cursor.getColumnIndex(NoteStorage.COL_TEXT)));
        }

        values.put(NoteStorage.COL_TEXT, "changed");
        // Both calls use the whole-table URI; the "_id=" selection picks the row, and each reports
        // 1 row changed.
        assertEquals(1, resolver.update(NotesProvider.contentUri, values, "_id=" + other, null));
        assertEquals(1, resolver.delete(NotesProvider.contentUri, "_id=" + one.getLastPathSegment(), null));
        // After the delete, only the updated row "Two" remains, now with the text "changed".
        try (Cursor cursor = resolver.query(NotesProvider.contentUri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("changed", cursor.getString(cursor.getColumnIndex(NoteStorage.COL_TEXT)));
        }
    }

    @Test
    public void bindsTheSelectionArgumentsOfAWholeTableQuery() {
        TestNotes.insert("One", "first", "2020-01-01 10:00:00");
        TestNotes.insert("Two", "second", "2020-01-01 11:00:00");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(NotesProvider.contentUri,
                null, NoteStorage.COL_TITLE + "=?", new String[]{"Two"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("second", cursor.getString(cursor.getColumnIndex(NoteStorage.COL_TEXT)));
        }
    }
}
