/*
 * Runs tasks on one shared background thread. Until that thread's looper is ready, calls are
 * recorded by a PendingTaskQueue. Then switchToRealDispatcher moves them into a Handler-backed
 * dispatcher and swaps the delegate. The four posting methods and the swap share the instance
 * lock, so no task can land in the old queue once it has been flushed.
 */
package app.dispatch;

import android.os.HandlerThread;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public class AnalyticsThreadDispatcher implements TaskDispatcher {

  private static final String THREAD_NAME = "MTAnalytics-Thread";

  /**
   * Created eagerly when the class loads, which also starts the background thread.
   */
  private static AnalyticsThreadDispatcher INSTANCE = new AnalyticsThreadDispatcher();

  private final DispatchThread thread;

  /**
   * Replaced once, from the pending queue to the handler-backed dispatcher. After construction it
   * is read and written only under the instance lock.
   */
  private TaskDispatcher delegate;

  private AnalyticsThreadDispatcher() {
    delegate = new PendingTaskQueue();
    this.thread = new DispatchThread(THREAD_NAME);

    final DispatchThread.StartedListener dissolveDelegate = new DispatchThread.StartedListener() {
      @Override
      public void onReady(HandlerThread thread) {
        switchToRealDispatcher();
      }
    };

    // Queued before start(), so the listener is delivered from the thread's own startup hook
    // rather than on the constructing thread.
    thread.runWhenStarted(dissolveDelegate);
    thread.start();
  }

  public static TaskDispatcher getInstance() {
    return INSTANCE;
  }

  @Override
  public synchronized void post(@NonNull Runnable runnable) {
    delegate.post(runnable);
  }

  @Override
  public synchronized void postAtFrontOfQueue(@NonNull Runnable runnable) {
    delegate.postAtFrontOfQueue(runnable);
  }

  @Override
  public synchronized void postDelayed(@NonNull Runnable runnable, long delay) {
    delegate.postDelayed(runnable, delay);
  }

  @Override
  public synchronized void removeCallbacks(@NonNull Runnable runnable) {
    delegate.removeCallbacks(runnable);
  }

  /**
   * Routed through IdleHandlerDispatcher, which installs the handler on this thread's queue.
   */
  public static void addIdleHandler(MessageQueue.IdleHandler handler) {
    IdleHandlerDispatcher.addIdleHandler2(handler);
  }

  @WorkerThread
  private synchronized void switchToRealDispatcher() {
    // Must run on the dispatch thread, because HandlerDispatcher binds to the calling thread's
    // looper.
    HandlerDispatcher real = new HandlerDispatcher();

    TaskDispatcher old = this.delegate;
    // Recorded tasks are forwarded before the swap, while the lock keeps new posts waiting.
    if (old instanceof ILikeVideoView) {
      ((ILikeVideoView) old).flushTo(real);
    }
    this.delegate = real;
  }
}
