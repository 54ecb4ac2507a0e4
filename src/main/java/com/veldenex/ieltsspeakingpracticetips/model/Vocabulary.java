/*
 * Vocabulary entry together with its example sentences, built from a cursor over rows grouped by
 * vocabulary id, with one row per example. The constructor reads the entry's own fields from the
 * current row, changes "#" back to apostrophes and picks the bookmark or no-bookmark icon. It then
 * walks forward through the rows with the same id, collecting examples. getHTML renders the word,
 * type, definition, note and examples as HTML lines.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

import com.veldenex.ieltsspeakingpracticetips.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vocabulary implements Serializable {
    private int id;
    private int unitDetailId;
    private String type;
    private String word;
    private String def;
    private String note;
    /**
     * Stays -1 unless the cursor constructor or setIcon replaces it.
     */
    private int icon = -1;
    private List<Example> examples;

    public Vocabulary() {

    }

    /**
     * The cursor must sit on the entry's first row, with all rows for one id next to each other.
     * Afterwards the cursor rests on the next entry's first row or past the end. A caller building
     * several entries should therefore start each one from that spot, without an extra moveToNext.
     */
    public Vocabulary(Cursor cursor) {
        this.setId(cursor.getInt(cursor.getColumnIndex("id")));
        this.setWord(cursor.getString(cursor.getColumnIndex("word")));
        this.setUnitDetailId(cursor.getInt(cursor.getColumnIndex("unit_detail_id")));
        this.setType(cursor.getString(cursor.getColumnIndex("type")));
        this.setDef(cursor.getString(cursor.getColumnIndex("def")));
        // Stored text keeps apostrophes as "#", so a stored "don#t" comes back as "don't". A null
        // definition or note is left null.
        if (this.def != null) {
            this.setDef(this.def.replace("#", "'"));
        }
        this.setNote(cursor.getString(cursor.getColumnIndex("note")));
        if (this.note != null) {
            this.setNote(this.note.replace("#", "'"));
        }
        int bookMarkId = cursor.getInt(cursor.getColumnIndex("b_id"));
        // A b_id of zero or less shows the no-bookmark icon, and any positive id shows the
        // bookmark icon.
        if (bookMarkId <= 0) {
            this.icon = R.drawable.ic_no_book_mark;
        } else {
            this.icon = R.drawable.ic_book_mark;
        }
        // Collect the example rows that follow for this vocabulary id
        this.examples = new ArrayList<>();
        // The first pass reads the entry's own row, so that row's sentence becomes the first
        // example. The loop stops when the id changes or the cursor passes the last row.
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            if (this.id != id) {
                break;
            }
            String sentence = cursor.getString(cursor.getColumnIndex("sentence"));
            // A null sentence means the row has no example. The cursor still steps past that row
            // before stopping, so the next entry starts on the following row.
            if (sentence == null) {
                cursor.moveToNext();
                break;
            }
            sentence = sentence.replace("#", "'");
            int exId = cursor.getInt(cursor.getColumnIndex("ex_id"));
            int vocId = cursor.getInt(cursor.getColumnIndex("vocabulary_id"));
            Example e = new Example(exId, sentence, vocId);
            this.examples.add(e);
            cursor.moveToNext();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUnitDetailId() {
        return unitDetailId;
    }

    public void setUnitDetailId(int unitDetailId) {
        this.unitDetailId = unitDetailId;
    }

    public List<Example> getExamples() {
        return examples;
    }

    public void setExamples(List<Example> examples) {
        this.examples = examples;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getHTML() {
        StringBuilder sb = new StringBuilder();
        String type = " : ";
        // Example: word "run", type "v", def "move fast" gives "<b>run</b> (v): move fast<br/>". A
        // null or empty type gives "<b>run</b> : move fast<br/>".
        if (this.getType() != null && this.getType().length() > 0) {
            type = " (" + this.getType() + "): ";
        }
        sb.append("<b>" + this.getWord() + "</b>" + type + this.getDef() + "<br/>\n");
        // A note that is only whitespace is left out.
        if (this.getNote() != null && this.getNote().trim().length() > 0) {
            sb.append("<b>Note: </b>" + this.getNote() + "<br/>\n");
        }
        // The list is filled by the cursor constructor. After the no-argument constructor,
        // setExamples must be called before this runs.
        List<Example> examples = this.getExamples();
        if (examples.size() > 0) {
            for (Example e : examples) {
                sb.append(" - " + e.getSentence() + "<br/>\n");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Voc id: " + id + ", word: " + word + ", type: " + type;
    }
}
