/*
 * Reuses the platform's single-line dialog row and only adds a drawable to its text, so wording
 * and layout stay the platform's.
 */
package com.velbelor.cesar.easytimelapse.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A dialog list whose entry at each position shows items[position] with icons[position] on its
 * left.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    /**
     * Drawable ids by position; this needs at least as many entries as items, or getView throws
     * for the rows past its end.
     */
    private Integer[] icons;

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, items);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // 12 dp in pixels, truncated: a density of 2.0 gives 24.
        textView.setCompoundDrawablePadding(
                (int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
