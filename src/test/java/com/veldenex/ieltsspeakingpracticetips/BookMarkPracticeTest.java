/*
 * Robolectric tests of the bookmark and saved-practice screens against the app's own EnglishDao.
 * Rows are inserted through the DAO, then a row of MainActivity's bookmark list is tapped, and the
 * activity it starts is built from the exact Intent it sent. Each test then checks the list text,
 * the menu state and the target class and extras of the next Intent. The expected text and counts
 * come from the bundled database, for example unit 1's three speaking-1 questions and vocabulary
 * ids 1, 5 and 6.
 */
package com.veldenex.ieltsspeakingpracticetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.activity.MainActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeVocabularyActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowBookMarkActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowPracticeActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.dao.EnglishDao;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestionWrapper;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.model.VocabularyWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The bookmark lists and "your practice", opened from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkPracticeTest {

    /**
     * Written in the pattern Utils uses for dates, so the practice rows show it unchanged after
     * the title or percentage.
     */
    private static final String DATE = "05/03/2024 09:07";

    private EnglishDao dao;

    @Before
    public void setUp() {
        // Counts below such as exactly one bookmark after an insert assume this test starts with
        // no bookmark or practice rows.
        dao = Utils.getEnglishDao();
    }

    /** Taps a row of MainActivity's bookmark list and builds the screen it started. */
    private static <T extends Activity> T openFromMain(int row, Class<T> expected) {
        // As these tests use it: row 0 opens the vocabulary bookmarks (type "v"), row 1 the
        // speaking part 1 bookmarks ("qasp1") and row 5 the saved practice list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.main_book_mark_list_view);
        tap(list, row);
        // getNextStartedActivity removes the Intent it returns, so each call sees only what was
        // started since the last one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static ListView generalList(Activity activity) {
        return (ListView) activity.findViewById(R.id.general_list_view);
    }

    private static void tap(ListView list, int row) {
        // A null convertView makes the adapter inflate a fresh row; the position is also passed as
        // the row id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String rowText(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.general_item_text))
                .getText().toString();
    }

    private IeltsQuestion question1() {
        // Unit detail 1's questions come in id order, so this is question id 1, "Where is your
        // hometown?".
        return dao.getIeltsQuestionByUnitDetail(1).get(0);
    }

    @Test
    public void questionBookMarkListOpensItsUnit() {
        // The bookmark is inserted before the screen is built so the list includes it when the
        // screen loads its rows.
        dao.insertIqIntoBookMark(question1());
        ShowBookMarkActivity activity = openFromMain(1, ShowBookMarkActivity.class);
        assertEquals("qasp1", activity.getIntent().getStringExtra(Const.EXTRA_UNIT_DETAIL_TYPE));
        assertEquals("Bookmarked speaking part 1", activity.getTitle().toString());

        ListView list = generalList(activity);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1. Where is your hometown?", rowText(list, 0));

        tap(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowQuestionActivity.class.getName(), intent.getComponent().getClassName());
        // The question row leads back to its unit: id 1, type "s1" and name "Unit 1: Hometown".
        assertEquals(1, intent.getIntExtra(Const.EXTRA_UNIT_ID, -1));
        assertEquals("s1", intent.getStringExtra(Const.EXTRA_UNIT_TYPE));
        assertEquals("Unit 1: Hometown", intent.getStringExtra(Const.EXTRA_UNIT_NAME));
    }

    @Test
    public void vocabularyBookMarksArePractisedAsBookMarkPractice() {
        // Ids 1, 5 and 6 are the words coastal, landmark and breathtaking.
        for (int id : new int[]{1, 5, 6}) {
            dao.insertVocIntoBookMark(dao.getVocabularyById(id));
        }
        ShowBookMarkActivity activity = openFromMain(0, ShowBookMarkActivity.class);
        assertEquals("v", activity.getIntent().getStringExtra(Const.EXTRA_UNIT_DETAIL_TYPE));
        ListView list = generalList(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(rowText(list, i));
        }
        assertEquals(3, names.size());
        // Only membership is checked here, because the list order is not asserted; the practice
        // Intent below is checked in order.
        assertTrue(names.containsAll(List.of("coastal", "landmark", "breathtaking")));

        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into, so item
        // visibility can be read.
        Menu menu = new PopupMenu(activity, list).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_show_question_practice_vocabulary).isVisible());
        assertFalse(menu.findItem(R.id.action_show_question_practice_question).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_show_question_practice_vocabulary);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeVocabularyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(Const.EXTRA_IS_BOOK_MARK, false));
        List<String> words = new ArrayList<>();
        for (Vocabulary v : ((VocabularyWrapper) intent.getSerializableExtra(Const.EXTRA_VOCABULARY)).getVocabularies()) {
            words.add(v.getWord());
        }
        // The practice Intent lists the words alphabetically, not in the order they were
        // bookmarked.
        assertEquals(List.of("breathtaking", "coastal", "landmark"), words);

        PracticeVocabularyActivity practice = Robolectric.buildActivity(PracticeVocabularyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the bookmark practice saves it under unit detail -2 with a total of 3, one per
        // word, and creates no row for the words' own unit detail 2.
        practice.start(null);
        assertNotNull(dao.getPracticeByUnitDetail(-2));
        assertEquals(3, dao.getPracticeByUnitDetail(-2).getTotal());
        assertNull(dao.getPracticeByUnitDetail(2));
    }

    @Test
    public void vocabularyPracticeWithoutBookMarksSaysSo() {
        ShowBookMarkActivity activity = openFromMain(0, ShowBookMarkActivity.class);
        // With no bookmarked words the list is empty, and the practice menu item only toasts and
        // starts nothing.
        assertEquals(0, generalList(activity).getAdapter().getCount());
        shadowOf(activity).clickMenuItem(R.id.action_show_question_practice_vocabulary);
        assertEquals("There is no vocabulary for learning", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bookMarksAreKeptOncePerWordOrQuestion() {
        Vocabulary coastal = dao.getVocabularyById(1);
        dao.insertVocIntoBookMark(coastal);
        // The word is inserted twice, and the question is inserted once as an object and once by
        // ids (1, 1); each still leaves one bookmark row.
        dao.insertVocIntoBookMark(coastal);
        dao.insertIqIntoBookMark(question1());
        dao.insertIqIntoBookMark(1, 1);
        assertEquals(1, dao.getBookMarkByUnitDetailType("v").size());
        assertEquals(1, dao.getBookMarkByUnitDetailType("qasp1").size());
        // The unit lists keep their sizes (5 words, 3 questions), so a bookmark neither duplicates
        // nor hides a row.
        assertEquals(5, dao.getVocabularyByUnitDetail(2).size());
        assertEquals(3, dao.getIeltsQuestionByUnitDetail(1).size());

        // Deleting by object removes the single row, leaving both bookmark types empty.
        dao.deleteVocInBookMark(coastal);
        dao.deleteIqInBookMark(question1());
        assertFalse(dao.isExistVocInBookMark(1));
        assertFalse(dao.isExistIqInBookMark(1));
        assertEquals(0, dao.getBookMarkByUnitDetailType("v").size());
        assertEquals(0, dao.getBookMarkByUnitDetailType("qasp1").size());
    }

    @Test
    public void yourPracticeListsProgressAndReopensEachPractice() {
        dao.insertVocIntoBookMark(dao.getVocabularyById(6));
        // The second and third arguments are the progress shown as a percentage: 1 of 3 shows 33%,
        // 3 of 4 75%, 2 of 3 67% and 4 of 4 100%; the row with -1 shows no percentage.
        dao.insertPractice(-2, 1, 3, "start", DATE, null);
        dao.insertPractice(2, 3, 4, "start", DATE, null);
        dao.insertPractice(1, 0, -1, "start", DATE, "s1_1.3gp");
        dao.insertPractice(3, 2, 3, "start", DATE, "s2_6.3gp");
        dao.insertPractice(6, 4, 4, "done", DATE, null);
        ShowPracticeActivity activity = openFromMain(5, ShowPracticeActivity.class);
        ListView list = generalList(activity);
        ListAdapter adapter = list.getAdapter();
        // The five rows appear in insertion order, with unit detail -2 titled "Book mark".
        assertEquals(5, adapter.getCount());
        assertEquals("Book mark\n33% " + DATE, rowText(list, 0));
        assertEquals("Unit 1: Hometown(Vocabulary)\n75% " + DATE, rowText(list, 1));
        assertEquals("Unit 1: Hometown(Speaking 1)\n" + DATE, rowText(list, 2));
        assertEquals("Unit 2: A memorable trip(Speaking 2)\n67% " + DATE, rowText(list, 3));
        assertEquals("Unit 1: Line graph\n100% " + DATE, rowText(list, 4));

        // Reopening the bookmark practice sends the words bookmarked now, here only id 6, and not
        // the three the saved total counts.
        tap(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeVocabularyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(Const.EXTRA_IS_BOOK_MARK, false));
        List<Vocabulary> words = ((VocabularyWrapper) intent.getSerializableExtra(Const.EXTRA_VOCABULARY)).getVocabularies();
        assertEquals(1, words.size());
        assertEquals("breathtaking", words.get(0).getWord());

        // A unit vocabulary row starts a practice that is not flagged as bookmark practice and
        // carries all 5 words of unit detail 2.
        tap(list, 1);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeVocabularyActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra(Const.EXTRA_IS_BOOK_MARK, false));
        assertEquals(5, ((VocabularyWrapper) intent.getSerializableExtra(Const.EXTRA_VOCABULARY)).getVocabularies().size());

        // A speaking-1 row sends the unit type, the detail id and its three questions.
        tap(list, 2);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeQuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s1", intent.getStringExtra(Const.EXTRA_UNIT_TYPE));
        assertEquals(1, intent.getIntExtra(Const.EXTRA_UNIT_DETAIL_ID, -1));
        assertEquals(3, ((IeltsQuestionWrapper) intent.getSerializableExtra(Const.EXTRA_S1_QUESTION)).getIeltsQuestions().size());

        // A speaking-2 row sends the question id 6 and the HTML of that question.
        tap(list, 3);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeQuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s2", intent.getStringExtra(Const.EXTRA_UNIT_TYPE));
        assertEquals(6, intent.getIntExtra(Const.EXTRA_S2_ID, -1));
        assertTrue(intent.getStringExtra(Const.EXTRA_S2_HTML).contains("Describe a memorable trip"));

        // The writing practice row starts no screen.
        tap(list, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
