package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.R;

/**
 * Shows a word in full (definition, note and examples) with a button to go on, handled by the
 * activity's nextFrg.
 */
public class ViewLearnVocFragment extends LearnVocFragment {

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_learn_voc, container, false);
        TextView textView = (TextView) view.findViewById(R.id.view_learn_voc_text);
        textView.setText(Html.fromHtml(getVocabulary().getHTML()));
        return view;
    }
}
