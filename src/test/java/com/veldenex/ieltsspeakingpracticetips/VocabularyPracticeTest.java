/*
 * Robolectric tests of the vocabulary practice flow: each test reaches PracticeVocabularyActivity
 * through a screen's practise-vocabulary menu item, or builds LearnVocActivity from a wrapped word
 * list, then drives the learning fragments in learn_voc_content_frame. runBatch reads the current
 * fragment, answers it through answer by typing the word, tapping a choice tag or pressing next,
 * and repeats until the list fragment returns, with kind tallying the exercise kinds on the way.
 * assertViewsThenExercises checks the order of what was shown, and assertPractice reads the
 * practice row the DAO stored for a unit detail, whose start index, total and status record how
 * far a practice has gone. Each lookup of the current fragment idles the main looper first, so
 * posted transactions and clicks have taken effect.
 */
package com.veldenex.ieltsspeakingpracticetips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.activity.EditVocabularyActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.LearnVocActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeVocabularyActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowBookMarkActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.adapter.VocabularyItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.dao.EnglishDao;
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
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The vocabulary practice list and its batches, and the learning screen. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPracticeTest {

    /**
     * Lets the tests seed and inspect the database directly, next to the screens that use it.
     */
    private final EnglishDao dao = Utils.getEnglishDao();

    @Test
    public void practiceFromUnitListsWordsAndRunsBatchToDone() {
        // Unit 1's practice is stored under unit detail id 2, as the edit intent and the
        // assertPractice calls below show.
        PracticeVocabularyActivity activity = practiceFrom(ShowQuestionActivity.class, new Intent()
                .putExtra("EXTRA_UNIT_ID", 1).putExtra("EXTRA_UNIT_TYPE", "s1").putExtra("EXTRA_UNIT_NAME", "Unit 1: Hometown"));
        ListView listView = (ListView) current(activity).getView().findViewById(R.id.show_voc_list_view);
        VocabularyItemAdapter adapter = (VocabularyItemAdapter) listView.getAdapter();
        assertEquals(5, adapter.getCount());
        Vocabulary first = adapter.getItem(0);
        // Tapping a row's icon twice toggles the bookmark on and then off, and both the item's
        // icon and the bookmark table follow each tap.
        adapter.getView(0, null, listView).findViewById(R.id.general_item_icon).performClick();
        assertEquals(R.drawable.ic_book_mark, first.getIcon());
        assertTrue(dao.isExistVocInBookMark(first.getId()));
        adapter.getView(0, null, listView).findViewById(R.id.general_item_icon).performClick();
        assertEquals(R.drawable.ic_no_book_mark, first.getIcon());
        assertFalse(dao.isExistVocInBookMark(first.getId()));

        // Tapping a word's text opens the editor for that word under unit detail 2.
        adapter.getView(1, null, listView).findViewById(R.id.general_item_text).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVocabularyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("EXTRA_UNIT_DETAIL_ID", -1));
        assertEquals(adapter.getItem(1).getId(), edit.getIntExtra("EXTRA_VOCABULARY_ID", -1));

        clickStart(activity);
        int[] kinds = new int[5];
        // wrongAt 5 is the first exercise after the five opening views, so that one is answered
        // wrongly; the tallies then show five exercises of each of the five kinds, 25 in all,
        // before the list returns and the practice is stored as done at start index 5 of 5.
        assertViewsThenExercises(runBatch(activity, 5, kinds), 5, 5);
        assertArrayEquals(new int[]{5, 5, 5, 5, 5}, kinds);
        assertTrue(current(activity) instanceof ShowVocListFragment);
        assertPractice(2, 5, 5, "done");

        // Starting again after done resets the start index to 0 with status review and opens
        // straight on an exercise, skipping the word views.
        clickStart(activity);
        assertPractice(2, 0, 5, "review");
        assertTrue(current(activity) instanceof LearnVocFragment);
        assertFalse(current(activity) instanceof ViewLearnVocFragment);
    }

    @Test
    public void learnVocShowsWordsThenTwoChoicesAndTypingAndKeepsStartIndex() {
        // Building the learning screen directly from unit detail 2's words stores a practice row
        // with start 5, total 5 and status start at once.
        Intent intent = new Intent().putExtra("EXTRA_VOCABULARY", new VocabularyWrapper(dao.getVocabularyByUnitDetail(2)));
        ActivityController<LearnVocActivity> controller = Robolectric.buildActivity(LearnVocActivity.class, intent).setup();
        LearnVocActivity activity = controller.get();
        assertTrue(current(activity) instanceof ViewLearnVocFragment);
        assertPractice(2, 5, 5, "start");

        int[] kinds = new int[5];
        assertViewsThenExercises(runBatch(activity, 5, kinds), 5, 5);
        // Only meaning choice, word choice and typing appear here, five each, so both listening
        // kinds stay at zero.
        assertArrayEquals(new int[]{5, 5, 5, 0, 0}, kinds);
        // Destroying the activity must shut down the text-to-speech instance it used.
        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());

        // A second screen on the same words shows no learning fragment, and the stored start index
        // stays at 5.
        assertNull(current(Robolectric.buildActivity(LearnVocActivity.class, intent).setup().get()));
        assertPractice(2, 5, 5, "start");
    }

    @Test
    public void bookmarkPracticeGoesFiveWordsABatchThenReviews() {
        // Bookmarking vocabulary ids 1 to 8 gives a list of eight words; bookmark practice is
        // stored under unit detail id -2.
        for (int id = 1; id <= 8; id++) {
            dao.insertVocIntoBookMark(dao.getVocabularyById(id));
        }
        PracticeVocabularyActivity activity = practiceFromBookMarks();
        clickStart(activity);
        // No answer is wrong (wrongAt -1); passing 30, the batch's full length of 5 views plus 25
        // exercises, leaves only the check that no view follows the opening five.
        Set<Integer> words = assertViewsThenExercises(runBatch(activity, -1, new int[5]), 5, 30);
        assertPractice(-2, 5, 8, "start");

        clickStart(activity);
        // The second batch takes the remaining three words, 3 views plus 15 exercises, and
        // together with the first covers all eight distinct ids.
        words.addAll(assertViewsThenExercises(runBatch(activity, -1, new int[5]), 3, 18));
        assertEquals(8, words.size());
        assertPractice(-2, 8, 8, "done");

        clickStart(activity);
        // The review batch opens on exercises with no views, 25 fragments in all, and advances the
        // start index to 5.
        assertViewsThenExercises(runBatch(activity, -1, new int[5]), 0, 25);
        assertPractice(-2, 5, 8, "review");
    }

    @Test
    public void practiceOnAListChangedSinceItsLastBatchEndsOrStartsOver() {
        // Six words were bookmarked when the practice began, eight are now: this batch ends it.
        dao.insertPractice(-2, 5, 6, "start", "01/02/2020 10:00", null);
        for (int id = 1; id <= 8; id++) {
            dao.insertVocIntoBookMark(dao.getVocabularyById(id));
        }
        PracticeVocabularyActivity activity = practiceFromBookMarks();
        clickStart(activity);
        // The batch starts at index 5 and takes the last three of the eight words, 3 views plus 15
        // exercises, then marks the practice done at start 8 while the stored total stays 6.
        assertViewsThenExercises(runBatch(activity, -1, new int[5]), 3, 18);
        assertPractice(-2, 8, 6, "done");

        // Two of the unit's five words were deleted after a batch of three: the practice starts over.
        dao.insertPractice(2, 3, 5, "start", "01/02/2020 10:00", null);
        // Deleting vocabulary 4 and 5 leaves three words against a stored total of 5.
        dao.deleteVocabulary(4);
        dao.deleteVocabulary(5);
        activity = practiceFrom(ShowQuestionActivity.class, new Intent()
                .putExtra("EXTRA_UNIT_ID", 1).putExtra("EXTRA_UNIT_TYPE", "s1").putExtra("EXTRA_UNIT_NAME", "Unit 1: Hometown"));
        clickStart(activity);
        assertTrue(current(activity) instanceof ViewLearnVocFragment);
        assertPractice(2, 0, 5, "review");
    }

    @Test
    public void shortListsTakeExtraChoicesFromOtherWords() {
        // Six words asked for with nothing excluded returns some, and each word returned with ids
        // 6 and 7 excluded has another id.
        assertFalse(dao.getVocabularyWithLimit(6, new Integer[0]).isEmpty());
        for (Vocabulary vocabulary : dao.getVocabularyWithLimit(6, new Integer[]{6, 7})) {
            assertTrue(vocabulary.getId() != 6 && vocabulary.getId() != 7);
        }
        // answer() checks that every choice question has four different words, the right one among them
        Intent intent = new Intent().putExtra("EXTRA_VOCABULARY", new VocabularyWrapper(dao.getVocabularyByUnitDetail(7)));
        int[] kinds = new int[5];
        // Unit detail 7 yields one view and three exercises, so a one-word list still gets
        // four-choice questions from other words.
        assertEquals(1 + 3, runBatch(Robolectric.buildActivity(LearnVocActivity.class, intent).setup().get(), -1, kinds).size());
        PracticeVocabularyActivity practice = practiceFrom(ShowQuestionActivity.class, new Intent()
                .putExtra("EXTRA_UNIT_ID", 2).putExtra("EXTRA_UNIT_TYPE", "s2").putExtra("EXTRA_UNIT_NAME", "Unit 2"));
        clickStart(practice);
        // Unit 2 has two words, giving two views and ten exercises; kinds keeps counting from the
        // run above, so its 3 plus 10 exercises split as three each of the first three kinds and
        // two of each listening kind.
        assertEquals(2 + 10, runBatch(practice, -1, kinds).size());
        assertArrayEquals(new int[]{3, 3, 3, 2, 2}, kinds);
        // Unit 2's practice is stored under unit detail 4 and ends done at 2 of 2.
        assertPractice(4, 2, 2, "done");
    }

    /** Opens the screen, picks its practise-vocabulary menu item and starts the practice it asks for. */
    private static <T extends AppCompatActivity> PracticeVocabularyActivity practiceFrom(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_show_question_practice_vocabulary);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The intent the menu item started is fed to a newly built practice activity, which must
        // open on the word list fragment.
        PracticeVocabularyActivity practice = Robolectric.buildActivity(PracticeVocabularyActivity.class, next).setup().get();
        assertTrue(current(practice) instanceof ShowVocListFragment);
        return practice;
    }

    private static PracticeVocabularyActivity practiceFromBookMarks() {
        // Opens the bookmark screen for type v, whose practice the tests read under unit detail
        // -2.
        return practiceFrom(ShowBookMarkActivity.class, new Intent()
                .putExtra("EXTRA_UNIT_DETAIL_TYPE", "v").putExtra("EXTRA_SHOW_BOOK_MARK_TITLE", "Vocabulary"));
    }

    private void assertPractice(int unitDetailId, int startIndex, int total, String status) {
        // The row is read back from the database rather than the screen, so the assertions check
        // what was stored.
        Practice practice = dao.getPracticeByUnitDetail(unitDetailId);
        assertEquals(startIndex, practice.getStartIndex());
        assertEquals(total, practice.getTotal());
        assertEquals(status, practice.getStatus());
    }

    /** The batch opens with one view of each word (their ids returned); a wrong answer at wrongAt shows the word, then the exercise again. */
    private static Set<Integer> assertViewsThenExercises(List<Fragment> shown, int words, int wrongAt) {
        Set<Integer> ids = new HashSet<>();
        // The first fragments, one per word, must be views, and collecting their ids in a set
        // shows each word is viewed once.
        for (int i = 0; i < words; i++) {
            assertTrue(shown.get(i) instanceof ViewLearnVocFragment);
            ids.add(((LearnVocFragment) shown.get(i)).getVocabulary().getId());
        }
        assertEquals(words, ids.size());
        for (int i = words; i < shown.size(); i++) {
            // Past the views, a view may appear only right after the wrongly answered fragment.
            assertFalse(i != wrongAt + 1 && shown.get(i) instanceof ViewLearnVocFragment);
        }
        // When wrongAt is at or past the end, as when every answer was right, the toast and repeat
        // checks are skipped.
        if (wrongAt < shown.size()) {
            assertTrue(ShadowToast.showedToast("Wrong"));
            // The fragment after the wrong answer shows the same word, and the one after that is
            // the very same exercise instance shown again.
            assertEquals(((LearnVocFragment) shown.get(wrongAt)).getVocabulary().getId(),
                    ((LearnVocFragment) shown.get(wrongAt + 1)).getVocabulary().getId());
            assertSame(shown.get(wrongAt), shown.get(wrongAt + 2));
        }
        return ids;
    }

    /** Answers each fragment shown until the list returns or nothing moves on, the one at wrongAt wrongly; counts exercise kinds. */
    private static List<Fragment> runBatch(AppCompatActivity activity, int wrongAt, int[] kinds) {
        List<Fragment> shown = new ArrayList<>();
        Fragment frg = current(activity);
        // Stops when the frame no longer holds a learning fragment, which happens when the list
        // returns or nothing is there; the cap of 100 ends a flow that never gets back to the
        // list.
        while (frg instanceof LearnVocFragment && shown.size() < 100) {
            // Each exercise fragment is counted once, so its repeat after a wrong answer does not
            // count twice, and views are never counted.
            if (!(frg instanceof ViewLearnVocFragment) && !shown.contains(frg)) {
                kinds[kind(frg)]++;
            }
            shown.add(frg);
            // Only the fragment at index wrongAt is answered wrongly; -1 matches no index.
            answer((LearnVocFragment) frg, shown.size() - 1 != wrongAt);
            Fragment next = current(activity);
            // If answering left the same fragment in place, nothing moved on and the loop ends.
            if (next == frg) {
                break;
            }
            frg = next;
        }
        return shown;
    }

    /** Meaning choice, word choice, typing, listen and type, listen and choose. */
    private static int kind(Fragment frg) {
        if (frg instanceof MeanChoiceLearnVocFragment) {
            TextView label = (TextView) frg.getView().findViewById(R.id.mean_choice_label);
            // The meaning-choice fragment serves two kinds, told apart by its label: 0 when it
            // shows the choose-meaning prompt, otherwise 1.
            return frg.getString(R.string.learn_voc_choose_meaning).contentEquals(label.getText()) ? 0 : 1;
        }
        return frg instanceof InputWordLearnVocFragment ? 2 : frg instanceof InputVoiceLearnVocFragment ? 3 : 4;
    }

    private static void answer(LearnVocFragment frg, boolean right) {
        View view = frg.getView();
        Vocabulary word = frg.getVocabulary();
        if (!(frg instanceof MeanChoiceLearnVocFragment || frg instanceof InputWordLearnVocFragment)) {
            // Views and both listening exercises must have spoken the word aloud; the
            // meaning-choice and typing exercises are exempt.
            assertEquals(word.getWord(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        }
        if (frg instanceof ViewLearnVocFragment) {
            view.findViewById(R.id.view_learn_voc_next).performClick();
        } else if (frg instanceof InputWordLearnVocFragment || frg instanceof InputVoiceLearnVocFragment) {
            boolean typed = frg instanceof InputWordLearnVocFragment;
            EditText edit = typed ? ((InputWordLearnVocFragment) frg).getEditText() : ((InputVoiceLearnVocFragment) frg).getEditText();
            // Both typing exercises take the word as text; a wrong answer types "wrong" before
            // pressing that fragment's check button.
            edit.setText(right ? word.getWord() : "wrong");
            view.findViewById(typed ? R.id.input_word_check : R.id.input_voice_check).performClick();
        } else {
            List<Vocabulary> choices = frg.getVocChoices();
            Set<Integer> ids = new HashSet<>();
            int position = -1;
            for (int i = 0; i < choices.size(); i++) {
                ids.add(choices.get(i).getId());
                position = choices.get(i).getId() == word.getId() ? i : position;
            }
            // Each choice question must offer four distinct words with the right one among them.
            assertEquals(4, choices.size());
            assertEquals(4, ids.size());
            assertTrue(position >= 0);
            // Choice buttons carry tags 1 to 4 for list positions 0 to 3: a right answer at
            // position 2 taps tag 3, and a wrong one taps tag 2 when the right word is first and
            // tag 1 otherwise.
            view.findViewWithTag(String.valueOf(right ? position + 1 : position == 0 ? 2 : 1)).performClick();
        }
        // Idling runs the click's posted work, such as the next fragment transaction, before the
        // caller reads the frame.
        idle();
    }

    private static void clickStart(PracticeVocabularyActivity activity) {
        // Presses the list fragment's start button, which begins the next batch.
        current(activity).getView().findViewById(R.id.show_voc_list_start).performClick();
    }

    private static Fragment current(AppCompatActivity activity) {
        // Idles first so pending transactions are committed; the result is null when no fragment
        // sits in the frame.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.learn_voc_content_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
