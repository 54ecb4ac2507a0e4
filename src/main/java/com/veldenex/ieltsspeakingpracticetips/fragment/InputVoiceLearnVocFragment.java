package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldenex.ieltsspeakingpracticetips.R;

/**
 * Asks for the word that is heard to be typed. The activity speaks the word, gives the hint and
 * checks the typed text.
 */
public class InputVoiceLearnVocFragment extends LearnVocFragment {

    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_voice_learn_voc, container, false);
        editText = (EditText) view.findViewById(R.id.input_voice_edit);
        return view;
    }

    public EditText getEditText() {
        return editText;
    }
}
