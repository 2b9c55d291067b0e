/*
 * Checks the phone list NotesActivity together with the editor it starts. Each editor round trip
 * follows one order: the list starts the editor for a result with request code 1001; the test
 * types into it and presses back; then it feeds the editor's result code back to the list.
 * TestNotes.shown idles the main looper, so the reloaded rows are read only after the loader's
 * result has been delivered. The tests cover newest-first order, creating notes, editing and
 * deleting them, adding sample notes, and delete-all with its confirmation.
 */
package qualarel.matternotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    private NotesActivity notes;
    private ListView list;

    @Before
    public void openTheList() {
        // The list's loader runs its query on the calling thread; its result still goes through
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The created times decide the order: the 2021 note is listed above the 2020 one.
        TestNotes.insert("Older", "first", "2020-01-01 10:00:00");
        TestNotes.insert("Newer", "second", "2021-01-01 10:00:00");
        notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        list = notes.findViewById(R.id.list);
    }

    /** Runs the editor that the list started, types into it, leaves it with back. */
    private EditorActivity leaveEditor(String title, String body) {
        ShadowActivity.IntentForResult started = shadowOf(notes).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        // The editor is built from the intent the list actually started, so a fab click opens it
        // without a note URI and a row click opens it with one.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.etTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.etBody)).setText(body);
        // Back is where the editor settles its result; the test then relies on that result code
        // alone, passing null data.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Hands the result to the list's onActivityResult, which reloads the rows that the next
        // shown call reads.
        shadowOf(notes).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
        return editor;
    }

    @Test
    public void listShowsTitlesNewestFirst() {
        assertEquals(Arrays.asList("Newer", "Older"), TestNotes.shown(list));
    }

    @Test
    public void fabCreatesANoteAndTheListReloads() {
        notes.findViewById(R.id.fab).performClick();
        // A note saved with an empty title is listed by its body's first line, so "Milk\nEggs"
        // shows as "Milk", ahead of the older notes.
        leaveEditor("", "Milk\nEggs");
        assertEquals(Arrays.asList("Milk", "Newer", "Older"), TestNotes.shown(list));

        notes.findViewById(R.id.fab).performClick();
        leaveEditor("", "Bread");
        // Only membership is asserted here, not position.
        assertTrue(TestNotes.shown(list).contains("Bread"));

        notes.findViewById(R.id.fab).performClick();
        // A title and body that are only spaces store nothing and give RESULT_CANCELED, so the
        // count stays at 4: Milk, Bread, Newer and Older.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaveEditor(" ", "  ")).getResultCode());
        assertEquals(4, TestNotes.shown(list).size());
    }

    @Test
    public void tappingATitleEditsThatNote() {
        // Newest first, so position 1 is "Older".
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        EditorActivity unchanged = leaveEditor("Older", "first");
        // Leaving a note's text unchanged gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        leaveEditor("Oldest", "first");
        // The renamed note keeps its place below "Newer", so editing does not move it to the top.
        assertEquals(Arrays.asList("Newer", "Oldest"), TestNotes.shown(list));

        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        // Clearing both the title and the body of an existing note deletes it.
        leaveEditor("", "");
        assertEquals(Collections.singletonList("Oldest"), TestNotes.shown(list));
    }

    @Test
    public void sampleNotesAddFour() {
        shadowOf(notes).clickMenuItem(R.id.create_sample_data);
        // The 2 notes from the setup plus 4 samples make 6.
        assertEquals(6, TestNotes.shown(list).size());
        assertTrue(TestNotes.shown(list).contains("TO-DOs"));
    }

    @Test
    public void deleteAllAsksFirst() {
        shadowOf(notes).clickMenuItem(R.id.delete_notes);
        AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the dialog keeps both notes.
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, TestNotes.shown(list).size());

        shadowOf(notes).clickMenuItem(R.id.delete_notes);
        AlertDialog yes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notes.getString(R.string.are_you_sure), shadowOf(yes).getMessage().toString());
        // Only the positive button clears the table.
        yes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Collections.emptyList(), TestNotes.shown(list));
    }
}
