/*
 * Writes messages at or above its level to Android logcat with a prefixed tag. The default is
 * assert, which prints nothing because only debug through error have a case.
 */
package app.logging;

import android.util.Log;

class LogcatLogger implements Logger {

  static int level = Log.ASSERT;

  private static final String TAG_PREFIX = "[TeemoLog]-";

  public void log(int logLevel, String tag, String message) {
    if (logLevel < level) {
      return;
    }

    switch (logLevel) {
      case LogFacade.LEVEL_DEBUG:
        Log.d(TAG_PREFIX + tag, message);
        break;
      case LogFacade.LEVEL_INFO:
        Log.i(TAG_PREFIX + tag, message);
        break;
      case LogFacade.LEVEL_WARN:
        Log.w(TAG_PREFIX + tag, message);
        break;
      case LogFacade.LEVEL_ERROR:
        Log.e(TAG_PREFIX + tag, message);
        break;
      default:
        break;
    }
  }

  @Override
  public int getLevel() {
    return level;
  }
}
