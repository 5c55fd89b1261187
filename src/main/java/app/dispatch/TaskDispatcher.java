/*
 * Common surface for posting, delaying, front-posting and removing runnables, implemented by the
 * pending queue and the Handler-backed dispatcher.
 */
package app.dispatch;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

public interface TaskDispatcher {
  void post(@NonNull Runnable runnable);

  void postDelayed(@NonNull Runnable runnable, @IntRange(from = 0) long delay);

  void postAtFrontOfQueue(@NonNull Runnable runnable);

  void removeCallbacks(@NonNull Runnable runnable);
}
