package qualarel.matternotes;

/**
 * One row of the notes table as the watch screens use it; the content is the table's text column.
 */
public class Note {
    private final String id;
    private final String title;
    private final String content;

    public Note(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
