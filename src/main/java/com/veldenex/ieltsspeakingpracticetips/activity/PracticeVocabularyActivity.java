/*
 * Runs a vocabulary practice screen that first shows the word list passed in the intent, and whose
 * start turns a batch of up to five words into fragments shown one at a time in a single frame.
 * Progress is kept in a Practice record keyed by the first word's unit detail id, or -2 for
 * bookmarked words. Its start index says where each batch begins, and its status says whether view
 * fragments lead the batch. Answer handlers move on after a right answer and put the word's view
 * fragment back in after a wrong one. Running off the end shows the list again and saves progress.
 * A TextToSpeech engine created in onCreate and shut down in onDestroy reads words aloud.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.adapter.VocabularyItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.fragment.InputVoiceLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.InputWordLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.LearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.MeanChoiceLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.ShowVocListFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.ViewLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.VoiceMeanLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.model.Practice;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.model.VocabularyWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PracticeVocabularyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the word list's adapter and is only set through setAdapter, so start, bookMarkClick,
     * vocabularyClick and the end of a batch need it set before they run.
     */
    private VocabularyItemAdapter adapter;
    /**
     * Read from the intent; when true, every practice lookup and update uses unit detail id -2
     * instead of the first word's unit detail id.
     */
    private boolean isBookMark;
    /**
     * Fragment sequence for the current batch, built by start; showVocAgain inserts into it, so it
     * can grow while the batch runs.
     */
    private List<LearnVocFragment> learnVocFragments;
    /**
     * One view fragment per word of the current batch, in list order; its size is the word count
     * added to the stored start index, and showVocAgain draws fragments from it.
     */
    private List<LearnVocFragment> learnVocViewFragments;
    private ShowVocListFragment showVocListFragment;
    /**
     * Position of the shown fragment in learnVocFragments; every answer handler checks it against
     * the list bounds before casting the fragment.
     */
    private int learnFrgIndex = 0;
    private TextToSpeech textToSpeech;

    /**
     * QUEUE_FLUSH drops anything still queued or speaking, so each call replaces the previous
     * word. From API 21 the overload with a Bundle and an utterance id is used, both passed as
     * null; older versions use the three-argument form.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speak(String detail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.textToSpeech.speak(detail, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            this.textToSpeech.speak(detail, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.practice_vocabulary_view);
        setTitle(getString(R.string.practice_vocabulary_title));
        // The engine starts asynchronously; the UK locale is only set once onInit reports a status
        // other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        // Defaults to false when the extra is absent; the flag and the list from the serialized
        // wrapper both go to the list fragment, which is shown first.
        isBookMark = getIntent().getBooleanExtra("EXTRA_IS_BOOK_MARK", false);
        VocabularyWrapper vocabularyWrapper = (VocabularyWrapper) getIntent().getSerializableExtra("EXTRA_VOCABULARY");
        List<Vocabulary> vocabularies = vocabularyWrapper.getVocabularies();
        showVocListFragment = new ShowVocListFragment();
        showVocListFragment.setContext(this);
        showVocListFragment.setVocabularies(vocabularies);
        showVocListFragment.setBookMark(isBookMark);
        displayFragment(showVocListFragment);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utils.loadAdIntoLinearLayout(this, (LinearLayout) findViewById(R.id.practice_vocabulary_layout_main));

        // Slides in from the left on opening; leaving through home or back uses the matching
        // right-hand pair.
        overridePendingTransition(R.transition.trans_left_in, R.transition.trans_left_out);

        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
    }

    /**
     * Replaces whatever fills learn_voc_content_frame; the commit is scheduled rather than run at
     * once. Only view, voice input and voice meaning fragments speak their word when displayed,
     * while the choice and typed-word fragments stay silent.
     */
    public void displayFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.learn_voc_content_frame, fragment)
                .commit();
        if (fragment instanceof ViewLearnVocFragment) {
            speak(((ViewLearnVocFragment) fragment).getVocabulary().getWord());
        } else if (fragment instanceof InputVoiceLearnVocFragment) {
            speak(((InputVoiceLearnVocFragment) fragment).getVocabulary().getWord());
        } else if (fragment instanceof VoiceMeanLearnVocFragment) {
            speak(((VoiceMeanLearnVocFragment) fragment).getVocabulary().getWord());
        }

    }


    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
    }

    /**
     * Required by the listener interface but does nothing; clicks reach the public methods that
     * take a View.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Starts a batch from the adapter's words. When no practice record exists, one is inserted
     * with start index 0, the list size as total and status "start", then read back so it carries
     * its database id. Example: a new unit of 12 words gets total 12 and index 0, and its first
     * batch covers words 0 to 4, led by their view fragments.
     */
    public void start(View v) {
        Log.i("Start", "Start learning.........");
        List<Vocabulary> vocabularies = adapter.getData();
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_LEARN);
        Practice practice;
        if (isBookMark) {
            practice = Utils.getEnglishDao().getPracticeByUnitDetail(-2);
        } else {
            practice = Utils.getEnglishDao().getPracticeByUnitDetail(vocabularies.get(0).getUnitDetailId());
        }

        if (practice == null) {
            int unitDetailId = vocabularies.get(0).getUnitDetailId();
            if (isBookMark) {
                unitDetailId = -2;
            }
            Utils.getEnglishDao().insertPractice(unitDetailId, 0, vocabularies.size(), "start", Utils.dateToString(new Date()), null);
            practice = Utils.getEnglishDao().getPracticeByUnitDetail(unitDetailId);
        }
        // A done practice, or one whose start index is past a list that has shrunk since, starts
        // over. Only the stored status becomes "review". This object keeps its status, so a done
        // practice skips the view fragments on this restart.
        if ("done".equals(practice.getStatus()) || practice.getStartIndex() >= vocabularies.size()) {
            practice.setStartIndex(0);
            Utils.getEnglishDao().updateStartIndexInPractice(practice.getId(), practice.getStartIndex());
            Utils.getEnglishDao().updateStatusInPractice(practice.getId(), "review");
        }
        learnVocFragments = buildLearningFragment(practice, vocabularies);
        // Resets the position so the first fragment of the new sequence is the one shown.
        learnFrgIndex = 0;
        displayFragment(learnVocFragments.get(learnFrgIndex));
    }

    /**
     * Builds the sequence for the words from the start index up to four beyond it. Each word gets
     * one view fragment and five exercises: meaning choice, word choice, typed word, listen and
     * type, and listen and choose the meaning. A full batch of 5 words gives 25 exercises, plus 5
     * leading views when the status is "start", for 30 in all.
     */
    private List<LearnVocFragment> buildLearningFragment(Practice practice, List<Vocabulary> vocabularies) {
        List<LearnVocFragment> returnFrgViews = new ArrayList<>();
        // Returns an empty list when the start index is already past the list;
        // learnVocViewFragments then keeps its previous batch.
        if (practice.getStartIndex() >= vocabularies.size()) {
            return returnFrgViews;
        }

        List<LearnVocFragment> returnFrgLearns = new ArrayList<>();

        List<Vocabulary> multiChoices = new ArrayList<>();
        // With fewer than 5 words the list may lack other words for three distractors (3 words
        // leave only 2 others each), so extra words are fetched with a limit of 6 and the current
        // ids; the list's own words then join the pool.
        if (vocabularies.size() < 5) {
            Integer[] ids = new Integer[vocabularies.size()];
            for (int i = 0; i < vocabularies.size(); i++) {
                ids[i] = vocabularies.get(i).getId();
            }
            multiChoices = Utils.getEnglishDao().getVocabularyWithLimit(6, ids);
        }
        multiChoices.addAll(vocabularies);
        Collections.shuffle(multiChoices);
        //learn 5 words once
        for (int i = practice.getStartIndex(); i < practice.getStartIndex() + 5 && i < vocabularies.size(); i++) {
            Vocabulary vocabulary = vocabularies.get(i);


            //add view frg
            ViewLearnVocFragment viewFragment = new ViewLearnVocFragment();
            viewFragment.setVocabulary(vocabulary);
            returnFrgViews.add(viewFragment);

            //add LearnVocFragment frgs
            //mean choice 1
            List<Vocabulary> choices = new ArrayList<>();
            choices.add(vocabulary);
            for (int j = 0; j < multiChoices.size(); j++) {
                if (multiChoices.get(j).getId() != vocabulary.getId())
                    choices.add(multiChoices.get(j));
                if (choices.size() >= 4)
                    break;
            }
            // The pool is reshuffled after each use so the next exercise draws different
            // distractors. choices is shuffled so the right answer is not always first.
            Collections.shuffle(multiChoices);
            Collections.shuffle(choices);
            MeanChoiceLearnVocFragment meanChoiceFragment = new MeanChoiceLearnVocFragment();
            meanChoiceFragment.setVocabulary(vocabulary);
            meanChoiceFragment.setVocChoices(choices);
            // Both choice exercises use this class, and this flag is the only setting that differs
            // between them.
            meanChoiceFragment.setMeanChoice(true);
            returnFrgLearns.add(meanChoiceFragment);

            //mean choice 2
            choices = new ArrayList<>();
            choices.add(vocabulary);
            for (int j = 0; j < multiChoices.size(); j++) {
                if (multiChoices.get(j).getId() != vocabulary.getId())
                    choices.add(multiChoices.get(j));
                if (choices.size() >= 4)
                    break;
            }
            Collections.shuffle(multiChoices);
            Collections.shuffle(choices);
            MeanChoiceLearnVocFragment wordChoiceFragment = new MeanChoiceLearnVocFragment();
            wordChoiceFragment.setVocabulary(vocabulary);
            wordChoiceFragment.setVocChoices(choices);
            wordChoiceFragment.setMeanChoice(false);
            returnFrgLearns.add(wordChoiceFragment);

            //input word
            InputWordLearnVocFragment inputWordFragment = new InputWordLearnVocFragment();
            inputWordFragment.setVocabulary(vocabulary);
            returnFrgLearns.add(inputWordFragment);

            //listen and input word
            InputVoiceLearnVocFragment inputVoiceFragment = new InputVoiceLearnVocFragment();
            inputVoiceFragment.setVocabulary(vocabulary);
            returnFrgLearns.add(inputVoiceFragment);

            //listen and choice mean
            choices = new ArrayList<>();
            choices.add(vocabulary);
            for (int j = 0; j < multiChoices.size(); j++) {
                if (multiChoices.get(j).getId() != vocabulary.getId())
                    choices.add(multiChoices.get(j));
                if (choices.size() >= 4)
                    break;
            }
            Collections.shuffle(multiChoices);
            Collections.shuffle(choices);
            VoiceMeanLearnVocFragment voiceMeanFragment = new VoiceMeanLearnVocFragment();
            voiceMeanFragment.setVocabulary(vocabulary);
            voiceMeanFragment.setVocChoices(choices);
            returnFrgLearns.add(voiceMeanFragment);
        }

        // Copies the view fragments before returnFrgViews may be shuffled and extended, so
        // learnVocViewFragments keeps list order and holds views only.
        learnVocViewFragments = new ArrayList<>();
        learnVocViewFragments.addAll(returnFrgViews);
        Collections.shuffle(returnFrgLearns);
        //add view frg
        if ("start".equals(practice.getStatus())) {
            Collections.shuffle(returnFrgViews);
            returnFrgViews.addAll(returnFrgLearns);
            return returnFrgViews;
        } else {
            return returnFrgLearns;
        }
    }

    /**
     * The clicked view's tag is a 1-based position in the fragment's choices, so tag "3" checks
     * choices.get(2). The current fragment is cast without a type check, so it must be a
     * MeanChoiceLearnVocFragment.
     */
    public void meanChoiceButtonClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            String choice = view.getTag().toString();
            Log.i("meanChoiceButtonClick", "Click: " + choice);
            MeanChoiceLearnVocFragment meanChoiceLearnVocFragment = (MeanChoiceLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            // Right means the chosen entry has the same id as the fragment's target word.
            if (meanChoiceLearnVocFragment.getVocabulary().getId() == meanChoiceLearnVocFragment.getVocChoices().get(Integer.parseInt(choice) - 1).getId()) {
                Utils.showToastMsg(this, "Right");
                displayNextLearnFragment();
            } else {
                Utils.showToastMsg(this, "Wrong");
                showVocAgain(meanChoiceLearnVocFragment.getVocabulary().getId());
            }
        }
    }

    /**
     * Moves on without checking any answer, as used from view fragments.
     */
    public void nextFrg(View view) {
        Log.i("nextFrg", "Next: ");
        displayNextLearnFragment();
    }

    /**
     * Inserts the word's view fragment at the current index, which pushes the failed exercise one
     * place on, then steps the index back so displayNextLearnFragment lands on the inserted view.
     * Example: failing at index 7 puts the view at 7 and the exercise at 8, so the learner sees
     * the word and then retries. The sequence grows by one for each wrong answer.
     */
    private void showVocAgain(int wordID) {
        for (LearnVocFragment frg : learnVocViewFragments) {
            if (frg.getVocabulary().getId() == wordID) {
                learnVocFragments.add(learnFrgIndex, frg);
                this.learnFrgIndex--;
                displayNextLearnFragment();

                break;
            }
        }
    }

    /**
     * Running past the last fragment ends the batch. The start index grows by the number of words
     * in the batch, and the practice becomes "done" once that reaches the stored total. For
     * example, total 12 and start 10 with a 2-word batch gives 12, which marks it done; a list
     * that has grown since can take the index past the total, which marks it done too.
     */
    private void displayNextLearnFragment() {
        learnFrgIndex++;
        // In the else branch the index stays one past the end, so every handler's bounds check
        // ignores clicks until start builds a new sequence.
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            displayFragment(learnVocFragments.get(learnFrgIndex));
        } else {
            Log.i("NextLearnFragment", "Out of index");
            displayFragment(showVocListFragment);

            List<Vocabulary> vocabularies = adapter.getData();
            // bookmark practice is stored under unit detail id -2
            int unitDetailId = isBookMark ? -2 : vocabularies.get(0).getUnitDetailId();
            // The record is read again, so the stored start index is the base, including a reset
            // to 0 that start may have made.
            Practice practice = Utils.getEnglishDao().getPracticeByUnitDetail(unitDetailId);
            Utils.getEnglishDao().updateStartIndexInPractice(practice.getId(), practice.getStartIndex() + learnVocViewFragments.size());
            if (practice.getStartIndex() + learnVocViewFragments.size() >= practice.getTotal()) {
                Log.i("NextLearnFragment", "Change status practice: " + practice.getStatus() + " to: done");
                Utils.getEnglishDao().updateStatusInPractice(practice.getId(), "done");
            }
        }
    }

    public void wordInputHintClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            InputWordLearnVocFragment f = (InputWordLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            Utils.showToastMsg(this, f.getVocabulary().getWord());
        }
    }

    /**
     * The speaker button on the typed-word exercise reads the target word aloud; the hint button
     * above shows it as a toast instead.
     */
    public void wordInputVoiceHintClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            InputWordLearnVocFragment f = (InputWordLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            speak(f.getVocabulary().getWord());
        }
    }

    /**
     * Compares the typed text with the word, ignoring case. A wrong answer clears the field and
     * shows the word's view fragment again before the retry.
     */
    public void wordInputCheckClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            InputWordLearnVocFragment f = (InputWordLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            if (f.getVocabulary().getWord().equalsIgnoreCase(f.getEditText().getText().toString())) {
                Utils.showToastMsg(this, "Right");
                displayNextLearnFragment();
            } else {
                Utils.showToastMsg(this, "Wrong");
                f.getEditText().setText("");
                showVocAgain(f.getVocabulary().getId());
            }
        }
    }

    public void voiceInputPlayClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            InputVoiceLearnVocFragment f = (InputVoiceLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            speak(f.getVocabulary().getWord());
        }
    }

    public void voiceInputHintClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            InputVoiceLearnVocFragment f = (InputVoiceLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            Utils.showToastMsg(this, f.getVocabulary().getWord());
        }
    }

    /**
     * Same check as wordInputCheckClick, but the current fragment must be an
     * InputVoiceLearnVocFragment.
     */
    public void voiceInputCheckClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            InputVoiceLearnVocFragment f = (InputVoiceLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            if (f.getVocabulary().getWord().equalsIgnoreCase(f.getEditText().getText().toString())) {
                Utils.showToastMsg(this, "Right");
                displayNextLearnFragment();
            } else {
                Utils.showToastMsg(this, "Wrong");
                f.getEditText().setText("");
                showVocAgain(f.getVocabulary().getId());
            }
        }
    }

    public void voiceMeanPlayClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            VoiceMeanLearnVocFragment f = (VoiceMeanLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            speak(f.getVocabulary().getWord());
        }
    }

    /**
     * Same rule as meanChoiceButtonClick: the tag is a 1-based position in the voice meaning
     * fragment's choices.
     */
    public void voiceMeanButtonClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            String choice = view.getTag().toString();
            Log.i("voiceMeanButtonClick", "Click: " + choice);
            VoiceMeanLearnVocFragment vmf = (VoiceMeanLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            if (vmf.getVocabulary().getId() == vmf.getVocChoices().get(Integer.parseInt(choice) - 1).getId()) {
                Utils.showToastMsg(this, "Right");
                displayNextLearnFragment();
            } else {
                Utils.showToastMsg(this, "Wrong");
                showVocAgain(vmf.getVocabulary().getId());
            }
        }
    }

    /**
     * The tag is the row's position in the adapter's data. The row's icon doubles as its bookmark
     * state: ic_no_book_mark means the word is inserted into the bookmarks and the icon flipped,
     * while any other icon removes it. notifyDataSetChanged then redraws the row with the new
     * icon.
     */
    public void bookMarkClick(View view) {
        String tag = view.getTag().toString();
        int tagInt = Integer.parseInt(tag);
        //add to or remove from book mark

        if (adapter.getData().get(tagInt).getIcon() == R.drawable.ic_no_book_mark) {
            Utils.getEnglishDao().insertVocIntoBookMark(adapter.getData().get(tagInt));
            adapter.getData().get(tagInt).setIcon(R.drawable.ic_book_mark);
            Toast.makeText(getApplicationContext(), "Bookmark successfully", Toast.LENGTH_SHORT).show();
        } else {
            Utils.getEnglishDao().deleteVocInBookMark(adapter.getData().get(tagInt));
            adapter.getData().get(tagInt).setIcon(R.drawable.ic_no_book_mark);
            Toast.makeText(getApplicationContext(), "remove from Bookmark successfully", Toast.LENGTH_SHORT).show();
        }
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens EditVocabularyActivity for the word in the tagged row, passing its unit detail id and
     * its own id.
     */
    public void vocabularyClick(View view) {
        Log.i("vocabularyClick", "vocabularyClick: " + view.getTag().toString());
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
        String tag = view.getTag().toString();
        int tagInt = Integer.parseInt(tag);

        Vocabulary vocabulary = adapter.getData().get(tagInt);
        Intent intent = new Intent(PracticeVocabularyActivity.this, EditVocabularyActivity.class);
        intent.putExtra("EXTRA_UNIT_DETAIL_ID", vocabulary.getUnitDetailId());
        intent.putExtra("EXTRA_VOCABULARY_ID", vocabulary.getId());
        startActivity(intent);
    }

    public VocabularyItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(VocabularyItemAdapter adapter) {
        this.adapter = adapter;
    }
}
