package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeVocabularyActivity;

/**
 * Shows a meaning and asks for the word to be typed. The listen button is shown only in
 * PracticeVocabularyActivity, the one activity that handles wordInputVoiceHintClick.
 */
public class InputWordLearnVocFragment extends LearnVocFragment {

    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_word_learn_voc, container, false);
        editText = (EditText) view.findViewById(R.id.input_word_edit);
        ((TextView) view.findViewById(R.id.input_word_mean)).setText(getVocabulary().getDef());
        if (!(getActivity() instanceof PracticeVocabularyActivity)) {
            view.findViewById(R.id.input_word_voice_hint).setVisibility(View.GONE);
        }
        return view;
    }

    public EditText getEditText() {
        return editText;
    }
}
