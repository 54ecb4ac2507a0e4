/*
 * Wraps a list of IeltsQuestion in one Serializable object so the list can be stored as a single
 * value. The list is held by reference and not copied.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

import java.io.Serializable;
import java.util.List;

public class IeltsQuestionWrapper implements Serializable {
    private List<IeltsQuestion> ieltsQuestions;

    public IeltsQuestionWrapper(List<IeltsQuestion> ieltsQuestions) {
        this.ieltsQuestions = ieltsQuestions;
    }

    public List<IeltsQuestion> getIeltsQuestions() {
        return ieltsQuestions;
    }

    public void setIeltsQuestions(List<IeltsQuestion> ieltsQuestions) {
        this.ieltsQuestions = ieltsQuestions;
    }
}
