/*
 * Supplies GeneralItemAdapter with unit rows: the UnitModel's stored icon and the wrapped unit's
 * name.
 */
package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;

import com.veldenex.ieltsspeakingpracticetips.model.UnitModel;

import java.util.List;

/**
 * A book's units, each with its lock or unlock icon.
 */
public class UnitItemCustomAdapter extends GeneralItemAdapter<UnitModel> {

    public UnitItemCustomAdapter(Context context, int resource, List<UnitModel> data) {
        super(context, resource, data);
    }

    @Override
    protected int getIcon(int position) {
        // The stored icon is shown as is; this adapter never reads the unit's lock flag.
        return getItem(position).icon;
    }

    @Override
    protected CharSequence getText(int position) {
        return getItem(position).unit.getName();
    }
}
