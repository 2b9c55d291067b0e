/*
 * Checks the watch program. Its list shows a "New note" row first and the notes newest first after
 * it. Tapping row 0 starts speech recognition; the recognised text is saved as a note with a "Note
 * saved" toast. Tapping a note opens DetailedNoteActivity, whose delete button finishes that
 * screen and opens DeleteNote. DeleteNote deletes the note after two seconds unless it is tapped
 * first. The countdown runs on the main looper, so the tests move time with idleFor.
 */
package qualarel.matternotes;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityWearTest {

    private NotesActivityWear watch;
    private ListView list;

    @Before
    public void openTheWatchList() {
        TestNotes.insert("Older", "first", "2020-01-01 10:00:00");
        TestNotes.insert("Newer", "second", "2021-01-01 10:00:00");
        watch = Robolectric.buildActivity(NotesActivityWear.class).setup().get();
        list = watch.findViewById(R.id.list);
    }

    private void dictate(String text) {
        // Row 0 is the placeholder, so this click starts the recogniser rather than opening a
        // note.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult speech = shadowOf(watch).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // The recogniser's answer is a list of candidate texts under EXTRA_RESULTS; this one holds
        // a single candidate.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(text)));
        shadowOf(watch).receiveResult(speech.intent, Activity.RESULT_OK, result);
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the list's second row, the newest note, and answers its detail screen. */
    private DetailedNoteActivity openNewest() {
        // Row 0 is the placeholder and notes follow newest first, so row 1 is the newest note.
        list.performItemClick(null, 1, 1);
        return Robolectric.buildActivity(DetailedNoteActivity.class,
                shadowOf(watch).getNextStartedActivity()).setup().get();
    }

    /** Presses delete on the newest note's detail screen and answers the countdown it opens. */
    private DeleteNote deleteNewest() {
        DetailedNoteActivity detail = openNewest();
        detail.findViewById(R.id.delete).performClick();
        // Pressing delete finishes the detail screen as it starts the countdown screen.
        assertTrue(detail.isFinishing());
        return Robolectric.buildActivity(DeleteNote.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listShowsTheNewNoteRowThenTheNotes() {
        // The placeholder's title is empty, so NoteListAdapter shows the new_note string in its
        // place.
        assertEquals(Arrays.asList("New note", "Newer", "Older"), TestNotes.shown(list));
    }

    @Test
    public void dictationSavesANoteTitledByItsFirstLineOrFirstCharacters() {
        dictate("buy milk and eggs today");
        // A text without a newline is cut to its first 15 characters plus "...": "buy milk and eg"
        // is 15 characters. Index 0 is this note because it is newer than both stored ones.
        assertEquals("buy milk and eg...", NoteStorage.getNotes(watch).get(0).getTitle());
        assertTrue(TestNotes.shown(list).contains("buy milk and eg..."));

        dictate("shop\nbread");
        // With a newline, the first line "shop" is the title; it is shorter than 15 characters, so
        // no "..." is added.
        assertTrue(TestNotes.shown(list).contains("shop"));
    }

    @Test
    public void tappingANoteShowsItsTitleAndBody() {
        DetailedNoteActivity detail = openNewest();
        assertEquals("Newer", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("second", ((TextView) detail.findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void deleteWaitsTwoSecondsUnlessTapped() {
        DeleteNote cancelled = deleteNewest();
        // A tap during the countdown cancels it; idling past the two seconds shows that the delete
        // never fires.
        cancelled.findViewById(R.id.delayed_confirm).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals(2, NoteStorage.getNotes(watch).size());

        DeleteNote deleting = deleteNewest();
        // One second into the two-second countdown the note is still there; the second second of
        // idling deletes it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, NoteStorage.getNotes(watch).size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(deleting.isFinishing());
        // Only "Older" remains, so it is the note the deletion removed "Newer" from beside.
        assertEquals("Older", NoteStorage.getNotes(watch).get(0).getTitle());
    }
}
