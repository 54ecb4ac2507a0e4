package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

/**
 * A book row. Negative ids are the fixed tip entries listed beside the real books.
 */
public class Book {
    private int id;
    private String name;

    public Book(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Book: " + id + ", name: " + name;
    }
}
