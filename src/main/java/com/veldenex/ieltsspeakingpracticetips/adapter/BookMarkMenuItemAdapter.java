/*
 * Supplies GeneralItemAdapter with launcher menu rows, each showing its stored icon and its stored
 * item name.
 */
package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;

import com.veldenex.ieltsspeakingpracticetips.model.BookMarkMenu;

import java.util.List;

/**
 * The bookmark lists and "your practice" on the launcher screen.
 */
public class BookMarkMenuItemAdapter extends GeneralItemAdapter<BookMarkMenu> {

    public BookMarkMenuItemAdapter(Context context, int resource, List<BookMarkMenu> data) {
        super(context, resource, data);
    }

    @Override
    protected int getIcon(int position) {
        return getItem(position).icon;
    }

    @Override
    protected CharSequence getText(int position) {
        // Shows the text given at construction, such as a bookmark title or the practice label.
        return getItem(position).itemName;
    }
}
