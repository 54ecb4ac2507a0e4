package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;

import java.util.List;

/**
 * Base of the vocabulary learning fragments, holding the word being learnt and, for the choice
 * questions, its choices. Both are set before the fragment is shown.
 */
public class LearnVocFragment extends Fragment {

    private Vocabulary vocabulary;
    private List<Vocabulary> vocChoices;

    /**
     * Writes the choices' meanings, or their words, on the buttons; buttons past the number of
     * choices are hidden.
     */
    protected void showChoices(View view, int[] buttonIds, boolean meanings) {
        for (int i = 0; i < buttonIds.length; i++) {
            Button button = (Button) view.findViewById(buttonIds[i]);
            if (i < vocChoices.size()) {
                Vocabulary choice = vocChoices.get(i);
                button.setText(meanings ? choice.getDef() : choice.getWord());
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    public Vocabulary getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(Vocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }

    public List<Vocabulary> getVocChoices() {
        return vocChoices;
    }

    public void setVocChoices(List<Vocabulary> vocChoices) {
        this.vocChoices = vocChoices;
    }
}
