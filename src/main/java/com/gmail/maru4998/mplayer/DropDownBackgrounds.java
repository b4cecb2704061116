/*
 * Builds the two state-aware backgrounds for drop-down rows. The default one is black normally and
 * gray when pressed; the selected one is gray in both states. The colors are read from the
 * activity's resources through the adapter.
 */
package com.gmail.maru4998.mplayer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

class DropDownBackgrounds {
    final DropDownAdapter adapter;
    StateListDrawable defaultBackground = null;
    StateListDrawable selectedBackground = null;

    public DropDownBackgrounds(DropDownAdapter adapter) {
        this.adapter = adapter;

        int grayColor = adapter.activity.getResources().getColor(R.color.gray);
        int blackColor = adapter.activity.getResources().getColor(R.color.lightlightblack);

        ColorDrawable defaultPressedColorDrawable = new ColorDrawable(grayColor);
        ColorDrawable defaultNormalColorDrawable = new ColorDrawable(blackColor);
        ColorDrawable selectedPressedColorDrawable = new ColorDrawable(grayColor);
        // The selected background uses gray for both pressed and normal, so pressing the selected
        // row shows no change.
        ColorDrawable selectedNormalColorDrawable = new ColorDrawable(grayColor);

        defaultBackground = new StateListDrawable();
        defaultBackground.addState(new int[]{android.R.attr.state_pressed}, defaultPressedColorDrawable);
        // The empty state set matches any state, so it must follow the pressed entry, because
        // StateListDrawable uses the first entry that matches.
        defaultBackground.addState(new int[]{}, defaultNormalColorDrawable);

        selectedBackground = new StateListDrawable();
        selectedBackground.addState(new int[]{android.R.attr.state_pressed}, selectedPressedColorDrawable);
        selectedBackground.addState(new int[]{}, selectedNormalColorDrawable);
    }

    StateListDrawable getSelectedBackground() {
        return selectedBackground;
    }

    StateListDrawable getDefaultBackground() {
        return defaultBackground;
    }
}
