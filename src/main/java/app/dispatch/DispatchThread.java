/*
 * A background-priority HandlerThread that lets callers wait for its looper and register callbacks
 * to run once the looper exists. The started flag, the pending listeners and any waiting callers
 * all use startLock. onLooperPrepared sets the flag, wakes waiters and delivers queued listeners
 * on this thread.
 */
package app.dispatch;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import app.logging.ErrorLogger;
import java.util.ArrayList;
import java.util.List;

class DispatchThread extends HandlerThread {

  /**
   * Set only under startLock; getLooper also reads it without the lock as a fast path.
   */
  private boolean started;

  private final Object startLock = new Object();

  /**
   * Null until a listener is queued, and reset to null once the listeners are delivered.
   */
  private List<StartedListener> pendingListeners;


  DispatchThread(String name) {
    super(name, Process.THREAD_PRIORITY_BACKGROUND);
    started = false;
  }

  @Override
  protected void onLooperPrepared() {
    super.onLooperPrepared();
    synchronized (startLock) {
      started = true;
      startLock.notifyAll();
      if (null != pendingListeners) {
        // Detached before delivery, so a listener that calls runWhenStarted sees started as true
        // and is run at once.
        List<StartedListener> deliveries = this.pendingListeners;
        pendingListeners = null;
        for (StartedListener listener : deliveries) {
          listener.onReady(this);
        }
      }
    }
  }

  @Override
  public Looper getLooper() {
    if (!started) {
      synchronized (startLock) {
        // Rechecked under the lock so a caller arriving after onLooperPrepared does not wait for a
        // notify that has already happened.
        if (!started) {
          try {
            startLock.wait();
          } catch (InterruptedException e) {
            ErrorLogger.log(e);
          }
        }
      }
    }
    return super.getLooper();
  }

  void runWhenStarted(StartedListener listener) {
    synchronized (startLock) {
      // Once the looper is ready, the listener runs immediately on the calling thread.
      if (started) {
        listener.onReady(this);
      } else {
        List<StartedListener> listeners;
        if (null != pendingListeners) {
          listeners = this.pendingListeners;
        } else {
          listeners = new ArrayList<StartedListener>();
        }

        // A listener already queued is not added twice; the check uses the listener's equals.
        if (listeners.contains(listener)) {
          return;
        }

        listeners.add(listener);
        this.pendingListeners = listeners;
      }
    }
  }

  public interface StartedListener {
    void onReady(HandlerThread thread);
  }
}
