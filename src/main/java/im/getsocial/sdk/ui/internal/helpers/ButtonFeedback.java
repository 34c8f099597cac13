/*
 * Sets a view's alpha to 0.6 on press and back to 1 on release or cancel.
 */
package im.getsocial.sdk.ui.internal.helpers;

import android.view.MotionEvent;
import android.view.View;

/** Dims a view while it is pressed, so a press is seen. */
public final class ButtonFeedback {
    private ButtonFeedback() {
    }

    /**
     * Replaces any touch listener the view already had.
     */
    public static void attach(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs.
                return false;
            }
        });
    }
}
