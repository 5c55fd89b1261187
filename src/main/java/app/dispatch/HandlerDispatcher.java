/*
 * Passes each task straight to an Android Handler bound to the looper of the thread that built it,
 * so it must be constructed on a thread with a prepared looper.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

class HandlerDispatcher implements TaskDispatcher {
  private final Handler handler;

  HandlerDispatcher() {
    // myLooper reads the calling thread's looper, which is why construction happens on the
    // dispatch thread.
    handler = new Handler(Looper.myLooper());
  }

  @Override
  public void post(@NonNull Runnable runnable) {
    handler.post(runnable);
  }

  @Override
  public void postAtFrontOfQueue(@NonNull Runnable runnable) {
    handler.postAtFrontOfQueue(runnable);
  }

  @Override
  public void postDelayed(@NonNull Runnable runnable, long delay) {
    handler.postDelayed(runnable, delay);
  }

  @Override
  public void removeCallbacks(@NonNull Runnable runnable) {
    handler.removeCallbacks(runnable);
  }
}
