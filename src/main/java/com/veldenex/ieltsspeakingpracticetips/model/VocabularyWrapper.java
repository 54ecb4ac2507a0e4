package com.veldenex.ieltsspeakingpracticetips.model;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a vocabulary list as a single Serializable Intent extra.
 */
public class VocabularyWrapper implements Serializable {
    private List<Vocabulary> vocabularies;

    public VocabularyWrapper(List<Vocabulary> vocabularies) {
        this.vocabularies = vocabularies;
    }

    public List<Vocabulary> getVocabularies() {
        return vocabularies;
    }
}
