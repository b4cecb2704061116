/*
 * When the controls' hide animation finishes, this listener asks the system to hide the navigation
 * bar and takes the bottom bar out of the layout.
 */
package com.gmail.maru4998.mplayer;

import android.view.View;
import android.view.animation.Animation;

/**
 * 操作ボタンを非表示にする為のアニメーション用リスナ
 *
 */
class HideControlsAnimationListener implements Animation.AnimationListener {

    final MoviePlayerActivity activity;

    HideControlsAnimationListener(MoviePlayerActivity activity) {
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
        // This runs at animation end, so the bar stays on screen while it animates. GONE also
        // frees the bar's layout space, unlike INVISIBLE.
        activity.mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (activity.bottomBar != null) {
            activity.bottomBar.setVisibility(View.GONE);
        }
    }
}
