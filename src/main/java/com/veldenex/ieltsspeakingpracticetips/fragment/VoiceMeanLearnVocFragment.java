package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;

import java.util.List;

/**
 * Asks for the meaning of the word that is heard, out of up to four. Button tags "1" to "4" are
 * positions in the choice list, read by the activity's voiceMeanButtonClick.
 */
public class VoiceMeanLearnVocFragment extends LearnVocFragment {

    private static final int[] BUTTON_IDS = {R.id.voice_mean_button_1, R.id.voice_mean_button_2,
            R.id.voice_mean_button_3, R.id.voice_mean_button_4};

    private List<Vocabulary> vocChoices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_mean_learn_voc, container, false);
        // Buttons past the number of choices are hidden, all of them when the choices are lost.
        int count = vocChoices == null ? 0 : vocChoices.size();
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = (Button) view.findViewById(BUTTON_IDS[i]);
            if (i < count) {
                button.setText(vocChoices.get(i).getDef());
            } else {
                button.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public List<Vocabulary> getVocChoices() {
        return vocChoices;
    }

    public void setVocChoices(List<Vocabulary> vocChoices) {
        this.vocChoices = vocChoices;
    }
}
