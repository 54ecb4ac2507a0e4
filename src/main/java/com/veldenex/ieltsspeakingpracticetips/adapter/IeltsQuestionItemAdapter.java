package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;
import android.text.Html;

import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;

import java.util.List;

/**
 * Each question fills two rows: the first shows the question with its bookmark icon, the second
 * its sample answer.
 */
public class IeltsQuestionItemAdapter extends GeneralItemAdapter<IeltsQuestion> {

    public IeltsQuestionItemAdapter(Context context, int resource, List<IeltsQuestion> data) {
        super(context, resource, data);
    }

    @Override
    protected int getIcon(int position) {
        return position % 2 == 0 ? getItem(position).getIcon() : 0;
    }

    @Override
    protected CharSequence getText(int position) {
        IeltsQuestion iq = getItem(position);
        return position % 2 == 0 ? Html.fromHtml("<b>" + iq.getName() + "</b>") : Html.fromHtml(iq.getAnswer());
    }
}
