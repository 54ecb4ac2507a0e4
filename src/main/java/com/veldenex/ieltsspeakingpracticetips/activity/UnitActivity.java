/*
 * Lists the units handed over by the calling screen and passes row taps to UnitListener. The unit
 * list comes from a serialized UnitModelWrapper in the intent, and the same list goes to both the
 * adapter and the listener, so a tapped position indexes the listener's data directly. The title
 * comes from EXTRA_BOOK_TITLE. Entry plays the left-slide transition, and Back and Up play the
 * right-slide one.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.adapter.UnitItemCustomAdapter;
import com.veldenex.ieltsspeakingpracticetips.listener.UnitListener;
import com.veldenex.ieltsspeakingpracticetips.model.UnitModel;
import com.veldenex.ieltsspeakingpracticetips.model.UnitModelWrapper;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.List;

public class UnitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_list_view);
        setTitle(getIntent().getStringExtra("EXTRA_BOOK_TITLE"));

        // EXTRA_UNIT_MODEL is required: without it the cast yields null and the next line throws
        // NullPointerException.
        UnitModelWrapper unitModelWrapper = (UnitModelWrapper) getIntent()
                .getSerializableExtra("EXTRA_UNIT_MODEL");
        List<UnitModel> data = unitModelWrapper.getUnitModels();

        ListView lv = (ListView) findViewById(R.id.general_list_view);
        UnitItemCustomAdapter unitItemCustomAdapter = new UnitItemCustomAdapter(this, R.layout.unit_item_row, data);
        lv.setAdapter(unitItemCustomAdapter);
        // The listener gets the same list as the adapter, so the clicked position always matches
        // the row the user sees.
        UnitListener unitListener = new UnitListener(this, data);
        lv.setOnItemClickListener(unitListener);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout layoutAd = (LinearLayout) findViewById(R.id.general_layout_main);
        Utils.loadAdIntoLinearLayout(this, layoutAd);
        // The entry transition is set here; the exit handlers below apply the matching right-slide
        // animation.
        overridePendingTransition(R.transition.trans_left_in, R
                .transition.trans_left_out);
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The screen finishes first so the transition applies to its exit;
                // navigateUpFromSameTask then brings up the declared parent activity.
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
}
