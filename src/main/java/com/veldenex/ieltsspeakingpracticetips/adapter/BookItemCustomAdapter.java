/*
 * Supplies GeneralItemAdapter with book rows: the icon is the model's stored drawable id and the
 * text is the wrapped book's name.
 */
package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;

import com.veldenex.ieltsspeakingpracticetips.model.BookModel;

import java.util.List;

/**
 * The books of the launcher screen.
 */
public class BookItemCustomAdapter extends GeneralItemAdapter<BookModel> {

    public BookItemCustomAdapter(Context context, int resource, List<BookModel> data) {
        super(context, resource, data);
    }

    @Override
    protected int getIcon(int position) {
        return getItem(position).icon;
    }

    @Override
    protected CharSequence getText(int position) {
        // The name comes from the Book inside the model, not from the model itself.
        return getItem(position).book.getName();
    }
}
