package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldenex.ieltsspeakingpracticetips.R;

/**
 * Asks for the meaning of the word that is heard, out of up to four. Button tags "1" to "4" are
 * positions in the choice list, read by the activity's voiceMeanButtonClick.
 */
public class VoiceMeanLearnVocFragment extends LearnVocFragment {

    private static final int[] BUTTON_IDS = {R.id.voice_mean_button_1, R.id.voice_mean_button_2,
            R.id.voice_mean_button_3, R.id.voice_mean_button_4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_mean_learn_voc, container, false);
        showChoices(view, BUTTON_IDS, true);
        return view;
    }
}
