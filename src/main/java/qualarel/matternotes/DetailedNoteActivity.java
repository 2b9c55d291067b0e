package qualarel.matternotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.TextView;

public class DetailedNoteActivity extends WearableActivity {

    private TextView titleView;
    private TextView bodyView;
    private String noteId;

    /**
     * Closing this screen means the user lands back on the list after the delete screen finishes,
     * not on a detail view of a removed note.
     */
    public void deleteNote(View v){

        // launch the note deleting activity

        Intent i = new Intent(getApplicationContext() , DeleteNote.class);
        i.putExtra("_id" , noteId);
        startActivity(i);

        // exit the activity

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initialize the layout

        setContentView(R.layout.wearactivity_detailed_note);

        // get views

        titleView = findViewById(R.id.title);
        bodyView = findViewById(R.id.body);

        // get note

        noteId = getIntent().getStringExtra("_id");

        // The id comes from the "_id" extra set by the list.
        Note note = NoteStorage.getNote(this , noteId);

        // display note

        titleView.setText(note.getTitle());
        bodyView.setText(note.getContent());

    }
}
