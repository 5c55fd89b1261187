package app.logging;

import android.util.Log;

/**
 * Logs a caught throwable with its stack trace; the callers go on after it.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
