package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A unit of a book: its type (s1, s2, w1, w2) and its lock flag (1 is locked).
 */
public class Unit implements Serializable {
    private int id;
    private String name;
    private String type;
    private int lock;

    public Unit(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.type = cursor.getString(cursor.getColumnIndex("type"));
        this.lock = cursor.getInt(cursor.getColumnIndex("lock"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLock() {
        return lock;
    }
}
