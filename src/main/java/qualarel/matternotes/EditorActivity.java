/*
 * Opens an editor for a new note, or for an existing one when a "Note" URI extra is given, and
 * writes the outcome through NotesProvider when the user leaves by back or up. onCreate picks the
 * mode and, when editing, loads the stored title and text; saveNote later compares against these
 * and reuses the selection built there. A toggle button attaches a clipboard listener that appends
 * each newly copied plain or HTML text to the body. saveNote chooses between insert, update,
 * delete or no change, and sets the activity result that the list screen checks before reloading.
 */
package qualarel.matternotes;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

public class EditorActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Holds Intent.ACTION_INSERT or Intent.ACTION_EDIT, set in onCreate; saveNote and
     * onCreateOptionsMenu branch on it.
     */
    private String mode;
    private ClipboardManager cm;
    private ClipboardManager.OnPrimaryClipChangedListener cl;
    private PrintManager pm;
    /**
     * Only set in edit mode, so they stay null for a new note and are read only on the edit path
     * of saveNote.
     */
    private String originalTitle, originalText;
    private EditText title_et, body_et;
    /**
     * Text of the last clip appended, so a repeated notification for the same clip does not append
     * it twice.
     */
    private String lastClip = "";
    private ToggleButton toggleButton;
    /**
     * Row filter of the form "_id=<id>", set only in edit mode and used by editNote and
     * deleteNote.
     */
    private String noteSelection;

    /**
     * Keeps a non-empty title; otherwise takes the body up to its first newline, e.g. body
     * "Milk\nEggs" gives "Milk". A single-line body leaves the empty title as it is, and addNote
     * then falls back to the whole body.
     */
    private String extractTitle(String title, String body) {
        if (title == null || title.length() == 0) {
            // derive title from body if not provided explicitly
            int end = body.indexOf('\n');
            if (end != -1) {
                title = body.substring(0, end);
            }
        }
        return title;
    }

    /**
     * True only when both title and body are null or empty.
     */
    private boolean blankSpaceNote(String title, String body) {
        return (body == null || body.length() == 0) && (title == null || title.length() == 0);
    }

    // Updates a note in the database
    private void editNote(String title, String body) {
        ContentValues values = new ContentValues();
        values.put(NoteStorage.COL_TITLE, title);
        values.put(NoteStorage.COL_TEXT, body);
        // Updates the row matched by noteSelection, with no selection arguments; RESULT_OK makes
        // NotesActivity reload its list.
        getContentResolver().update(NotesProvider.contentUri, values, noteSelection, null);
        setResult(RESULT_OK);
    }

    // Inserts a new note into the database
    private void addNote(String title, String body) {
        ContentValues values = new ContentValues();
        // if no title is provided explicitly, take body as title
        values.put(NoteStorage.COL_TITLE, title == null || title.length() == 0 ? body : title);
        values.put(NoteStorage.COL_TEXT, body);
        getContentResolver().insert(NotesProvider.contentUri, values);
        setResult(RESULT_OK);
    }

    /**
     * Both fields are trimmed before the title is derived, so whitespace-only input counts as
     * blank. Every path ends by unchecking the toggle and finishing.
     */
    private void saveNote() {
        String title = title_et.getText().toString().trim();
        String body = body_et.getText().toString().trim();
        title = extractTitle(title, body);

        switch (mode) {
            case Intent.ACTION_INSERT: // add new note
                if (blankSpaceNote(title, body)) { // nothing to be done
                    setResult(RESULT_CANCELED);
                } else {
                    addNote(title, body);
                }
                break;
            case Intent.ACTION_EDIT: // edit existing note
                if (blankSpaceNote(title, body)) { // delete blank note
                    deleteNote();
                } else if (originalText.equals(body) && originalTitle.equals(title)) {
                    setResult(RESULT_CANCELED); // nothing to edit
                } else { // something has changed
                    editNote(title, body);
                }
                break;
        }

        // If the toggle was checked, unchecking it fires its listener, which detaches the
        // clipboard listener before the activity closes.
        toggleButton.setChecked(false);
        finish();
    }

    /**
     * Does not finish the activity itself; saveNote and the delete menu item finish after calling
     * it.
     */
    private void deleteNote() {
        getContentResolver().delete(NotesProvider.contentUri, noteSelection, null);
        Toast.makeText(EditorActivity.this, "Note Deleted", Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        toggleButton.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior; saveNote finishes the activity itself.
        saveNote();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initialize the manager objects for clipboard and print
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        pm = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // get handles to the views
        title_et = findViewById(R.id.etTitle);
        body_et = findViewById(R.id.etBody);
        toggleButton = findViewById(R.id.toggleButton);

        // listener which is invoked whenever content gets copied
        cl = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (!cm.hasPrimaryClip()) return;

                ClipDescription clipDescription = cm.getPrimaryClipDescription();

                if (!clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) &&
                        !clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))
                    return;

                // Only the first clip item is used, coerced to text so HTML clips arrive as plain
                // text.
                String clip = cm.getPrimaryClip().getItemAt(0).coerceToText(getApplicationContext()).toString();
                if (!clip.equals(lastClip)) {
                    lastClip = clip;
                    // Appends on a new line; a leading newline on an empty body is removed by the
                    // trim in saveNote.
                    body_et.setText(body_et.getText() + "\n" + clip);
                    Toast t = Toast.makeText(EditorActivity.this, "Copied to note", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                }
            }
        };

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked attaches the listener and unchecked detaches it, so copies are captured
                // only while the toggle is on.
                if (isChecked)
                    cm.addPrimaryClipChangedListener(cl);
                else
                    cm.removePrimaryClipChangedListener(cl);
            }
        });

        // Get the original note
        Intent intent = getIntent();
        Uri noteUri = intent.getParcelableExtra("Note");
        if (noteUri == null) { //the case for INSERT, no note attached
            mode = Intent.ACTION_INSERT;
            setTitle("New Note");
        } else { // EDIT: pre-populate UI with the original note
            mode = Intent.ACTION_EDIT;
            noteSelection = "_id=" + noteUri.getLastPathSegment();
            try (Cursor cursor = getContentResolver().query(
                    noteUri, NoteStorage.PROJECTION, noteSelection, null, null)) {
                // There can only be one such note.
                cursor.moveToFirst();
                originalTitle = cursor.getString(
                        cursor.getColumnIndex(NoteStorage.COL_TITLE));
                originalText = cursor.getString(
                        cursor.getColumnIndex(NoteStorage.COL_TEXT));
                title_et.setText(originalTitle);
                body_et.setText(originalText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A destroyed editor, e.g. on rotation, no longer takes copies.
        cm.removePrimaryClipChangedListener(cl);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Print and delete apply only to a stored note, so new notes get no menu.
        if (mode.equals(Intent.ACTION_EDIT))
            getMenuInflater().inflate(R.menu.menu_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //back button
                // saveNote finishes the activity, so up behaves like back.
                saveNote();
                break;

            case R.id.print_note:
                // Prints the current, unsaved field contents, trimmed.
                pm.print("MatterNotes", new NotePrintAdapter(this, title_et.getText().toString().trim(), body_et.getText().toString().trim()), null);
                break;

            case R.id.delete_note:
                deleteNote();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
