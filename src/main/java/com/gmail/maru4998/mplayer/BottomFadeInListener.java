package com.gmail.maru4998.mplayer;

import android.view.View;
import android.view.animation.Animation;

/**
 * 操作ボタンを再表示する為のアニメーション用リスナ
 *
 */
class BottomFadeInListener implements Animation.AnimationListener {
    final MoviePlayerActivity activity;

    BottomFadeInListener(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown as the fade-in starts, so the controls are visible while their alpha rises.
        if (activity.bottomBar != null) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
