/*
 * Supplies GeneralItemAdapter with bookmark rows, each showing the icon and name held by its
 * BookMark.
 */
package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;

import com.veldenex.ieltsspeakingpracticetips.model.BookMark;

import java.util.List;

/**
 * The bookmarks of one type, each with its icon and name.
 */
public class ShowBookMarkItemAdapter extends GeneralItemAdapter<BookMark> {

    public ShowBookMarkItemAdapter(Context context, int resource, List<BookMark> data) {
        super(context, resource, data);
    }

    @Override
    protected int getIcon(int position) {
        // The icon comes from each bookmark, not from a fixed drawable.
        return getItem(position).getIcon();
    }

    @Override
    protected CharSequence getText(int position) {
        return getItem(position).getName();
    }
}
