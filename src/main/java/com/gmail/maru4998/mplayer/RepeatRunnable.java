/*
 * Repeated-click task for a RepeatButton that clicks and reschedules itself on the button's
 * handler while repeating stays true.
 */
package com.gmail.maru4998.mplayer;

class RepeatRunnable implements Runnable {

    RepeatRunnable(RepeatButton owner) {
        button = owner;
    }

    public void run() {
        if (button.repeating) {
            button.performClick();
            button.repeatHandler.postDelayed(this, button.repeatDelay);
            // The shortened delay applies to the next post: starting at 1000, the posts wait 1000,
            // 500, 400, then 300 from then on.
            if (button.repeatDelay == 1000) {
                button.repeatDelay = 500;
            } else if (300 < button.repeatDelay) {
                button.repeatDelay -= 100;
            }
        }
    }

    final RepeatButton button;

}
