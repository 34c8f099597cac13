/*
 * Adds a tagged, centred ProgressBar to a root ViewGroup, and removes it again by that tag.
 */
package im.getsocial.sdk.ui.internal.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/** A progress spinner shown over the middle of a root view, and removed again. */
public final class LoadingIndicator {
    private static final String TAG = "loading-indicator";

    private LoadingIndicator() {
    }

    /**
     * root must be a ViewGroup. CENTER_IN_PARENT takes effect only when root is a RelativeLayout.
     */
    public static void show(View root) {
        ViewGroup group = (ViewGroup) root;
        // The tag check keeps a second call from adding a second spinner.
        if (group.findViewWithTag(TAG) != null) {
            return;
        }
        ProgressBar spinner = new ProgressBar(root.getContext());
        spinner.setTag(TAG);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        group.addView(spinner, params);
    }

    public static void hide(View root) {
        View spinner = root.findViewWithTag(TAG);
        // Calling hide when no spinner is shown does nothing.
        if (spinner != null) {
            ((ViewGroup) root).removeView(spinner);
        }
    }
}
