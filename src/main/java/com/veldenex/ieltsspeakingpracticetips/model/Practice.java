/*
 * Practice session record: progress given as startIndex out of total, a status, a date and an
 * audio value, plus unit details when the query joined them. The cursor constructor fills the
 * fields from the current row and always sets the practice icon. getHTML turns a record into a
 * two-part HTML snippet: a title line, then an optional red percentage followed by the date in
 * blue.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import android.database.Cursor;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.io.Serializable;
import java.util.Date;

public class Practice implements Serializable {
    private int id;
    private int unitDetailId;
    private int startIndex;
    private int total;
    private String status;
    private Date date;
    private String audio;
    private String unitName;
    private String unitDetailType;
    private String unitType;
    private int icon;

    public Practice() {
    }

    /**
     * Reads the current row without moving the cursor. The unit columns are optional. If u_name is
     * absent its index is -1 and the name and both type fields stay null, so one constructor
     * serves queries with or without the unit join. If u_name is present, ud_type and u_type must
     * be present too.
     */
    public Practice(Cursor cursor) {
        this.setId(cursor.getInt(cursor.getColumnIndex("id")));
        this.setUnitDetailId(cursor.getInt(cursor.getColumnIndex("unit_detail_id")));
        this.setStartIndex(cursor.getInt(cursor.getColumnIndex("start_index")));
        this.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
        this.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        // The stored text is parsed with Utils.stringToDate, and getHTML formats it back with
        // Utils.dateToString.
        this.setDate(Utils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
        this.setAudio(cursor.getString(cursor.getColumnIndex("audio")));
        int columnIndex = cursor.getColumnIndex("u_name");
        if (columnIndex >= 0) {
            this.setUnitName(cursor.getString(columnIndex));
            this.setUnitDetailType(cursor.getString(cursor.getColumnIndex("ud_type")));
            this.setUnitType(cursor.getString(cursor.getColumnIndex("u_type")));
        }
        this.setIcon(R.drawable.ic_practice);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitDetailId() {
        return unitDetailId;
    }

    public void setUnitDetailId(int unitDetailId) {
        this.unitDetailId = unitDetailId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getUnitDetailType() {
        return unitDetailType;
    }

    public void setUnitDetailType(String unitDetailType) {
        this.unitDetailType = unitDetailType;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getHTML() {
        StringBuilder sb = new StringBuilder();
        // A unitDetailId of -2 gets the fixed title "Book mark" instead of a unit name and type.
        if (this.unitDetailId == -2) {
            sb.append("Book mark" + "<br/>");
        } else {
            String suffix = "";
            // Example: unitName "Unit 3" with type "qasp1" gives "Unit 3<b>(Speaking 1)</b><br/>".
            // A type other than v, qasp1 or qasp2 adds no suffix.
            if ("v".equals(this.unitDetailType)) {
                suffix = "<b>(Vocabulary)</b>";
            } else if ("qasp1".equals(this.unitDetailType)) {
                suffix = "<b>(Speaking 1)</b>";
            } else if ("qasp2".equals(this.unitDetailType)) {
                suffix = "<b>(Speaking 2)</b>";
            }
            sb.append(this.unitName + suffix + "<br/>");
        }
        // A total of -1 shows only the date. Otherwise the percentage is computed in doubles and
        // rounded, so 2 of 3 gives 66.67 and shows 67%, where integer division would have given
        // 66.
        if (this.total != -1) {
            sb.append("<b>" + "<font color='red'>" + Math.round(this.startIndex * 100.0 / this.total) + "% </font>"
                    + "<font color='#0080ff'>" + Utils.dateToString(this.date) + "</font>" + "</b>");
        } else {
            sb.append("<b>" + "<font color='#0080ff'>" + Utils.dateToString(this.date) + "</font>" + "</b>");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Practice: " + this.id + ", unitDetailId: " + unitDetailId;
    }
}
