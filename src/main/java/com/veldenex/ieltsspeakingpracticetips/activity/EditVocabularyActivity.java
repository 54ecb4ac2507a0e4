/*
 * Edits one word of a unit detail through the DAO from Utils. onCreate either loads the word named
 * by the vocabulary id extra and fills the four fields, or builds a blank word with id -1 tied to
 * the unit detail extra and hides the delete button. The two click handlers then write that same
 * object back, or remove its row, and close the screen.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

/**
 * Adds a word to the unit detail EXTRA_UNIT_DETAIL_ID, or, with EXTRA_VOCABULARY_ID too, edits or
 * deletes that word.
 */
public class EditVocabularyActivity extends BaseActivity {

    /**
     * The word on screen, set in onCreate and not null afterwards, since a missing id or a lookup
     * that yields null falls back to a new blank word.
     */
    private Vocabulary vocabulary;
    private EditText wordEditText;
    private EditText typeEditText;
    private EditText defEditText;
    private EditText noteEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_vocabulary_view);
        wordEditText = (EditText) findViewById(R.id.edit_vocabulary_word);
        typeEditText = (EditText) findViewById(R.id.edit_vocabulary_type);
        defEditText = (EditText) findViewById(R.id.edit_vocabulary_def);
        noteEditText = (EditText) findViewById(R.id.edit_vocabulary_note);

        // -1 means no word was passed; any other id is looked up, and a null result is treated as
        // an add.
        int vocabularyId = getIntent().getIntExtra(Const.EXTRA_VOCABULARY_ID, -1);
        if (vocabularyId != -1) {
            vocabulary = Utils.getEnglishDao().getVocabularyById(vocabularyId);
        }
        if (vocabulary == null) {
            // An id of -1 makes insertVoc add a new row.
            vocabulary = new Vocabulary();
            vocabulary.setId(-1);
            // Without EXTRA_UNIT_DETAIL_ID the new word gets unit detail -1.
            vocabulary.setUnitDetailId(getIntent().getIntExtra(Const.EXTRA_UNIT_DETAIL_ID, -1));
            setTitle(getString(R.string.add_vocabulary_title));
            // A new word has no stored row to delete, so its button is removed from the layout.
            findViewById(R.id.edit_vocabulary_delete).setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.edit_vocabulary_title));
            wordEditText.setText(vocabulary.getWord());
            typeEditText.setText(vocabulary.getType());
            defEditText.setText(vocabulary.getDef());
            noteEditText.setText(vocabulary.getNote());
        }
        Utils.loadAdIntoLinearLayout(this, (LinearLayout) findViewById(R.id.edit_vocabulary_layout_main));
    }

    public void saveVocabularyClick(View view) {
        // Each field is trimmed before saving, so " run " is stored as "run"; empty fields are
        // saved as empty strings, not rejected.
        vocabulary.setWord(wordEditText.getText().toString().trim());
        vocabulary.setType(typeEditText.getText().toString().trim());
        vocabulary.setDef(defEditText.getText().toString().trim());
        vocabulary.setNote(noteEditText.getText().toString().trim());
        // One call serves both adding and editing; which one happens depends on the id that
        // onCreate set.
        Utils.getEnglishDao().insertVoc(vocabulary);
        Utils.showToastMsg(this, "Save successfully");
        finish();
    }

    public void deleteVocabularyClick(View view) {
        // Reached only for a loaded word, because onCreate hides this button when adding.
        Utils.getEnglishDao().deleteVocabulary(vocabulary.getId());
        Utils.showToastMsg(this, "Delete successfully");
        finish();
    }
}
