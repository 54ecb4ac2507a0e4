/*
 * Robolectric tests that start MainActivity before each test and drive its lists by simulated row
 * taps, reading the intent each tap starts and, where needed, building the target activity from
 * that intent. Launcher rows are found by book id through bookPosition, so the tests do not depend
 * on row order, and the tip rows carry ids -1, -2 and -3. The unit tests reach UnitActivity
 * through a tap on book 1, then tap its rows in turn. The last test closes the database helper and
 * calls Utils.init again, checking that data written before the restart is still there.
 */
package com.veldenex.ieltsspeakingpracticetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.veldenex.ieltsspeakingpracticetips.activity.HowToLearnIeltsActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.IeltsSpeaking1TipsActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.IeltsSpeaking2TipsActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.MainActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowBookMarkActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowPracticeActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.UnitActivity;
import com.veldenex.ieltsspeakingpracticetips.dialog.UnitLockDialog;
import com.veldenex.ieltsspeakingpracticetips.model.BookModel;
import com.veldenex.ieltsspeakingpracticetips.model.UnitModel;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The launcher screen, the tips, a book's units and a locked unit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Rebuilt by setUp before every test, so each test starts from a freshly created, started and
     * resumed launcher.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Simulates a tap on a row: performItemClick passes no view and uses the position as the row
     * id, and idling the main looper then runs any work the listener posted. Returns the next
     * intent the activity started, or null when the tap started none, as for the locked unit
     * below.
     */
    private Intent click(Activity activity, int listId, int position) {
        ListView listView = (ListView) activity.findViewById(listId);
        listView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The launcher row of the book with this id.
     */
    private int bookPosition(int bookId) {
        // Scans the adapter row by row and compares each BookModel's book id; throwing
        // AssertionError rather than returning -1 makes a missing book fail the test at once.
        ListView books = (ListView) main.findViewById(R.id.main_book_list_view);
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            if (((BookModel) books.getAdapter().getItem(i)).book.getId() == bookId) {
                return i;
            }
        }
        throw new AssertionError("no book " + bookId);
    }

    @Test
    public void launcherListsTheBooksAndOpensBookmarksAndPractice() {
        ListView books = (ListView) main.findViewById(R.id.main_book_list_view);
        // The five rows include book 1 and the three tip rows with ids -1, -2 and -3 used in the
        // next test.
        assertEquals(5, books.getAdapter().getCount());
        BookModel speaking = (BookModel) books.getAdapter().getItem(bookPosition(1));
        assertEquals("IELTS Speaking Practice", speaking.book.getName());
        assertEquals(R.drawable.ic_book, speaking.icon);

        ListView bookMarks = (ListView) main.findViewById(R.id.main_book_mark_list_view);
        assertEquals(6, bookMarks.getAdapter().getCount());
        // The first five bookmark rows each open ShowBookMarkActivity with the type at the same
        // index of this array; the sixth row, at position 5, opens the practice screen instead.
        String[] types = {"v", "qasp1", "qasp2", "qaw1", "qaw2"};
        for (int i = 0; i < types.length; i++) {
            Intent intent = click(main, R.id.main_book_mark_list_view, i);
            assertEquals(ShowBookMarkActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("EXTRA_UNIT_DETAIL_TYPE"));
            assertNotNull(intent.getStringExtra("EXTRA_SHOW_BOOK_MARK_TITLE"));
        }
        Intent practice = click(main, R.id.main_book_mark_list_view, 5);
        assertEquals(ShowPracticeActivity.class.getName(), practice.getComponent().getClassName());
    }

    @Test
    public void tipRowsShowTheirOwnDecryptedTip() {
        Class<?>[] screens = {HowToLearnIeltsActivity.class, IeltsSpeaking1TipsActivity.class, IeltsSpeaking2TipsActivity.class};
        Set<String> tips = new HashSet<>();
        for (int i = 0; i < screens.length; i++) {
            // Tip ids -1, -2 and -3 map in that order to the three screens, so i = 0 looks up id
            // -1 for HowToLearnIeltsActivity.
            Intent intent = click(main, R.id.main_book_list_view, bookPosition(-1 - i));
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity tipActivity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            WebView webView = (WebView) tipActivity.findViewById(R.id.webview_question);
            // Reads the HTML the activity last handed to loadDataWithBaseURL, as recorded by the
            // Robolectric shadow.
            String shown = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            assertNotEquals("There are some errors. Please restart app.", shown);
            // Each page must differ from the error message and be longer than 20 characters;
            // collecting the three pages in a set then checks that each screen shows its own text.
            assertTrue(shown.length() > 20);
            tips.add(shown);
        }
        assertEquals(3, tips.size());
    }

    @Test
    public void bookOpensItsUnitsWithLockIcons() {
        Intent intent = click(main, R.id.main_book_list_view, bookPosition(1));
        assertEquals(UnitActivity.class.getName(), intent.getComponent().getClassName());
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class, intent).setup().get();
        assertEquals("IELTS Speaking Practice", units.getTitle());
        ListView listView = (ListView) units.findViewById(R.id.general_list_view);
        assertEquals(3, listView.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            UnitModel model = (UnitModel) listView.getAdapter().getItem(i);
            // Of book 1's three units, only the one with id 3 should carry the lock icon.
            int expected = model.unit.getId() == 3 ? R.drawable.ic_unit_lock : R.drawable.ic_unit_unlock;
            assertEquals(expected, model.icon);
        }
    }

    @Test
    public void lockedUnitShowsTheLockDialogAndAnUnlockedOneOpensItsQuestions() {
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class,
                click(main, R.id.main_book_list_view, bookPosition(1))).setup().get();
        ListView listView = (ListView) units.findViewById(R.id.general_list_view);
        int locked = -1;
        int unlocked = -1;
        // Keeps the last row whose unit has lock 1 and the last row without it.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (((UnitModel) listView.getAdapter().getItem(i)).unit.getLock() == 1) {
                locked = i;
            } else {
                unlocked = i;
            }
        }
        // Tapping the locked row starts no activity, so click returns null.
        assertNull(click(units, R.id.general_list_view, locked));
        // Taking the first fragment relies on the lock dialog being the only fragment added to the
        // unit screen.
        Fragment dialog = units.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof UnitLockDialog);
        assertTrue(((UnitLockDialog) dialog).getDialog().isShowing());

        Intent intent = click(units, R.id.general_list_view, unlocked);
        assertEquals(ShowQuestionActivity.class.getName(), intent.getComponent().getClassName());
        UnitModel model = (UnitModel) listView.getAdapter().getItem(unlocked);
        // The started intent must carry the tapped unit's own id and type, read back from the same
        // adapter item.
        assertEquals(model.unit.getId(), intent.getIntExtra("EXTRA_UNIT_ID", -1));
        assertEquals(model.unit.getType(), intent.getStringExtra("EXTRA_UNIT_TYPE"));
    }

    @Test
    public void theDatabaseIsCopiedOnceAndKeepsTheUsersChanges() {
        // Writes a practice row for unit detail 2 with start index 0, total 5 and status start,
        // then closes the helper so that Utils.init has to open the database again.
        Utils.getEnglishDao().insertPractice(2, 0, 5, "start", Utils.dateToString(new java.util.Date()), null);
        Utils.getDbHelper().close();
        // A new start opens the same file again rather than a fresh copy.
        Utils.init(RuntimeEnvironment.getApplication());
        assertNotNull(Utils.getEnglishDao().getPracticeByUnitDetail(2));
        // Book 1 still has its three units, so the reopened database kept the seeded content
        // alongside the new row.
        assertEquals(3, Utils.getEnglishDao().getUnitByBook(1).size());
    }
}
