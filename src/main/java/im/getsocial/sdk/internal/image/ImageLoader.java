/*
 * Loads a bitmap from an http(s) or file URL off the main thread and hands it to the callback on
 * the main thread; a failure reaches onFailure there.
 */
package im.getsocial.sdk.internal.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.GetSocialException;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
    private final String url;

    private ImageLoader(String url) {
        this.url = url;
    }

    /**
     * Only stores the URL; nothing loads until execute is called.
     */
    public static ImageLoader load(String url) {
        return new ImageLoader(url);
    }

    public void execute(final Callback<Bitmap> callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // execute.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread. There is no way to cancel it, and the callback fires
        // even if its caller is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null, without throwing, for data it can't decode.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    error = e;
                }
                // Final copies that the inner Runnable can capture.
                final Bitmap result = bitmap;
                // Failure is judged by a null bitmap, so undecodable data fails too, with a null
                // cause.
                final GetSocialException failure = bitmap == null
                        ? new GetSocialException("Couldn't load image " + url, error) : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
