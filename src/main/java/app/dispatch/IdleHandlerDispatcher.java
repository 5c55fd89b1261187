/*
 * Collects idle handlers from any thread and installs them on the dispatch thread's queue, because
 * Looper.myQueue only reaches the caller's own queue. The first handler of a batch posts one drain
 * runnable to the front of the dispatch queue. Later handlers join the batch until that runnable
 * empties it.
 */
package app.dispatch;

import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.GuardedBy;
import app.device.IUserHomeView;

/**
 * Add IdleHandler to dispatch thread when idle.
 * <p/>
 * Note: IdleHandle only call myQueue() to add.
 */
public class IdleHandlerDispatcher implements Runnable {
  /**
   * Null when nothing is pending; non-null means a drain runnable has already been posted.
   */
  @GuardedBy("LOCK")
  private static IUserHomeView<MessageQueue.IdleHandler> idleHandlers;

  private static final Object LOCK = new Object();

  public static void addIdleHandler2(MessageQueue.IdleHandler handler) {
    synchronized (LOCK) {
      if (idleHandlers == null) {
        idleHandlers = IUserHomeView.of(handler);
        TaskDispatcher dispatcher = AnalyticsThreadDispatcher.getInstance();
        dispatcher.postAtFrontOfQueue(new IdleHandlerDispatcher());
      } else {
        idleHandlers.append(handler);
      }
    }
  }

  private IdleHandlerDispatcher() {
  }

  @Override
  public void run() {
    synchronized (LOCK) {
      if (idleHandlers == null) {
        return;
      }
      IUserHomeView<MessageQueue.IdleHandler> node = idleHandlers;
      while (node != null) {
        Looper.myQueue().addIdleHandler(node.value);
        node = node.next();
      }
      // Clearing the batch lets the next addIdleHandler2 call post a fresh drain runnable.
      idleHandlers = null;
    }
  }
}
