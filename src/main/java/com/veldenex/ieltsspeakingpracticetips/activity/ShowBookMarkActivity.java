/*
 * Lists the bookmarks of the unit detail type named in the intent. For type "v" each bookmark is
 * linked to its vocabulary, the options menu offers vocabulary practice, and row clicks do
 * nothing. For other types a row click opens ShowQuestionActivity for the bookmark's unit.
 * Practice hands the vocabularies loaded in onCreate to PracticeVocabularyActivity as a bookmark
 * session.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.adapter.ShowBookMarkItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.model.BookMark;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.model.VocabularyWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.List;

public class ShowBookMarkActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Selects which bookmarks are loaded and whether vocabulary linking, the menu and practice
     * apply; "v" marks vocabulary.
     */
    private String unitDetailType;
    private List<BookMark> bookMarks;
    /**
     * Only loaded for type "v", so it stays null for every other type.
     */
    private List<Vocabulary> vocabularies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitDetailType = getIntent().getStringExtra("EXTRA_UNIT_DETAIL_TYPE");
        setContentView(R.layout.general_list_view);
        setTitle(getIntent().getStringExtra("EXTRA_SHOW_BOOK_MARK_TITLE"));
        ListView listView = (ListView) findViewById(R.id.general_list_view);
        bookMarks = Utils.getEnglishDao().getBookMarkByUnitDetailType(unitDetailType);
        // Each bookmark gets the first vocabulary whose id equals its vocabulary id; a bookmark
        // with no match is left without one. The nested loops make one comparison per bookmark and
        // vocabulary pair at most.
        if ("v".equals(unitDetailType)) {
            vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetailType(unitDetailType);
            for (BookMark bookMark : bookMarks) {
                for (Vocabulary vocabulary : vocabularies) {
                    if (vocabulary.getId() == bookMark.getVocabularyId()) {
                        bookMark.setVocabulary(vocabulary);
                        break;
                    }
                }
            }
        }
        ShowBookMarkItemAdapter adapter = new ShowBookMarkItemAdapter(this, R.layout.general_item_row, bookMarks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utils.loadAdIntoLinearLayout(this, (LinearLayout) findViewById(R.id.general_layout_main));
        overridePendingTransition(R.transition.trans_left_in, R.transition.trans_left_out);
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_show_question_practice_vocabulary:
                Log.i("onOptionsItemSelected", "action_show_question_practice_vocabulary");
                // The list passed is the one fetched for the type in onCreate, not narrowed to the
                // words matched to bookmarks; a null or empty list shows a toast instead.
                if (vocabularies != null && vocabularies.size() > 0) {
                    VocabularyWrapper vocabularyWrapper = new VocabularyWrapper(vocabularies);
                    Intent intent = new Intent(ShowBookMarkActivity.this, PracticeVocabularyActivity.class);
                    intent.putExtra("EXTRA_VOCABULARY", vocabularyWrapper);
                    // Makes the practice screen store its progress under unit detail id -2.
                    intent.putExtra("EXTRA_IS_BOOK_MARK", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "There is no vocabulary for learning", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        BookMark bookMark = bookMarks.get(i);
        // Rows of type "v" ignore clicks; any other type opens the questions of the bookmark's
        // unit by name, id and type.
        if (!"v".equals(unitDetailType)) {
            Intent intent = new Intent(ShowBookMarkActivity.this, ShowQuestionActivity.class);
            intent.putExtra("EXTRA_UNIT_NAME", bookMark.getUnitName());
            intent.putExtra("EXTRA_UNIT_ID", bookMark.getUnitId());
            intent.putExtra("EXTRA_UNIT_TYPE", bookMark.getUnitType());
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only inflated for type "v", with the question-practice and writing-bookmark
        // items hidden; other types add no items, though true is still returned.
        if ("v".equals(unitDetailType)) {
            getMenuInflater().inflate(R.menu.menu_show_question, menu);
            menu.findItem(R.id.action_show_question_practice_question).setVisible(false);
            menu.findItem(R.id.menu_bookmark_writing).setVisible(false);
        }
        return true;
    }
}
