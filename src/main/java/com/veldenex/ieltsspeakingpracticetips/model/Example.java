/*
 * Holds one example sentence, built either from explicit values or from a cursor's id, sentence
 * and vocabulary_id columns; only the sentence has a getter.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * An example sentence of a vocabulary entry.
 */
public class Example implements Serializable {
    private int id;
    private String sentence;
    private int vocabularyId;

    public Example(int id, String sentence, int vocabularyId) {
        this.id = id;
        this.sentence = sentence;
        this.vocabularyId = vocabularyId;
    }

    /**
     * The cursor must sit on a row that holds all three columns.
     */
    public Example(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("sentence")),
                cursor.getInt(cursor.getColumnIndex("vocabulary_id")));
    }

    public String getSentence() {
        return sentence;
    }
}
