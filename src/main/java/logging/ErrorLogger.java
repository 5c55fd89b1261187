package logging;

import android.util.Log;

/**
 * Logs an exception that the caller catches and goes on from (imported under several package
 * names; this is the one class).
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
