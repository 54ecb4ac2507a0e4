package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.R;

/**
 * A four-way choice question. With meanChoice the word is shown and the buttons give meanings;
 * otherwise the meaning is shown and the buttons give words. Button tags "1" to "4" are positions
 * in the choice list, read by the activity's meanChoiceButtonClick.
 */
public class MeanChoiceLearnVocFragment extends LearnVocFragment {

    private static final int[] BUTTON_IDS = {R.id.mean_choice_button_1, R.id.mean_choice_button_2,
            R.id.mean_choice_button_3, R.id.mean_choice_button_4};

    private boolean meanChoice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mean_choice_learn_voc, container, false);
        TextView label = (TextView) view.findViewById(R.id.mean_choice_label);
        TextView question = (TextView) view.findViewById(R.id.mean_choice_question);
        label.setText(meanChoice ? R.string.learn_voc_choose_meaning : R.string.learn_voc_choose_word);
        question.setText(meanChoice ? getVocabulary().getWord() : getVocabulary().getDef());
        showChoices(view, BUTTON_IDS, meanChoice);
        return view;
    }

    public void setMeanChoice(boolean meanChoice) {
        this.meanChoice = meanChoice;
    }
}
