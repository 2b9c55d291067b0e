package qualarel.matternotes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The watch list's rows, in the phone list's row layout: each note's title, and "New note" on the
 * placeholder row, whose title is empty. The watch list passes 0 for the row layout.
 */
public class NoteListAdapter extends ArrayAdapter<Note> {

    public NoteListAdapter(Context context, int resource, List<Note> notes) {
        super(context, R.layout.notes_list_item, R.id.tvNote, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        String title = getItem(position).getTitle();
        row.setText(title.isEmpty() ? getContext().getString(R.string.new_note) : title);
        return row;
    }
}
