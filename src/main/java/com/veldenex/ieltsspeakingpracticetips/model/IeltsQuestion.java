/*
 * A question row read from a cursor, whose b_id column sets the first bookmark icon; setIcon lets
 * callers switch that icon afterwards.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

import com.veldenex.ieltsspeakingpracticetips.R;

import java.io.Serializable;

/**
 * A question with its sample answer; writing 1 questions also name their chart image.
 */
public class IeltsQuestion implements Serializable {
    private int id;
    private String name;
    private String answer;
    /**
     * Kept as read; getString returns null when the column is null.
     */
    private String image;
    private int unitDetailId;
    private int icon;

    public IeltsQuestion(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.answer = cursor.getString(cursor.getColumnIndex("answer"));
        this.image = cursor.getString(cursor.getColumnIndex("image"));
        // The cursor must also carry a b_id column beside the question's own columns, since the
        // icon is chosen from it below.
        this.unitDetailId = cursor.getInt(cursor.getColumnIndex("unit_detail_id"));
        // A b_id of zero or less (null) means the question has no bookmark.
        if (cursor.getInt(cursor.getColumnIndex("b_id")) <= 0) {
            this.icon = R.drawable.ic_no_book_mark;
        } else {
            this.icon = R.drawable.ic_book_mark;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImage() {
        return image;
    }

    public int getUnitDetailId() {
        return unitDetailId;
    }

    /**
     * Returns a drawable resource id, either ic_book_mark or ic_no_book_mark unless setIcon has
     * replaced it.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * Changes only this object's icon; nothing here writes to the database.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }
}
