/*
 * Handles taps on a unit list. A locked unit opens UnitLockDialog, and the activity and unit are
 * set on the dialog before it is shown. An unlocked unit opens ShowQuestionActivity with the
 * unit's name, id and type passed as extras.
 */
package com.veldenex.ieltsspeakingpracticetips.listener;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.veldenex.ieltsspeakingpracticetips.activity.ShowQuestionActivity;
import com.veldenex.ieltsspeakingpracticetips.dialog.UnitLockDialog;
import com.veldenex.ieltsspeakingpracticetips.model.Unit;
import com.veldenex.ieltsspeakingpracticetips.model.UnitModel;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;

import java.util.List;

public class UnitListener extends GeneralListener {
    /**
     * Looked up by click position, so it must match the adapter's item order.
     */
    private List<UnitModel> unitModels;

    public UnitListener(AppCompatActivity main, List<UnitModel> unitModels) {
        super(main);
        this.unitModels = unitModels;
    }

    @Override
    public void itemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Unit unit = unitModels.get(position).unit;
        // Only a lock value equal to Const.UNIT_LOCK blocks the unit, and any other value counts
        // as unlocked.
        if (unit.getLock() == Const.UNIT_LOCK) {
            UnitLockDialog dialog = new UnitLockDialog();
            dialog.setMain(getMain());
            dialog.setUnit(unit);
            dialog.show(getMain().getSupportFragmentManager(), "");
        } else {
            // ShowQuestionActivity reads these three extras back by name, so the keys must not
            // change on either side.
            Intent i = new Intent(getMain(), ShowQuestionActivity.class);
            i.putExtra("EXTRA_UNIT_NAME", unitModels.get(position).unit.getName());
            i.putExtra("EXTRA_UNIT_ID", unitModels.get(position).unit.getId());
            i.putExtra("EXTRA_UNIT_TYPE", unitModels.get(position).unit.getType());
            getMain().startActivity(i);
        }
    }
}
