/*
 * Static entry point that filters by a cached minimum level and forwards messages to a chain of
 * loggers, starting with logcat and file loggers. currentLevel is the lowest level any logger in
 * the chain accepts. It is recomputed when loggers are added or levels change, so the format calls
 * skip String.format when no logger would keep the message. Each logger still applies its own
 * level.
 */
package app.logging;

import android.util.Log;
import app.device.IUserHomeView;

public final class LogFacade {

  public static final int LEVEL_ASSERT = Log.ASSERT;
  public static final int LEVEL_ERROR = Log.ERROR;
  public static final int LEVEL_WARN = Log.WARN;
  public static final int LEVEL_INFO = Log.INFO;
  public static final int LEVEL_DEBUG = Log.DEBUG;

  /**
   * Starts at error, the minimum of the default levels (logcat 7, file 6).
   */
  private static int currentLevel = LEVEL_ERROR;

  private static final String FORMAT = "[BlueHoleAnalytics][%s]:%s";

  public static void debug(String tag, String message) {
    // Android priorities grow with severity, from debug 3 to assert 7, so a message passes when
    // its level is at or above the cached minimum.
    if (LEVEL_DEBUG >= currentLevel) {
      LoggerChain.INSTANCE.log(LEVEL_DEBUG, tag, message);
    }
  }

  public static void debugFormat(String tag, String format, Object... objects) {
    if (LEVEL_DEBUG >= currentLevel) {
      String message = String.format(format, objects);
      LoggerChain.INSTANCE.log(LEVEL_DEBUG, tag, message);
    }
  }

  public static void info(String tag, String message) {
    if (LEVEL_INFO >= currentLevel) {
      LoggerChain.INSTANCE.log(LEVEL_INFO, tag, message);
    }
  }

  public static void infoFormat(String tag, String format, Object... objects) {
    if (LEVEL_INFO >= currentLevel) {
      String message = String.format(format, objects);
      LoggerChain.INSTANCE.log(LEVEL_INFO, tag, message);
    }
  }

  public static void warn(String tag, String message) {
    if (LEVEL_WARN >= currentLevel) {
      LoggerChain.INSTANCE.log(Log.WARN, tag, message);
    }
  }

  public static void warnFormat(String tag, String format, Object... objects) {
    if (LEVEL_WARN >= currentLevel) {
      String message = String.format(format, objects);
      LoggerChain.INSTANCE.log(Log.WARN, tag, message);
    }
  }

  public static void error(String tag, String message) {
    if (LEVEL_ERROR >= currentLevel) {
      LoggerChain.INSTANCE.log(Log.ERROR, tag, message);
    }
  }

  public static void errorFormat(String tag, String format, Object... objects) {
    if (LEVEL_ERROR >= currentLevel) {
      String message = String.format(format, objects);
      LoggerChain.INSTANCE.log(Log.ERROR, tag, message);
    }
  }

  public static void addLogger(Logger logger) {
    LoggerChain.INSTANCE.loggers.append(logger);
    currentLevel = LoggerChain.INSTANCE.getLevel();
  }

  public static void setLevels(int logcat, int file) {
    // Values outside debug to assert become assert, which silences that logger because no facade
    // method logs at assert. Example: logcat 2 is below debug, so it becomes 7.
    LogcatLogger.level = (logcat > LEVEL_ASSERT || logcat < LEVEL_DEBUG) ? LEVEL_ASSERT
        : logcat;

    FileLogger.level = (file > LEVEL_ASSERT || file < LEVEL_DEBUG) ? LEVEL_ASSERT
        : file;

    // Recomputed because both loggers' levels feed the chain minimum.
    currentLevel = LoggerChain.INSTANCE.getLevel();
  }

  static class LoggerChain implements Logger {

    /**
     * Built in the static initializer, which also creates the file logger and so registers its
     * idle handler.
     */
    static volatile LoggerChain INSTANCE;

    private IUserHomeView<Logger> loggers;

    static {
      INSTANCE = new LoggerChain();
    }

    private LoggerChain() {
      final Logger logcat = new LogcatLogger();
      final Logger file = new FileLogger();
      // Logcat comes first, then the file logger; log calls them in this order.
      loggers = IUserHomeView.of(logcat).append(file);
    }

    @Override
    public void log(int level, String tag, String message) {
      IUserHomeView<Logger> node = loggers;
      while (node != null) {
        node.value.log(level, tag, message);
        node = node.next();
      }
    }

    @Override
    public int getLevel() {
      // Starts at assert, the highest priority, so the result is the lowest level any logger
      // keeps; with the defaults, min(7, 6) = 6.
      int level = Log.ASSERT;
      IUserHomeView<Logger> node = loggers;
      while (node != null) {
        level = Math.min(level, node.value.getLevel());
        node = node.next();
      }
      return level;
    }
  }
}
