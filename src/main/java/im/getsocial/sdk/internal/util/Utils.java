/*
 * Helpers of the media dialog: the posted time as "just now", "5m", "3h" or "2d", its spoken form,
 * and the download of a media file into the app's cache.
 */
package im.getsocial.sdk.internal.util;

import android.content.Context;

import im.getsocial.sdk.internal.time.Clock;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class Utils {
    private Utils() {
    }

    public interface CacheCallback {
        /** The local path of the downloaded file, or null when the download failed. */
        void onResult(String path);
    }

    /** createdAt is in seconds since the epoch. */
    public static String formatTimeAgo(long createdAt, Clock clock) {
        long seconds = clock.currentTimeMillis() / 1000 - createdAt;
        if (seconds < 60) {
            return "just now";
        } else if (seconds < 3600) {
            return seconds / 60 + "m";
        } else if (seconds < 86400) {
            return seconds / 3600 + "h";
        }
        return seconds / 86400 + "d";
    }

    /** "5m" reads as "5 minutes ago"; other text stays as it is. */
    public static String toContentDescription(String text) {
        if (!text.matches("\\d+[mhd]")) {
            return text;
        }
        String unit = text.endsWith("m") ? " minutes ago" : text.endsWith("h") ? " hours ago" : " days ago";
        return text.substring(0, text.length() - 1) + unit;
    }

    /** Downloads url into the cache dir as a file named with the prefix; the callback runs off the main thread. */
    public static void downloadToCache(final Context context, final String url, final String prefix,
                                       final CacheCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try (InputStream in = new URL(url).openStream()) {
                    File file = File.createTempFile(prefix, null, context.getCacheDir());
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    path = null;
                }
                callback.onResult(path);
            }
        }).start();
    }
}
