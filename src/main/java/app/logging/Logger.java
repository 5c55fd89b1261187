/*
 * Sink for log lines, taking and reporting Android priorities from 3 to 7.
 */
package app.logging;

import android.support.annotation.IntRange;

public interface Logger {

  void log(@IntRange(from = 3, to = 7) int level, String tag, String message);

  @IntRange(from = 3, to = 7)
  int getLevel();
}
