package im.getsocial.sdk.internal.common.log;

import android.util.Log;

/** Logs under the name of the class it was made for. */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
