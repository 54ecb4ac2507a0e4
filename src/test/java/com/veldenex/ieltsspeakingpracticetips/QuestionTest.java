/*
 * Robolectric tests that walk from MainActivity through UnitActivity to ShowQuestionActivity, and
 * from there to PracticeQuestionActivity or EditVocabularyActivity. Each screen is built from the
 * Intent its predecessor started. The tests check the question HTML loaded into the WebView and
 * menu items that toggle bookmarks and retitle themselves. They also check vocabulary added,
 * edited and deleted through the editor, and the practice screen's bookmark row, recording, timer
 * and recorder release. After each UI step, the resulting rows are read back through the DAO. The
 * nested shadow makes MediaRecorder.stop throw, to cover the path where stopping fails.
 */
package com.veldenex.ieltsspeakingpracticetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.activity.EditVocabularyActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.MainActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.PracticeVocabularyActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.UnitActivity;
import com.veldenex.ieltsspeakingpracticetips.dao.EnglishDao;
import com.veldenex.ieltsspeakingpracticetips.model.BookModel;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.Practice;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** A unit's questions, vocabulary editing and speaking practice, reached from the book list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    private final EnglishDao dao = Utils.getEnglishDao();

    @Test
    public void speakingUnitShowsNumberedQuestionsThenVocabulary() {
        // Book 1, first unit: speaking questions followed by the unit's vocabulary.
        ShowQuestionActivity show = showQuestion(1, 0);
        String html = html(show);
        int q1 = html.indexOf("<b>1. Where is your hometown?");
        int q2 = html.indexOf("<b>2. What do you like most");
        int q10 = html.indexOf("<b>10. Would you like to live in your hometown");
        int voc = html.indexOf("Vocabulary and Useful Expression:");
        // The chain fails if any marker is missing (indexOf gives -1) or out of order; the HTML is
        // the failure message.
        assertTrue(html, q1 >= 0 && q1 < q2 && q2 < q10 && q10 < voc && voc < html.indexOf("<b>coastal</b>"));
        // The writing bookmark item is hidden on a speaking unit.
        assertFalse(menu(show).findItem(R.id.menu_bookmark_writing).isVisible());
        shadowOf(show).clickMenuItem(R.id.action_show_question_practice_vocabulary);
        assertEquals(PracticeVocabularyActivity.class.getName(), next(show).getComponent().getClassName());
    }

    @Test
    public void writingUnitShowsChartAndMenuTogglesItsBookmark() {
        // Book 2 holds writing units, so the first unit's HTML includes its chart image.
        ShowQuestionActivity show = showQuestion(2, 0);
        assertTrue(html(show).contains("file:///android_asset/image_writing1/line_graph_1.png"));
        Menu menu = menu(show);
        assertFalse(menu.findItem(R.id.action_show_question_practice_question).isVisible());
        assertEquals("Bookmark", menu.findItem(R.id.menu_bookmark_writing).getTitle().toString());
        // toggle returns the title after the handler runs; the first tap bookmarks question 7
        // under type "qaw1".
        assertEquals("Remove bookmark", toggle(show, menu, R.id.menu_bookmark_writing));
        assertTrue(dao.isExistIqInBookMark(7));
        assertEquals(1, dao.getBookMarkByUnitDetailType("qaw1").size());
        // A freshly inflated menu also reads "Remove bookmark", so the title follows the stored
        // bookmark and not only the item that was tapped.
        assertEquals("Remove bookmark", menu(show).findItem(R.id.menu_bookmark_writing).getTitle().toString());
        assertEquals("Bookmark", toggle(show, menu, R.id.menu_bookmark_writing));
        assertFalse(dao.isExistIqInBookMark(7));
    }

    @Test
    public void unitWithoutVocabularyToastsThenAddVocabularyCreatesDetailAndSavesWord() {
        // Unit position 1 of book 2 has no vocabulary, so practice only toasts and starts nothing.
        ShowQuestionActivity show = showQuestion(2, 1);
        shadowOf(show).clickMenuItem(R.id.action_show_question_practice_vocabulary);
        assertEquals("There is no vocabulary for learning", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(show).getNextStartedActivity());
        shadowOf(show).clickMenuItem(R.id.menu_add_voc_show_question);
        Intent edit = next(show);
        assertEquals(EditVocabularyActivity.class.getName(), edit.getComponent().getClassName());
        // Adding vocabulary creates a "v" unit detail for unit 5, and the editor receives that new
        // detail's id.
        int detailId = dao.getUnitDetailByUnitAndType(5, "v").getId();
        assertEquals(detailId, edit.getIntExtra("EXTRA_UNIT_DETAIL_ID", -1));
        EditVocabularyActivity editor = Robolectric.buildActivity(EditVocabularyActivity.class, edit).setup().get();
        // The delete button is hidden when no vocabulary id is passed, that is, for a new word.
        assertEquals(View.GONE, editor.findViewById(R.id.edit_vocabulary_delete).getVisibility());
        save(editor, "cutting-edge", "adj", "the newest and most advanced", "don't overuse it");
        List<Vocabulary> words = dao.getVocabularyByUnitDetail(detailId);
        assertEquals(1, words.size());
        assertEquals("don't overuse it", words.get(0).getNote());
        // The screen is rebuilt from its own Intent so the new word appears in the form
        // "<b>word</b> (type): def".
        String html = html(Robolectric.buildActivity(ShowQuestionActivity.class, show.getIntent()).setup().get());
        assertTrue(html, html.contains("<b>cutting-edge</b> (adj): the newest and most advanced"));
    }

    @Test
    public void editVocabularyEditsThenDeletesWord() {
        // PracticeVocabularyActivity.vocabularyClick opens the editor with both ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVocabularyActivity.class)
                .putExtra("EXTRA_UNIT_DETAIL_ID", 7).putExtra("EXTRA_VOCABULARY_ID", 8);
        EditVocabularyActivity editor = Robolectric.buildActivity(EditVocabularyActivity.class, intent).setup().get();
        // Word 8's existing note is loaded into the editor before any change.
        assertEquals("it's common in graph descriptions",
                ((EditText) editor.findViewById(R.id.edit_vocabulary_note)).getText().toString());
        save(editor, "fluctuate", "v", "to rise and fall irregularly", "it's common in graph descriptions");
        Vocabulary edited = dao.getVocabularyById(8);
        assertEquals("to rise and fall irregularly", edited.getDef());
        // Saving changes the definition but keeps the word's two examples.
        assertEquals(2, edited.getExamples().size());
        // The word is bookmarked before it is deleted, so the check below can show the bookmark
        // does not carry over to a later word.
        dao.insertVocIntoBookMark(edited);
        editor = Robolectric.buildActivity(EditVocabularyActivity.class, intent).setup().get();
        editor.findViewById(R.id.edit_vocabulary_delete).performClick();
        assertTrue(editor.isFinishing());
        assertNull(dao.getVocabularyById(8));

        // A word added afterwards must not inherit the deleted word's examples or bookmark.
        intent.removeExtra("EXTRA_VOCABULARY_ID");
        // A new word saved into the same unit detail 7 must show no examples and the no-bookmark
        // icon.
        save(Robolectric.buildActivity(EditVocabularyActivity.class, intent).setup().get(), "plummet", "v", "to fall", "");
        List<Vocabulary> words = dao.getVocabularyByUnitDetail(7);
        assertEquals(1, words.size());
        assertEquals(0, words.get(0).getExamples().size());
        assertEquals(R.drawable.ic_no_book_mark, words.get(0).getIcon());
    }

    @Test
    public void practiceS1BookmarksFirstRowRecordsAndCountsTime() throws Exception {
        PracticeQuestionActivity practice = practice(showQuestion(1, 0));
        ListView list = (ListView) practice.findViewById(R.id.practice_speaking_1_list_view);
        // Six rows for unit detail 1's three questions, with row 4 holding question 3.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(3, ((IeltsQuestion) list.getAdapter().getItem(4)).getId());
        // Only row 0 toggles question 1's bookmark; tapping row 1 changes nothing.
        click(list, 1);
        assertFalse(dao.isExistIqInBookMark(1));
        click(list, 0);
        assertTrue(dao.isExistIqInBookMark(1));
        assertEquals("Bookmark successfully", ShadowToast.getTextOfLatestToast());
        click(list, 0);
        assertFalse(dao.isExistIqInBookMark(1));
        practice.findViewById(R.id.btn_practice_s_record).performClick();
        // Recording stores the audio path on the practice row of unit detail 1.
        assertTrue(dao.getPracticeByUnitDetail(1).getAudio().endsWith("speaking/s1_1.3gp"));
        TextView time = (TextView) practice.findViewById(R.id.count_time);
        // The java.util.Timer ticks after one real second (wall clock) and posts the label update.
        for (int i = 0; i < 30 && "0:0".equals(time.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(time.getText().toString(), time.getText().toString().matches("0:[1-9]"));
        practice.findViewById(R.id.btn_practice_s_stop).performClick();
        practice.findViewById(R.id.btn_practice_s_play).performClick();
        // Play after stop still shows the "Please record...." toast in this environment.
        assertEquals("Please record....", ShadowToast.getTextOfLatestToast());
    }

    /** A device's recorder: stop() throws when no audio has come in yet. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorderWithoutAudio extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowRecorderWithoutAudio.class)
    public void recorderIsReleasedWhenItsStopFailsAndWhenTheScreenCloses() throws Exception {
        ActivityController<PracticeQuestionActivity> controller = practiceController(showQuestion(1, 0));
        PracticeQuestionActivity practice = controller.get();
        View record = practice.findViewById(R.id.btn_practice_s_record);
        record.performClick();
        record.performClick();
        practice.findViewById(R.id.btn_practice_s_stop).performClick();
        // After a double record tap and a stop that throws, the screen no longer holds a recorder.
        assertNull(field(practice, "mRecorder"));

        record.performClick();
        MediaRecorder recorder = (MediaRecorder) field(practice, "mRecorder");
        controller.destroy();
        // Destroying the screen while recording releases the recorder and clears the timer.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
        assertNull(field(practice, "timer"));
    }

    @Test
    public void practiceS2MenuTogglesBookmark() {
        // Unit position 1 of book 1 is speaking part 2; the menu toggles question 6's bookmark
        // under type "qasp2".
        PracticeQuestionActivity practice = practice(showQuestion(1, 1));
        assertTrue(html(practice).contains("1. Describe a memorable trip"));
        Menu menu = menu(practice);
        assertEquals("Bookmark", menu.findItem(R.id.menu_bookmark_s2).getTitle().toString());
        assertEquals("Remove bookmark", toggle(practice, menu, R.id.menu_bookmark_s2));
        assertTrue(dao.isExistIqInBookMark(6));
        assertEquals(1, dao.getBookMarkByUnitDetailType("qasp2").size());
        assertEquals("Bookmark", toggle(practice, menu, R.id.menu_bookmark_s2));
        assertFalse(dao.isExistIqInBookMark(6));
    }

    @Test
    public void questionOrderBookmarkAndPracticeRowRules() {
        List<IeltsQuestion> questions = dao.getIeltsQuestionByUnitDetail(1);
        // Questions come back in ascending id order.
        assertEquals(Arrays.asList(1, 2, 3), questions.stream().map(IeltsQuestion::getId).collect(Collectors.toList()));

        // Bookmarking twice keeps one row; the question list neither repeats nor loses it.
        dao.insertIqIntoBookMark(questions.get(1));
        // The overload taking ids (2, 1) bookmarks the same question again but still leaves one
        // row.
        dao.insertIqIntoBookMark(2, 1);
        assertEquals(1, dao.getBookMarkByUnitDetailType("qasp1").size());
        questions = dao.getIeltsQuestionByUnitDetail(1);
        assertEquals(3, questions.size());
        // The bookmarked question keeps its place in the list and carries the bookmarked icon.
        assertEquals(R.drawable.ic_book_mark, questions.get(1).getIcon());
        // A bookmarked word with the same id is not a bookmarked question, nor removed with one.
        dao.insertVocIntoBookMark(dao.getVocabularyById(1));
        assertFalse(dao.isExistIqInBookMark(1));
        dao.deleteIqInBookMark(questions.get(1));
        assertFalse(dao.isExistIqInBookMark(2));
        assertTrue(dao.isExistVocInBookMark(1));

        // Recording twice over an existing practice row keeps that one row and changes only its audio.
        dao.insertPractice(1, 3, 10, "start", "01/02/2020 10:00", "old.3gp");
        Practice before = dao.getPracticeByUnitDetail(1);
        PracticeQuestionActivity practice = practice(showQuestion(1, 0));
        for (int i = 0; i < 2; i++) {
            practice.findViewById(R.id.btn_practice_s_record).performClick();
            practice.findViewById(R.id.btn_practice_s_stop).performClick();
        }
        assertEquals(1, dao.getAllPractice().stream().filter(p -> p.getUnitDetailId() == 1).count());
        Practice after = dao.getPracticeByUnitDetail(1);
        assertTrue(after.getAudio(), after.getAudio().endsWith("speaking/s1_1.3gp"));
        // The fields are joined into one string so a single assertion covers id, progress, status
        // and date, and shows them all on failure.
        assertEquals(before.getId() + " 3/10 start " + before.getDate(), after.getId() + " "
                + after.getStartIndex() + "/" + after.getTotal() + " " + after.getStatus() + " " + after.getDate());
    }

    /** Main screen -> book row -> unit row, each built from the Intent the previous one started. */
    private ShowQuestionActivity showQuestion(int bookId, int unitPosition) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView books = (ListView) main.findViewById(R.id.main_book_list_view);
        int row = 0;
        // Scans the adapter for the book's row; an id that is not listed makes getItem run past
        // the end and throw.
        while (((BookModel) books.getAdapter().getItem(row)).book.getId() != bookId) {
            row++;
        }
        click(books, row);
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class, next(main)).setup().get();
        click((ListView) units.findViewById(R.id.general_list_view), unitPosition);
        return Robolectric.buildActivity(ShowQuestionActivity.class, next(units)).setup().get();
    }

    /** The practice-question menu item of ShowQuestionActivity, then the screen it starts. */
    private PracticeQuestionActivity practice(ShowQuestionActivity show) {
        return practiceController(show).get();
    }

    private ActivityController<PracticeQuestionActivity> practiceController(ShowQuestionActivity show) {
        // Granting RECORD_AUDIO first lets the practice screen record without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(show).clickMenuItem(R.id.action_show_question_practice_question);
        Intent intent = next(show);
        assertEquals(PracticeQuestionActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so a caller can destroy
        // the screen later.
        return Robolectric.buildActivity(PracticeQuestionActivity.class, intent).setup();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling runs work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Menu menu(Activity activity) {
        // A PopupMenu supplies a real Menu to inflate the activity's options into.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static String toggle(Activity activity, Menu menu, int itemId) {
        // The handler updates the item in the same menu, so its title afterwards reflects the new
        // state.
        activity.onOptionsItemSelected(menu.findItem(itemId));
        return menu.findItem(itemId).getTitle().toString();
    }

    private static String html(Activity activity) {
        // Reads the data passed in the WebView's last loadDataWithBaseURL call.
        return shadowOf((WebView) activity.findViewById(R.id.webview_question)).getLastLoadDataWithBaseURL().data;
    }

    private static void save(Activity editor, String word, String type, String def, String note) {
        ((EditText) editor.findViewById(R.id.edit_vocabulary_word)).setText(word);
        ((EditText) editor.findViewById(R.id.edit_vocabulary_type)).setText(type);
        ((EditText) editor.findViewById(R.id.edit_vocabulary_def)).setText(def);
        ((EditText) editor.findViewById(R.id.edit_vocabulary_note)).setText(note);
        editor.findViewById(R.id.edit_vocabulary_save).performClick();
        // A successful save closes the editor, so a save that does not finish the screen fails
        // here.
        assertTrue(editor.isFinishing());
    }
}
