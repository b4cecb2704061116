/*
 * Array adapter whose drop-down rows are tinted so the row at the playlist's current index stands
 * out. Each row view keeps its background pair in its tag, so a recycled view reuses it instead of
 * building new drawables.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class DropDownAdapter extends ArrayAdapter {
    final MoviePlayerActivity activity;

    public DropDownAdapter(MoviePlayerActivity activity, Context context, int id) {
        super(context, id);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (view != null) {
            DropDownBackgrounds backgrounds = (DropDownBackgrounds) view.getTag();
            if (backgrounds == null) {
                backgrounds = new DropDownBackgrounds(this);
                view.setTag(backgrounds);
            }

            // The current index gets the selected background and every other row gets the default.
            // The default is set explicitly because a recycled view keeps whatever background it
            // had last.
            if (activity.playlist.getIndex() == position) {
                view.setBackground(backgrounds.getSelectedBackground());
            } else {
                view.setBackground(backgrounds.getDefaultBackground());
            }
        }
        return view;
    }

}
