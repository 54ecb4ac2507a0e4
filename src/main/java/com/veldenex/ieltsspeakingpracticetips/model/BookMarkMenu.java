/*
 * Holds an icon resource id and a label for one bookmark menu entry.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

public class BookMarkMenu {
    public int icon;
    public String itemName;

    public BookMarkMenu(int icon, String itemName) {
        this.icon = icon;
        this.itemName = itemName;
    }
}
