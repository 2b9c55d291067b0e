/*
 * Shows every note's title in a list, fed by a loader that queries NotesProvider. Tapping a note
 * or the add button starts EditorActivity with request code 1001, and a RESULT_OK reply restarts
 * the loader so the list shows the change. The menu adds sample notes, deletes all notes after a
 * confirmation, or reopens the tutorial.
 */
package qualarel.matternotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class NotesActivity extends android.support.v7.app.AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Receives each loaded cursor through updateCursor and is cleared on loader reset.
     */
    private CursorAdapter adapter;

    /**
     * Inserts a new note into the database
     */
    private void addNote(String title, String body) {
        ContentValues values = new ContentValues();
        // if no title is provided explicitly, take body as title
        values.put(NoteStorage.COL_TITLE, title == null || title.length() == 0 ? body : title);
        values.put(NoteStorage.COL_TEXT, body);

        // Unlike EditorActivity, this sets no result, and callers reload the list themselves.
        getContentResolver().insert(NotesProvider.contentUri, values);
    }

    private void confirmDeleteAll() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so "no" does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // A null selection deletes every row in the table.
                    getContentResolver().delete(NotesProvider.contentUri, null, null);
                    reloadNotes();
                    Toast.makeText(NotesActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.are_you_sure))
                .setPositiveButton(getString(android.R.string.yes), onClickListener)
                .setNegativeButton(getString(android.R.string.no), onClickListener)
                .show();
    }

    private void reloadNotes() {
        // Restarting loader 0 runs a new query, so the list picks up inserts and deletes made by
        // this activity.
        getLoaderManager().restartLoader(0, null, this);
    }

    private void createSampleNotes() {
        // Each call is a separate insert, and the list is reloaded once after all four.
        addNote("Matter Notes", "Matter notes helps you to organize texts scattered across social apps and the Internet by automatically saving your content on a single click!\nSave yourself from the tedious task of two step copy and paste with just a COPY.\nIt also supports Wear devices. Now use your voice to save notes on your smartwatch. Truly on-the-go note saver.");
        addNote("TO-DOs", "Buy groceries\nComplete the assignment by Monday");
        addNote("On trip next week", "A trip to New-Delhi next week with friends");
        addNote("John's Birthday", "Surprise meet in the morning. Do not forget to reach by 09:00");
        reloadNotes();
    }

    public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // EditorActivity returns RESULT_CANCELED when nothing changed, so the list is only
        // requeried after a real change.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
            reloadNotes();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent addNote = new Intent(NotesActivity.this, EditorActivity.class);
                startActivityForResult(addNote, 1001);
            }
        });

        // CursorAdapter needs an "_id" column, which the provider's fixed projection includes;
        // only the title column is shown, in tvNote.
        adapter = new SimpleCursorAdapter(this, R.layout.notes_list_item, null, new
                String[]{NoteStorage.COL_TITLE}, new int[]{R.id.tvNote}, 0);

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //Called when an item of the ListView is clicked
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                Intent editNote = new Intent(NotesActivity.this, EditorActivity.class);
                //the uri generated will be like /notes/<id>
                editNote.putExtra("Note", Uri.parse(NotesProvider.contentUri + "/" + id));
                startActivityForResult(editNote, 1001);
            }
        });

        // Uses the same loader id 0 that reloadNotes restarts.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection is fine because the provider always uses NoteStorage.PROJECTION.
        return new CursorLoader(this,
                NotesProvider.contentUri, null, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notes, menu);
        return true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so it no longer uses a cursor the loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.create_sample_data:
                createSampleNotes();
                break;

            case R.id.delete_notes:
                confirmDeleteAll();
                break;

            case R.id.help:
                Intent tutorial_intent = new Intent(this, WelcomeActivity.class);
                // This extra makes WelcomeActivity mark the next launch as a first launch, so the
                // slides show again.
                tutorial_intent.putExtra("Tutorial", true);
                startActivity(tutorial_intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
