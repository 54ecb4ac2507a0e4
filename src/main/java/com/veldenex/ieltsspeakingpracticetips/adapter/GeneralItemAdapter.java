/*
 * Binds rows for the app's list adapters: getView reuses or inflates the given row layout, then
 * asks the subclass for each position's icon resource and text through the two abstract hooks.
 */
package com.veldenex.ieltsspeakingpracticetips.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenex.ieltsspeakingpracticetips.R;

import java.util.List;

/**
 * A list of rows with an icon (general_item_icon) and a text (general_item_text); subclasses say
 * what each row shows. An icon of 0 hides the image.
 */
public abstract class GeneralItemAdapter<T> extends ArrayAdapter<T> {
    private final int resource;
    private final List<T> data;

    public GeneralItemAdapter(Context context, int resource, List<T> data) {
        super(context, resource, data);
        this.resource = resource;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows skip inflation; attachToRoot is false because the ListView attaches the
        // row itself.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ImageView icon = (ImageView) row.findViewById(R.id.general_item_icon);
        int iconId = getIcon(position);
        // Visibility is set on every bind, since a recycled row may still carry the icon state of
        // its previous position.
        icon.setVisibility(iconId == 0 ? View.GONE : View.VISIBLE);
        icon.setImageResource(iconId);
        ((TextView) row.findViewById(R.id.general_item_text)).setText(getText(position));
        return row;
    }

    protected abstract int getIcon(int position);

    protected abstract CharSequence getText(int position);

    /**
     * Returns the list passed to the constructor, so callers can find the item behind a tapped
     * position.
     */
    public List<T> getData() {
        return data;
    }
}
