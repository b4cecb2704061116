/*
 * Animation listener that takes the top bar out of the layout once its hide animation ends; start
 * and repeat events are ignored.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;
import android.view.animation.Animation;

/**
 * ツールバーを非表示にする為のアニメーション用リスナ
 *
 */
class HideViewAnimationListener implements Animation.AnimationListener {
    final MoviePlayerActivity activity;

    HideViewAnimationListener(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skipped when the activity has no top bar.
        if (activity.topBar != null) {
            activity.topBar.setVisibility(View.GONE);
        }
    }
}
