package com.veldenex.ieltsspeakingpracticetips.activity;

import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.fragment.InputWordLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.LearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.MeanChoiceLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.fragment.ViewLearnVocFragment;
import com.veldenex.ieltsspeakingpracticetips.model.Practice;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.model.VocabularyWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity on vocabulary learning
 *
 */
public class LearnVocActivity extends AppCompatActivity {

    // Index value for current displaying fragment in learnVocFragments
    private int learnFrgIndex = 0;
    // Collection of fragments for learning
    private List<LearnVocFragment> learnVocFragments;
    // Collection of fragments to show vocabulary only
    private List<LearnVocFragment> learnVocViewFragments;
    // Pronounce an vocabulary
    TextToSpeech textToSpeech;

    /**
     * Build learning fragments,
     * Create the first fragment and display it,
     * Save learning fragments to list for later retrieve
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_voc_view);
        // Set title for action bar
        setTitle(getString(R.string.learn_voc_title));

        // Get VocabularyWrapper object from intent
        VocabularyWrapper vocabularyWrapper = (VocabularyWrapper)
                getIntent().getSerializableExtra("EXTRA_VOCABULARY");
        // The intent must carry a VocabularyWrapper with at least one vocabulary, because the
        // first item's unit detail id identifies the practice unit.
        List<Vocabulary> list = vocabularyWrapper.getVocabularies();

        // Check database for practice unit
        Practice practice = Utils.getEnglishDao().getPracticeByUnitDetail(list.get(0).getUnitDetailId());
        // A new unit gets a Practice row with start index 0, the list size and status "start". It
        // is then read back so the row id from the database is available.
        if (practice == null) {
            // Add activity log to Practice table
            Utils.getEnglishDao().
                    insertPractice(list.get(0).getUnitDetailId(), 0, list.size(), "start", Utils.dateToString(new Date()), null);

            // Get Practice object from DB
            practice = Utils.getEnglishDao().getPracticeByUnitDetail(list.get(0).getUnitDetailId());
        }

        // To pronounce a vocabulary
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The UK locale is set only after the engine initialises successfully. Words
                // spoken before that may not be heard.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        // Building the fragments also writes the advanced start index to the database, so each
        // launch of this activity moves through the next batch of words.
        learnVocFragments = buildLearningFragment(practice, list);
        learnFrgIndex = 0;
        // Nothing left to learn when all vocabularies were already practised
        if (!learnVocFragments.isEmpty()) {
            displayFragment(learnVocFragments.get(learnFrgIndex));
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Change transition
        overridePendingTransition(R.transition.trans_left_in, R.transition.trans_left_out);
    }

    /**
     * Display the given fragment
     * @param fragment {@link Fragment}
     */
    public void displayFragment(Fragment fragment) {
        // Each fragment replaces the previous one in the content frame. Word views also pronounce
        // their word.
        getSupportFragmentManager().beginTransaction().replace(R.id.learn_voc_content_frame, fragment).commit();
        if (fragment instanceof ViewLearnVocFragment) {
            speak(((ViewLearnVocFragment) fragment).getVocabulary().getWord());
        }
    }

    /**
     * Build the fragments include description (meaning) and questions
     * Save the view fragments to list {@link LearnVocFragment} for later retrieve
     * @param practice {@link Practice} object
     * @param list {@link Vocabulary} list
     * @return list of {@link LearnVocFragment}
     */
    private List<LearnVocFragment> buildLearningFragment(Practice practice, List<Vocabulary> list) {
        // Save view fragments
        List<LearnVocFragment> learnVocViewFrgs = new ArrayList<>();

        // If data is finished learning then stop function
        if (practice.getStartIndex() >= list.size())
            return learnVocViewFrgs;

        //Collection of fragments for learning
        List<LearnVocFragment> learnFrgs = new ArrayList<>();
        // Pool of vocabularies used as answer choices, extended from the database for small lists
        List<Vocabulary> multiChoices = new ArrayList<>();
        // Lists of fewer than 5 words are too small to supply three wrong answers per question. Up
        // to 6 other vocabularies, excluding these ids, are added to the pool. For example, 2
        // words give a pool of up to 8.
        if (list.size() < 5) {
            Integer[] ids = new Integer[list.size()];
            for (int n=0; n<list.size(); n++) {
                ids[n] = list.get(n).getId();
            }
            multiChoices = Utils.getEnglishDao().getVocabularyWithLimit(6, ids);
        }

        // The pool also contains the current word itself. The id check below keeps it from
        // becoming a wrong answer.
        multiChoices.addAll(list);
        Collections.shuffle(multiChoices);

        // Each view will be displayed, and then followed by three fragments
        int limitIndex = 5;
        int count = 0;
        // A batch covers at most 5 words starting at the stored index. For example, start 10 with
        // 12 words gives i = 10 and 11, count = 2, and a new start index of 12.
        for (int i = practice.getStartIndex(); i < practice.getStartIndex()+limitIndex && i < list.size(); i++, count++) {
            Vocabulary data = list.get(i);
            // Create fragment to show vocabulary
            ViewLearnVocFragment viewLearnVocFragment = new ViewLearnVocFragment();
            viewLearnVocFragment.setVocabulary(data);

            // Add to array fragment
            learnVocViewFrgs.add(viewLearnVocFragment);

            // Meaning choice question
            List<Vocabulary> choices = new ArrayList<>();
            // Add the correct answer
            choices.add(data);
            // Add wrong answers
            for (int j=0; j<multiChoices.size(); j++) {
                // Don't add correct answer
                if (multiChoices.get(j).getId() != data.getId()){
                    choices.add(multiChoices.get(j));
                }
                // Choices stop at 4, the correct answer plus three wrong ones, to match buttons A
                // to D. A smaller pool yields fewer choices.
                if (choices.size() >= 4) {
                    break;
                }
            }
            // Reshuffling the pool after each question makes the next question draw different
            // wrong answers.
            Collections.shuffle(multiChoices);
            Collections.shuffle(choices);

            MeanChoiceLearnVocFragment meanChoiceLearnVocFragment =
                    new MeanChoiceLearnVocFragment();
            meanChoiceLearnVocFragment.setVocabulary(data);
            meanChoiceLearnVocFragment.setVocChoices(choices);
            meanChoiceLearnVocFragment.setMeanChoice(true);
            // Add to array fragment
            learnFrgs.add(meanChoiceLearnVocFragment);

            // Word choice question
            choices = new ArrayList<>();
            // Add the correct answer
            choices.add(data);
            // Add wrong answers
            for (int j=0; j<multiChoices.size(); j++) {
                // Don't add correct answer
                if (multiChoices.get(j).getId() != data.getId()){
                    choices.add(multiChoices.get(j));
                }
                if (choices.size() >= 4) {
                    break;
                }
            }
            Collections.shuffle(multiChoices);
            Collections.shuffle(choices);

            MeanChoiceLearnVocFragment wordChoiceLearnVocFragment = new MeanChoiceLearnVocFragment();
            wordChoiceLearnVocFragment.setVocabulary(data);
            wordChoiceLearnVocFragment.setVocChoices(choices);
            wordChoiceLearnVocFragment.setMeanChoice(false);
            // Add to array fragment
            learnFrgs.add(wordChoiceLearnVocFragment);

            // Show hidden meaning and user is asked to type
            InputWordLearnVocFragment inputWordLearnVocFragment = new InputWordLearnVocFragment();
            inputWordLearnVocFragment.setVocabulary(data);
            // Add to array fragment
            learnFrgs.add(inputWordLearnVocFragment);
        }

        // This list holds only ViewLearnVocFragment instances, which is what showVocAgain relies
        // on.
        learnVocViewFragments = new ArrayList<>();
        // Store all fragment to show vocabulary full for later review
        learnVocViewFragments.addAll(learnVocViewFrgs);

        // Update new start index value to db
        Utils.getEnglishDao().updateStartIndexInPractice(practice.getId(),
                practice.getStartIndex()+count);

        // On the first pass ("start"), every word view is shown before the shuffled questions.
        // Later passes show only the questions.
        Collections.shuffle(learnFrgs);
        // Merge two fragment list
        if ("start".equals(practice.getStatus())) {
            Collections.shuffle(learnVocViewFrgs);
            learnVocViewFrgs.addAll(learnFrgs);
            return learnVocViewFrgs;
        } else {
            return learnFrgs;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine's service connection
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.action_show_question_practice_vocabulary:
                // These menu actions only log and consume the event.
                Log.i("onOptionsItemSelected", "action_show_question_practice_vocabulary");
                return true;

            case R.id.action_show_question_practice_question:
                Log.i("onOptionsItemSelected", "action_show_question_practice_question");
                return true;

            case android.R.id.home:
                finish();
                // Change back transition
                overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The right-slide transition is applied after the default back handling so that leaving
        // the activity mirrors the entry animation.
        super.onBackPressed();
        // Change back transition
        overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_question, menu);
        return true;
    }

    /**
     * Function for multi-choice buttons, A, B, C and D
     * @param view {@link View}
     */
    public void meanChoiceButtonClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            // View tag
            String tag = view.getTag().toString();
            Log.i("meanChoiceButtonClick", "Click: " + tag);
            // Get fragment in current index
            MeanChoiceLearnVocFragment learnVocFragment =
                    (MeanChoiceLearnVocFragment) learnVocFragments.get(learnFrgIndex);

            // The button tag is a 1-based position, so "1" maps to choice index 0. The current
            // fragment must be a MeanChoiceLearnVocFragment for the cast above to succeed.
            if (learnVocFragment.getVocabulary().getId() ==
                    learnVocFragment.getVocChoices().get(Integer.parseInt(tag)-1).getId()) {
                Utils.showToastMsg(LearnVocActivity.this, "Right");

                // Learn next vocabulary
                displayNextLearnFragment();
            } else {
                Utils.showToastMsg(LearnVocActivity.this, "Wrong");
                // Show the current vocabulary again
                showVocAgain(learnVocFragment.getVocabulary().getId());
            }
        }
    }

    /**
     * Find the wrong vocabulary, and then add it to multi fragments again.
     * @param id {@link Vocabulary} id
     */
    private void showVocAgain(int id) {
        for (LearnVocFragment frg : learnVocViewFragments) {
            // Find the wrong vocabulary
            if (frg.getVocabulary().getId() == id) {
                // The word view is inserted at the current position, which pushes the failed
                // question one place later. The index is decremented and then incremented again by
                // displayNextLearnFragment. For example, a failure at index 7 shows the view at 7,
                // and the same question returns at 8.
                learnVocFragments.add(learnFrgIndex, frg);
                // Step back so the inserted fragment is displayed next
                learnFrgIndex--;
                // Next vocabulary
                displayNextLearnFragment();
                break;
            }
        }
    }

    /**
     * Display next learn fragment
     */
    private void displayNextLearnFragment() {
        // Moving past the end only logs, and the index stays out of range. The bounds checks in
        // the click handlers then ignore further clicks.
        learnFrgIndex++;
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            displayFragment(learnVocFragments.get(learnFrgIndex));
        } else {
            Log.i("NextLearnFragment", "Out of index");
        }
    }

    /**
     * Display next learn fragment
     * @param view {@link View}
     */
    public void nextFrg(View view) {
        Log.i("nextFrg", "Next: ");
        displayNextLearnFragment();
    }

    /**
     * Pronounce a vocabulary
     *
     * @param text vocabulary
     */
    private void speak(String text) {
        // The four-argument speak overload exists from API 21. Older versions need the
        // three-argument form.
        if(Build.VERSION.SDK_INT >= 21){
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Show hint for input word fragment
     * @param view {@link View}
     */
    public void wordInputHintClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            // Get fragment in current index
            InputWordLearnVocFragment learnVocFragment =
                    (InputWordLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            Utils.showToastMsg(LearnVocActivity.this, learnVocFragment.getVocabulary().getWord());
        }
    }

    /**
     * Check word from input fragment
     * @param view {@link View}
     */
    public void wordInputCheckClick(View view) {
        if (learnFrgIndex < learnVocFragments.size() && learnFrgIndex >= 0) {
            // Get fragment in current index
            InputWordLearnVocFragment learnVocFragment =
                    (InputWordLearnVocFragment) learnVocFragments.get(learnFrgIndex);
            // The typed answer is compared without regard to case. A wrong answer clears the field
            // before the word is shown again.
            if (learnVocFragment.getVocabulary().getWord().equalsIgnoreCase(
                    learnVocFragment.getEditText().getText().toString())) {
                Utils.showToastMsg(this, "Right");
                // Learn next vocabulary
                displayNextLearnFragment();
            } else {
                Utils.showToastMsg(this, "Wrong");
                learnVocFragment.getEditText().setText("");
                // Show the current vocabulary again
                showVocAgain(learnVocFragment.getVocabulary().getId());
            }
        }
    }
}
