/*
 * Gives a button a background made from two bitmaps, one at rest and one while pressed, by way of
 * a StateListDrawable.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/** A button drawn with two bitmaps: one as it is, one while it is pressed. */
public class AssetButton extends Button {
    public AssetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(Bitmap normal, Bitmap pressed) {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty set matches any
        // state, so the pressed entry has to be added first or it would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressed));
        background.addState(new int[0], new BitmapDrawable(getResources(), normal));
        setBackground(background);
    }
}
