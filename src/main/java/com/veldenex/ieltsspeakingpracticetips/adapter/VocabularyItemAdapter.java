package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;

import java.util.List;

/**
 * The words of a vocabulary practice. The row layout sends a tap on the bookmark icon to
 * bookMarkClick and one on the word to vocabularyClick, both tagged with the row's position.
 */
public class VocabularyItemAdapter extends GeneralItemAdapter<Vocabulary> {

    public VocabularyItemAdapter(Context context, int resource, List<Vocabulary> data) {
        super(context, resource, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.general_item_icon).setTag(position);
        row.findViewById(R.id.general_item_text).setTag(position);
        return row;
    }

    @Override
    protected int getIcon(int position) {
        return getItem(position).getIcon();
    }

    @Override
    protected CharSequence getText(int position) {
        Vocabulary vocabulary = getItem(position);
        return vocabulary.getWord() + ": " + vocabulary.getDef();
    }
}
