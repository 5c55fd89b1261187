/*
 * Moves lifecycle bookkeeping off the calling thread. Each call wraps the IntentInfo in a new
 * TimedEvent and posts it to the analytics dispatch thread. There the action code picks which call
 * is made on both the started and stopped observer sets from AppConfig. Plain posts run in the
 * order made, both while queued before start and once on the Handler, so updates follow callback
 * order.
 */
package app.lifecycle;

import app.dispatch.AnalyticsThreadDispatcher;
import app.intent.IntentInfo;
import app.logging.LogFacade;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import util.observer.TimedEvent;

final class ActivityAsyncDispatcher {
  private static final String TAG = "ActivityAsyncDispatcher";

  // action: 1 created, 2 started, 3 stopped, 4 destroyed
  void dispatch(IntentInfo info, int action) {
    DispatchRunnable dispatchRunnable = new DispatchRunnable(info, action);
    AnalyticsThreadDispatcher.getInstance().post(dispatchRunnable);
  }

  private void register(TimedEvent<IntentInfo> event) {
    AppConfig conf = AppConfig.getInstance();
    conf.getStartedObservers().register(event);
    conf.getStoppedObservers().register(event);
  }

  private void unregister(TimedEvent<IntentInfo> event) {
    AppConfig conf = AppConfig.getInstance();
    conf.getStartedObservers().unregister(event);
    conf.getStoppedObservers().unregister(event);
  }

  private void cancel(TimedEvent<IntentInfo> event) {
    AppConfig conf = AppConfig.getInstance();
    conf.getStoppedObservers().cancel(event);
    conf.getStartedObservers().cancel(event);
  }

  private void release(TimedEvent<IntentInfo> event) {
    AppConfig conf = AppConfig.getInstance();
    conf.getStoppedObservers().release(event);
    conf.getStartedObservers().release(event);
  }

  private class DispatchRunnable implements Runnable {
    TimedEvent<IntentInfo> event;
    int action;

    DispatchRunnable(IntentInfo info, int action) {
      // The event is built when dispatch is called, on the caller's thread, not when the runnable
      // later runs.
      this.event = new TimedEvent<IntentInfo>(info);
      this.action = action;
    }

    @Override
    public void run() {
      if (action == 1) {
        register(event);
      } else if (action == 2) {
        unregister(event);
      } else if (action == 3) {
        cancel(event);
      } else if (action == 4) {
        release(event);
      } else {
        // Unknown codes only log a warning and change no observers.
        LogFacade.warn(TAG, "What are you want todo?");
      }
    }
  }
}
