/*
 * A one-time initialization flag, queried anywhere, set on a worker thread.
 */
package app.dispatch;

import android.support.annotation.AnyThread;
import android.support.annotation.WorkerThread;

public interface Initializable {
  @AnyThread
  boolean isInitialized();

  @WorkerThread
  void markInitialized();
}
