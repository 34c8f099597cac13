package im.getsocial.sdk.ui.internal.theme.model;

/** A button's size in dp and the colour of its text. */
public class ButtonConfig {
    private final float width;
    private final float height;
    private final int textColor;

    public ButtonConfig(float width, float height, int textColor) {
        this.width = width;
        this.height = height;
        this.textColor = textColor;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public int getTextColor() { return textColor; }
}
