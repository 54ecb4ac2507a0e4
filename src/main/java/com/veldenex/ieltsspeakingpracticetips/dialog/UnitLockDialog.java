/*
 * Builds a one-button alert titled with the unit's name and showing a fixed message.
 */
package com.veldenex.ieltsspeakingpracticetips.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.model.Unit;

/**
 * Tells the user that a unit is locked.
 */
public class UnitLockDialog extends DialogFragment {
    /**
     * setMain and setUnit must both be called before the dialog is shown, because onCreateDialog
     * reads both.
     */
    private AppCompatActivity main;
    private Unit unit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null listener makes OK only close the dialog.
        return new AlertDialog.Builder(main)
                .setTitle(unit.getName())
                .setMessage(R.string.unit_lock_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void setMain(AppCompatActivity main) {
        this.main = main;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }
}
