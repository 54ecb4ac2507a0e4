package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;
import android.text.Html;

import com.veldenex.ieltsspeakingpracticetips.model.Practice;

import java.util.List;

/**
 * The saved practices, each with its icon and its progress and date as HTML.
 */
public class ShowPracticeItemAdapter extends GeneralItemAdapter<Practice> {

    public ShowPracticeItemAdapter(Context context, int resource, List<Practice> data) {
        super(context, resource, data);
    }

    @Override
    protected int getIcon(int position) {
        return getItem(position).getIcon();
    }

    @Override
    protected CharSequence getText(int position) {
        return Html.fromHtml(getItem(position).getHTML());
    }
}
