/*
 * Handles raw touches on the dialog's root view. Every event is first fed to the dialog's scale
 * and tap detectors, then single-pointer drags are tracked through the dialog's touchStart,
 * activePointerId and translation fields. At zoom 1, a vertical move of more than 160 pixels in
 * one event animates the view away and dismisses the dialog. When zoomed, drags pan the image. It
 * returns true for every event, so the view keeps receiving the rest of the gesture.
 */
package im.getsocial.sdk.ui.activities.media;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ExpandedMediaDialog$10 implements View.OnTouchListener {
    final ExpandedMediaDialog dialog;

    ExpandedMediaDialog$10(ExpandedMediaDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed while the dialog is not resumed, so no zoom, pan or dismiss happens
        // then.
        if (!dialog.resumed) return true;

        // Feeding the detectors first keeps isInProgress current for the move check below.
        dialog.scaleDetector.onTouchEvent(event);
        dialog.gestureDetector.onTouchEvent(event);

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();

                dialog.touchStartX = x;
                dialog.touchStartY = y;
                dialog.activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // The index is looked up by id because pointer indexes shift when other fingers
                // lift.
                final int pointerIndex = event.findPointerIndex(dialog.activePointerId);
                final float currentX = event.getX(pointerIndex);
                final float currentY = event.getY(pointerIndex);
 // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!dialog.scaleDetector.isInProgress()) {
                    final float distanceX = currentX - dialog.touchStartX;
                    final float distanceY = currentY - dialog.touchStartY;
                    if (dialog.zoomScale == 1f) {
                        // touchStart is reset on every move, so this is the distance since the
                        // previous event, not since the drag began. Two moves of 100 pixels each
                        // never trigger it, but one jump of 170 does.
                        if (distanceY > 160 || -distanceY > 160) {
                            // Slides the root up by a sixth of its height while shrinking it to
                            // nothing over 200 ms.
                            dialog.rootView.animate().translationY(-(dialog.rootView.getHeight() / 6)).scaleX(0).scaleY(0).setDuration(200);
 // delay the dialog dismiss operation to match animation time
                            dialog.rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.getDialog().dismiss();
                                }
                            }, 200);
                        }
                        // At zoom 1 any earlier pan is cleared, so the image returns to centre.
                        dialog.translationX = 0;
                        dialog.translationY = 0;
                        dialog.contentImage.setTranslationX(dialog.translationX);
                        dialog.contentImage.setTranslationY(dialog.translationY);
                        dialog.contentImage.setScaleX(dialog.zoomScale);
                        dialog.contentImage.setScaleY(dialog.zoomScale);
                        dialog.contentImage.invalidate();
                    } else {
                        // Pan accumulates move deltas. Moves of +10 and then +15 leave
                        // translationX at 25.
                        dialog.translationX += distanceX;
                        dialog.translationY += distanceY;
                        dialog.contentImage.setTranslationX(dialog.translationX);
                        dialog.contentImage.setTranslationY(dialog.translationY);
                        dialog.contentImage.setScaleX(dialog.zoomScale);
                        dialog.contentImage.setScaleY(dialog.zoomScale);
                        dialog.contentImage.invalidate();
                    }
                }
                dialog.touchStartX = currentX;
                dialog.touchStartY = currentY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                dialog.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dialog.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts which pointer lifted from the action bits. If it was the tracked one,
                // tracking switches to index 0 or 1, whichever remains.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == dialog.activePointerId) {
 // the active pointer went up, continue tracking with the other one
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    dialog.touchStartX = event.getX(newPointerIndex);
                    dialog.touchStartY = event.getY(newPointerIndex);
                    dialog.activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        return true;
    }
}
