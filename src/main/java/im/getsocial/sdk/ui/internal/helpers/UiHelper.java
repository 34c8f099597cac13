/*
 * Counters, icons and sizes of the media dialog, from the activity's resources and assets.
 */
package im.getsocial.sdk.ui.internal.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import im.getsocial.sdk.ui.internal.views.AssetButton;

import java.io.IOException;
import java.io.InputStream;

public final class UiHelper {
    /**
     * Folder inside the app's assets that holds every image asset loads.
     */
    private static final String ASSETS = "getsocial-ui-internal/";
    /**
     * Resources, density and assets are all read from this activity.
     */
    private final Activity activity;

    private UiHelper(Activity activity) {
        this.activity = activity;
    }

    public static UiHelper forActivity(Activity activity) {
        return new UiHelper(activity);
    }

    /**
     * Singular only for exactly 1: 1 gives "comment", 0 and 2 give "comments".
     */
    public void setCommentsCount(int count, TextView countView, TextView wordView) {
        countView.setText(String.valueOf(count));
        wordView.setText(count == 1 ? "comment" : "comments");
    }

    public void setLikesCount(int count, TextView countView, TextView wordView) {
        countView.setText(String.valueOf(count));
        wordView.setText(count == 1 ? "like" : "likes");
    }

    /**
     * Both texts are 14 sp; only the count is bold.
     */
    public void styleCounter(TextView countView, TextView wordView) {
        countView.setTypeface(Typeface.DEFAULT_BOLD);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * The pressed image is always the liked one. With liked false, the normal image shows at rest
     * and the liked one while pressed; with liked true, the liked image shows in both states.
     */
    public void setLikeState(boolean liked, AssetButton button) {
        Bitmap normal = asset(liked ? "like-button.bg-image-liked.png" : "like-button.bg-image-normal.png");
        button.setBitmaps(normal, asset("like-button.bg-image-liked.png"));
        button.setSelected(liked);
    }

    public void showPlayIcon(ImageView view) {
        view.setImageBitmap(asset("play.png"));
    }

    public void showPauseIcon(ImageView view) {
        view.setImageBitmap(asset("pause.png"));
    }

    /**
     * The view must already have LayoutParams. 40 dp at density 2.0 sets 80 px.
     */
    public void setWidth(View view, int dp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = toPixels(dp);
        view.setLayoutParams(params);
    }

    public void setHeight(View view, int dp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = toPixels(dp);
        view.setLayoutParams(params);
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which becomes 23.
     */
    private int toPixels(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens and decodes the file on every call, with no caching. A missing asset gives null.
     */
    private Bitmap asset(String name) {
        try (InputStream in = activity.getAssets().open(ASSETS + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
