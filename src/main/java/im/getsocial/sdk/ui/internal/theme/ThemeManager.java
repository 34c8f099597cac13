/*
 * The UI theme: sizes and styles of the screens' parts, in dp, with their defaults in code.
 */
package im.getsocial.sdk.ui.internal.theme;

import android.content.res.Resources;

import im.getsocial.sdk.ui.internal.theme.model.ButtonConfig;

public final class ThemeManager {
    /**
     * One instance, created eagerly when the class loads.
     */
    private static final ThemeManager instance = new ThemeManager();
    private final Config config = new Config();

    public static ThemeManager getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Uses the system display density rather than an activity's. 16 dp at density 3.0 gives 48 px.
     */
    public int toPixels(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static class Config {
        private final Header header = new Header();

        public Header getHeader() {
            return header;
        }
    }

    public static class Header {
        /**
         * The back button defaults to 40 by 16 dp with opaque white text.
         */
        private final ButtonConfig backButton = new ButtonConfig(40, 16, 0xFFFFFFFF);

        public ButtonConfig getBackButton() {
            return backButton;
        }
    }
}
