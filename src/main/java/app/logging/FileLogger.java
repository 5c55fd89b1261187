/*
 * Buffers formatted log lines in memory and writes them to AppConfig's log file on the analytics
 * dispatch thread. Lines below the level are dropped; the rest join a shared buffer. When it
 * reaches twenty lines, the batch is taken under the buffer lock and posted as a FlushTask. An
 * idle handler on the dispatch thread writes whatever remains each time that thread's queue goes
 * idle.
 */
package app.logging;

import android.os.MessageQueue;
import android.text.format.DateFormat;
import android.util.Log;
import app.device.IoUtils;
import app.dispatch.AnalyticsThreadDispatcher;
import app.dispatch.TaskDispatcher;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import app.logging.ErrorLogger;
import storage.LogFile;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class FileLogger implements Logger {

  /**
   * Minimum Android priority kept; LogFacade.setLevels assigns it.
   */
  static int level = Log.ERROR;

  private static final String FORMAT = "%s [%s][%s] %s";
  private static final int MAX_BUFFERED_LINES = 20;

  FileLogger() {
    AnalyticsThreadDispatcher.addIdleHandler(new FlushOnIdle());
  }

  public void log(int logLevel, String tag, String message) {
    if (logLevel < level) {
      return;
    }

    String timestamp = LogFormatter.timestamp();
    // The level is printed as its number, for example 6 for an error.
    String line = String.format(FORMAT, timestamp, logLevel, tag, message);

    final String[] lines;

    List<String> buffer = LogFormatter.buffer;
    synchronized (buffer) {
      buffer.add(line);
      if (buffer.size() >= MAX_BUFFERED_LINES) {
        // The batch is taken inside the lock but written on the dispatch thread, so the logging
        // thread never does file I/O.
        lines = takeLines(buffer);
      } else {
        lines = null;
      }
    }

    if (lines != null) {
      TaskDispatcher dispatcher = AnalyticsThreadDispatcher.getInstance();
      dispatcher.post(new FlushTask(lines));
    }
  }

  @Override
  public int getLevel() {
    return level;
  }

  private String[] takeLines(List<String> buffer) {
    String[] lines = buffer.toArray(new String[buffer.size()]);
    buffer.clear();
    return lines;
  }

  private void writeLines(String[] lines) {
    AppConfig conf = AppConfig.getInstance();
    LogFile logfile = conf.getLogFile();
    // With no log file or no writer, the batch is discarded.
    if (logfile == null) {
      return;
    }

    PrintWriter writer = logfile.openWriter();
    if (writer == null) {
      return;
    }

    try {
      for (String line : lines) {
        writer.print(line);
        writer.println();
      }
    } catch (Exception e) {
      ErrorLogger.log(e);
    } finally {
      // The writer is opened and closed once for each batch.
      IoUtils.closeQuietly(writer);
    }
  }

  private static final class LogFormatter {
    final static List<String> buffer = new ArrayList<String>(MAX_BUFFERED_LINES);

    /**
     * One Calendar is reused and changed on each call, which is why timestamp is synchronized.
     */
    private static Calendar calendar = Calendar.getInstance();

    static synchronized String timestamp() {
      calendar.setTimeInMillis(System.currentTimeMillis());
      return DateFormat.format("yyMMdd HH:mm:ss", calendar).toString();
    }
  }

  private class FlushOnIdle implements MessageQueue.IdleHandler {
    @Override
    public boolean queueIdle() {
      final List<String> buffer = LogFormatter.buffer;

      String[] lines = null;
      synchronized (buffer) {
        if (buffer.size() > 0) {
          lines = takeLines(buffer);
        }
      }

      if (lines != null) {
        writeLines(lines);
      }

      // Returning true keeps the handler registered for every later idle period.
      return true;
    }
  }

  private class FlushTask implements Runnable {
    final String[] lines;

    FlushTask(String[] lines) {
      this.lines = lines;
    }

    @Override
    public void run() {
      writeLines(lines);
    }
  }
}
