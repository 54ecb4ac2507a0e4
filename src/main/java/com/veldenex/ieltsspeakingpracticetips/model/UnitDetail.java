/*
 * A unit detail row, either read from a cursor or built empty and then filled through its setters.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

/**
 * One part of a unit: its questions (qasp1, qasp2, qaw1, qaw2) or its vocabulary (v).
 */
public class UnitDetail {
    private int id;
    private String name;
    private String type;
    private int unitId;

    /**
     * Leaves id and unitId at 0 and name and type null until the setters fill them.
     */
    public UnitDetail() {
    }

    /**
     * The cursor must be on a row holding id, name, type and unit_id columns.
     */
    public UnitDetail(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.type = cursor.getString(cursor.getColumnIndex("type"));
        this.unitId = cursor.getInt(cursor.getColumnIndex("unit_id"));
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Read from the unit_id column, so it holds the id of the unit this part belongs to.
     */
    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
