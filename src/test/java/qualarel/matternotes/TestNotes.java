package qualarel.matternotes;

import android.content.ContentValues;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test data and what a list shows.
 */
class TestNotes {

    /** Stores a note created at the given time and answers its id. */
    static String insert(String title, String text, String created) {
        ContentValues values = new ContentValues();
        values.put(NoteStorage.COL_TITLE, title);
        values.put(NoteStorage.COL_TEXT, text);
        values.put(NoteStorage.COL_CREATED, created);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(NotesProvider.contentUri, values);
        return uri.getLastPathSegment();
    }

    /** The texts of the list's rows, once the main looper has run. */
    static List<String> shown(ListView list) {
        shadowOf(getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return rows;
    }
}
