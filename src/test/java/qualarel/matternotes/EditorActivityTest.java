/*
 * Checks EditorActivity opened on one stored note, passed as its content URI in the "Note" extra.
 * Deleting from the menu finishes the editor with RESULT_OK and removes the row. Printing is
 * checked by laying out a NotePrintAdapter directly, both normally and with a cancelled signal.
 * Clipboard copies are appended to the body only while the toggle is checked.
 */
package qualarel.matternotes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private EditorActivity editor;

    @Before
    public void openANote() {
        // The id comes back as the last path segment and is appended to the content URI to address
        // this one note.
        String id = TestNotes.insert("Shopping", "Milk", "2020-01-01 10:00:00");
        // setup() runs the activity through create, start and resume, so the note is already
        // loaded into the editor when a test begins.
        editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("Note", Uri.parse(NotesProvider.contentUri + "/" + id))).setup().get();
    }

    @Test
    public void deleteFromTheMenuRemovesTheNote() {
        shadowOf(editor).clickMenuItem(R.id.delete_note);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The setup stored exactly one note, so a count of zero shows the delete removed it.
        assertEquals(0, NoteStorage.getNotes(editor).size());
    }

    @Test
    public void printLaysOutTheNoteAsADocument() {
        // Nothing is asserted about this click; the layout checks below use a separately built
        // adapter with the same title and body.
        shadowOf(editor).clickMenuItem(R.id.print_note);

        // Collects the callback's answers in call order: index 0 belongs to the first layout and
        // index 1 to the cancelled one.
        List<Object> answers = new ArrayList<>();
        PrintDocumentAdapter.LayoutResultCallback callback = new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                answers.add(info);
            }

            @Override
            public void onLayoutCancelled() {
                answers.add("cancelled");
            }
        };
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        NotePrintAdapter adapter = new NotePrintAdapter(editor, "Shopping", "Milk");
        // A null oldAttributes stands for a first layout pass; extras are not read by the adapter.
        adapter.onLayout(null, a4, new CancellationSignal(), callback, null);
        PrintDocumentInfo info = (PrintDocumentInfo) answers.get(0);
        // The document name is the title with ".pdf" appended.
        assertEquals("Shopping.pdf", info.getName());
        assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, info.getContentType());

        CancellationSignal cancelled = new CancellationSignal();
        cancelled.cancel();
        // Even with unchanged attributes, a cancelled signal gives onLayoutCancelled and no
        // document info.
        adapter.onLayout(a4, a4, cancelled, callback, null);
        assertEquals("cancelled", answers.get(1));
    }

    @Test
    public void copiesAreAppendedOnlyWhileTheToggleIsOn() {
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        ToggleButton toggle = editor.findViewById(R.id.toggleButton);
        EditText body = editor.findViewById(R.id.etBody);

        // While the toggle is checked, each new clip is appended to the body after a newline:
        // "Milk" becomes "Milk\nEggs".
        toggle.setChecked(true);
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "Eggs"));
        // Setting the same text twice still appends it only once, so the expected body holds one
        // "Eggs".
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "Eggs"));
        assertEquals("Milk\nEggs", body.getText().toString());

        // Once the toggle is unchecked, new clips leave the body as it was.
        toggle.setChecked(false);
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "Bread"));
        assertEquals("Milk\nEggs", body.getText().toString());
    }
}
