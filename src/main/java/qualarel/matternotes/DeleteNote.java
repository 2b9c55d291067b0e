/*
 * Shows a two-second cancellable countdown, then deletes the note whose id arrives in the "_id"
 * extra once the countdown runs out. Tapping the countdown before then cancels instead. Either
 * path shows a message and closes the activity.
 */
package qualarel.matternotes;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.View;

public class DeleteNote extends WearableActivity implements DelayedConfirmationView.DelayedConfirmationListener{

    DelayedConfirmationView confirmationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wearactivity_delete_note);
        confirmationView = findViewById(R.id.delayed_confirm);
        confirmationView.setListener(this);
        // 2000 ms gives the user two seconds to tap and cancel before onTimerFinished deletes the
        // note.
        confirmationView.setTotalTimeMs(2000);
        confirmationView.start();
    }

    @Override
    public void onTimerFinished(View view) {

        // delete the note

        NoteStorage.deleteNote(this , getIntent().getStringExtra("_id"));

        NoteStorage.showMessage(this , "Deleted");

        // quit the activity

        finish();

    }

    @Override
    public void onTimerSelected(View view) {

        NoteStorage.showMessage(this , "Cancelled");

        confirmationView.reset();

        // quit the activity

        finish();

    }
}
