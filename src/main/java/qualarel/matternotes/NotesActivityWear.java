/*
 * Lists saved notes with a blank placeholder Note in row 0 that starts speech input for a new
 * note, while tapping any other row opens DetailedNoteActivity with that note's id in the "_id"
 * extra. Recognized speech returns through onActivityResult under request code 1101, gets a title
 * and is saved. refreshNotes rebuilds the adapter from NoteStorage on create, on resume and after
 * each save.
 */
package qualarel.matternotes;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class NotesActivityWear extends WearableActivity {

    private ListView listView;

    private void startSpeechInput(){

        // start speech recognizer activity

        Intent speechInputIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechInputIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL , RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechInputIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "What's the note?");

        // 1101 is the code onActivityResult checks to pick out this request's result.
        startActivityForResult(speechInputIntent, 1101);
    }

    private void refreshNotes(){

        // get ArrayList of all the notes

        ArrayList<Note> notes = NoteStorage.getNotes(this);
        // The blank Note at index 0 is the placeholder row that onItemClick treats as the add-note
        // button, so real notes start at position 1.
        notes.add(0, new Note("" ,"" , ""));

        // set the new note adapter to the list view

        listView.setAdapter(new NoteListAdapter(this, 0, notes));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // get the recognized speech text

            List<String> results = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first result is the recognizer's best match.
            String note = results.get(0);

            // get title

            String title;

            int newLinePosition = note.indexOf("\n");

            if (newLinePosition != -1){
                title = note.substring(0 , newLinePosition);
            }
            else{
                int maxTitleLength = 15;
                // Without a line break, the first 15 characters become the title with "..."
                // appended, e.g. "buy milk and eggs today" gives "buy milk and eg..."; a shorter
                // note is kept whole but still gets "...".
                title = note.substring(0 , (note.length() < maxTitleLength ? note.length() : maxTitleLength)) + "...";
            }

            // save the note

            NoteStorage.saveNote(this , new Note(null , title ,note));

            // show confirmation

            NoteStorage.showMessage(this, "Note saved");

            // refresh notes

            refreshNotes();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initialize the layout

        setContentView(R.layout.wearactivity_main);

        // get views

        listView = findViewById(R.id.list);

        // add click listener for list

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0){

                    // start speech input activity

                    startSpeechInput();

                    // refresh list

                    refreshNotes();

                }
                else{

                    // get the note

                    Note note = (Note)parent.getItemAtPosition(position);

                    Intent i = new Intent(getApplicationContext(), DetailedNoteActivity.class);
                    i.putExtra("_id" , note.getId());

                    startActivity(i);

                }
            }
        });

        // refresh notes

        refreshNotes();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume makes the list reflect deletions done in the detail and delete
        // screens.
        refreshNotes();
    }
}
