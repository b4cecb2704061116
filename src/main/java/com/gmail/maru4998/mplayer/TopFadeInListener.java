package com.gmail.maru4998.mplayer;

import android.view.View;
import android.view.animation.Animation;

/**
 * ツールバーを再表示する為のアニメーション用リスナ
 *
 */
class TopFadeInListener implements Animation.AnimationListener {
    final MoviePlayerActivity activity;

    TopFadeInListener(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown as the fade-in starts, so the bar is visible while its alpha rises.
        if (activity.topBar != null) {
            activity.topBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
