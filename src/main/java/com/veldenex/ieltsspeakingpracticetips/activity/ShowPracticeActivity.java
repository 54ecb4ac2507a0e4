/*
 * Shows the user's saved practice entries from the DAO in a list and, when one is tapped, opens
 * the matching practice screen. onCreate loads the list into the field `practices` and gives that
 * same list to the adapter, so a tapped row position is also an index into the field in
 * onItemClick. onItemClick checks for unit-detail id -2 first, then for unit-detail type "v",
 * "qasp1" or "qasp2". It packs the loaded vocabulary, question list or built HTML into intent
 * extras. Entries of any other type do nothing when tapped.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.adapter.ShowPracticeItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestionWrapper;
import com.veldenex.ieltsspeakingpracticetips.model.Practice;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.model.VocabularyWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.List;

public class ShowPracticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The same list object backs the adapter, so row n in the list view is element n here;
     * replacing it without a new adapter would make clicks open the wrong entry.
     */
    private List<Practice> practices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_list_view);
        setTitle(getString(R.string.your_practice));

        ListView lv = (ListView) findViewById(R.id.general_list_view);
        // Loaded once per creation, so entries saved while this screen is open appear only after
        // it is recreated.
        practices = Utils.getEnglishDao().getAllPractice();
        ShowPracticeItemAdapter showPracticeItemAdapter = new ShowPracticeItemAdapter(this, R.layout.general_item_row, practices);
        lv.setAdapter(showPracticeItemAdapter);
        lv.setOnItemClickListener(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout layoutAd = (LinearLayout) findViewById(R.id.general_layout_main);
        Utils.loadAdIntoLinearLayout(this, layoutAd);
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The screen finishes first, so the right-slide override applies to that exit.
                // navigateUpFromSameTask then returns to the parent activity declared for this
                // one.
                this.finish();
                overridePendingTransition(R.transition.trans_right_in, R
                        .transition.trans_right_out);
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Practice p = practices.get(position);
        // This test comes before the type tests, so an id of -2 always opens the vocabularies the
        // DAO returns for type "v", not those of one unit detail, and also sets EXTRA_IS_BOOK_MARK
        // to true.
        if (p.getUnitDetailId() == -2){
            List<Vocabulary> vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetailType("v");
            VocabularyWrapper vocabularyWrapper = new VocabularyWrapper(vocabularies);
            Intent intent = new Intent(this, PracticeVocabularyActivity.class);
            intent.putExtra("EXTRA_VOCABULARY", vocabularyWrapper);
            intent.putExtra("EXTRA_IS_BOOK_MARK", true);
            startActivity(intent);
        } else if ("v".equals(p.getUnitDetailType())) {
            // A plain vocabulary entry loads only the words of its own unit detail and sends no
            // bookmark flag.
            List<Vocabulary> vocabularies = Utils.getEnglishDao().getVocabularyByUnitDetail(p.getUnitDetailId());
            VocabularyWrapper vocabularyWrapper = new VocabularyWrapper(vocabularies);
            Intent intent = new Intent(this, PracticeVocabularyActivity.class);
            intent.putExtra("EXTRA_VOCABULARY", vocabularyWrapper);
            startActivity(intent);
        }
        else if ("qasp1".equals(p.getUnitDetailType())) {
            // Part-1 questions go to the practice screen as a whole wrapped list, along with the
            // unit type and the unit detail id.
            List<IeltsQuestion> iqs = Utils.getEnglishDao().getIeltsQuestionByUnitDetail(p.getUnitDetailId());
            IeltsQuestionWrapper iqw = new IeltsQuestionWrapper(iqs);
            Intent intent = new Intent(this, PracticeQuestionActivity.class);
            intent.putExtra("EXTRA_UNIT_TYPE", p.getUnitType());
            intent.putExtra("EXTRA_S1_QUESTION", iqw);
            intent.putExtra("EXTRA_UNIT_DETAIL_ID", p.getUnitDetailId());
            startActivity(intent);
        } else if ("qasp2".equals(p.getUnitDetailType())) {
            List<IeltsQuestion> iqs = Utils.getEnglishDao().getIeltsQuestionByUnitDetail(p.getUnitDetailId());
            // Part-2 questions are not sent as a list; they go as prebuilt HTML plus the id of the
            // first question.
            String html = Utils.buildHTMLSpeakingP2(iqs);

            Intent intent = new Intent(this, PracticeQuestionActivity.class);
            intent.putExtra("EXTRA_UNIT_TYPE", p.getUnitType());
            intent.putExtra("EXTRA_S2_HTML", html);
            // This needs at least one question for the unit detail; an empty result makes get(0)
            // throw IndexOutOfBoundsException before any activity starts.
            intent.putExtra("EXTRA_S2_ID", iqs.get(0).getId());
            intent.putExtra("EXTRA_UNIT_DETAIL_ID", p.getUnitDetailId());
            startActivity(intent);
        }

    }
}
