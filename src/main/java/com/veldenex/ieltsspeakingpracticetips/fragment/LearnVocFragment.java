package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.support.v4.app.Fragment;

import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;

/**
 * Base of the vocabulary learning fragments, holding the word being learnt. The word is set
 * before the fragment is shown.
 */
public class LearnVocFragment extends Fragment {

    private Vocabulary vocabulary;

    public Vocabulary getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(Vocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }
}
