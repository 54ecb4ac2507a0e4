/*
 * Lists the given words with a VocabularyItemAdapter inside a ListView. The caller sets the
 * context and the word list before the view is built; onCreateView casts that context to
 * PracticeVocabularyActivity, so any other context fails there, and hands it the new adapter.
 */
package com.veldenex.ieltsspeakingpracticetips.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeVocabularyActivity;
import com.veldenex.ieltsspeakingpracticetips.adapter.VocabularyItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;

import java.util.List;

/**
 * Lists the words to practise with a button to start, handled by the activity's start. Each new
 * view hands its adapter to the PracticeVocabularyActivity given as context.
 */
public class ShowVocListFragment extends Fragment {

    private Context context;
    private List<Vocabulary> vocabularies;
    private boolean bookMark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_voc_list, container, false);
        // Rows use the stored context rather than getActivity, with the vocabulary_item_row
        // layout.
        VocabularyItemAdapter adapter = new VocabularyItemAdapter(context, R.layout.vocabulary_item_row, vocabularies);
        ((ListView) view.findViewById(R.id.show_voc_list_view)).setAdapter(adapter);
        ((PracticeVocabularyActivity) context).setAdapter(adapter);
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVocabularies(List<Vocabulary> vocabularies) {
        this.vocabularies = vocabularies;
    }

    public void setBookMark(boolean bookMark) {
        this.bookMark = bookMark;
    }
}
