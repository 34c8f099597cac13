/*
 * Static helpers that size a button in pixels and apply a ButtonConfig's text colour with zero
 * padding.
 */
package im.getsocial.sdk.ui.internal.views;

import android.view.ViewGroup;
import android.widget.Button;

import im.getsocial.sdk.ui.internal.theme.model.ButtonConfig;

public final class ButtonStyler {
    private ButtonStyler() {
    }

    /**
     * Sizes are raw pixels, so callers convert dp first, e.g. with ThemeManager.toPixels. The
     * button must already have LayoutParams.
     */
    public static void setSize(Button button, int width, int height) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = width;
        params.height = height;
        button.setLayoutParams(params);
    }

    /**
     * Of the config, only the text colour is applied here.
     */
    public static void applyStyle(Button button, ButtonConfig config) {
        button.setTextColor(config.getTextColor());
        button.setPadding(0, 0, 0, 0);
    }
}
