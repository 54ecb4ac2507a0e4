/*
 * Bookmark record read from one database cursor row, made Serializable. The cursor constructor
 * copies the bookmark and unit columns and takes the display name from "word" or "name" depending
 * on the detail type. It always sets the bookmark icon. The vocabulary field is not filled from
 * the cursor and is only set through its setter.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

import com.veldenex.ieltsspeakingpracticetips.R;

import java.io.Serializable;

public class BookMark implements Serializable {
    private int id;
    private int unitDetailId;
    private int vocabularyId;
    private int questionId;
    private int icon;
    private String name;
    private String unitDetailType;
    private String unitType;
    private int unitId;
    private String unitName;
    private Vocabulary vocabulary;

    public BookMark() {
    }

    /**
     * Reads only the cursor's current row and never moves it, so the caller positions the cursor
     * first. The query must supply every column named here, including the aliases u_type, u_id and
     * u_name. getColumnIndex returns -1 for a column that is absent.
     */
    public BookMark(Cursor cursor) {
        this.setId(cursor.getInt(cursor.getColumnIndex("id")));
        this.setUnitDetailType(cursor.getString(cursor.getColumnIndex("type")));
        this.setUnitType(cursor.getString(cursor.getColumnIndex("u_type")));
        this.setUnitId(cursor.getInt(cursor.getColumnIndex("u_id")));
        this.setUnitName(cursor.getString(cursor.getColumnIndex("u_name")));
        // For a row of type "v" the name comes from the word column, so a vocabulary bookmark
        // shows its word. Any other type, and a null type, reads the name column instead.
        if ("v".equals(this.getUnitDetailType())) {
            this.name = cursor.getString(cursor.getColumnIndex("word"));
        } else {
            this.name = cursor.getString(cursor.getColumnIndex("name"));
        }
        this.setUnitDetailId(cursor.getInt(cursor.getColumnIndex("unit_detail_id")));
        this.setVocabularyId(cursor.getInt(cursor.getColumnIndex("vocabulary_id")));
        this.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
        // Only this constructor sets the icon, and the no-argument constructor leaves it at 0.
        this.icon = R.drawable.ic_book_mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitDetailType() {
        return unitDetailType;
    }

    public void setUnitDetailType(String unitDetailType) {
        this.unitDetailType = unitDetailType;
    }

    public int getUnitDetailId() {
        return unitDetailId;
    }

    public void setUnitDetailId(int unitDetailId) {
        this.unitDetailId = unitDetailId;
    }

    public int getVocabularyId() {
        return vocabularyId;
    }

    public void setVocabularyId(int vocabularyId) {
        this.vocabularyId = vocabularyId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Vocabulary getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(Vocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        return "Id: " + id + ", name: " + name;
    }
}
