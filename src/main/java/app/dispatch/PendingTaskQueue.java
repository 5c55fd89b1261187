/*
 * Records dispatcher calls in a list until flushTo hands them to a real dispatcher. It has no
 * locking of its own and relies on callers, as AnalyticsThreadDispatcher does with its
 * synchronized methods.
 */
package app.dispatch;

import android.support.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;

class PendingTaskQueue implements ILikeVideoView, TaskDispatcher {

  private final List<PendingTask> tasks = new ArrayList<PendingTask>();

  /**
   * Negative sentinels for plain and front-of-queue posts, so they never collide with a real delay
   * of zero or more.
   */
  private static final int POST_NORMAL = -1;
  private static final int POST_AT_FRONT = -2;

  @Override
  public void post(@NonNull Runnable runnable) {
    tasks.add(new PendingTask(runnable));
  }

  @Override
  public void postAtFrontOfQueue(@NonNull Runnable runnable) {
    tasks.add(new PendingTask(runnable, POST_AT_FRONT));
  }

  @Override
  public void postDelayed(@NonNull Runnable runnable, long delay) {
    tasks.add(new PendingTask(runnable, delay));
  }

  @Override
  public void removeCallbacks(@NonNull Runnable runnable) {
    try {
      PendingTask task;
      task = new PendingTask(runnable);
      // Equality compares only the runnable, so every recorded entry for it is removed, whatever
      // its kind or delay.
      while (tasks.remove(task)) {
        ;
      }
    } catch (Exception ignored) {

    }
  }

  @Override
  public void flushTo(TaskDispatcher dispatcher) {
    int i = 0;
    int size = tasks.size();

    // Front-of-queue tasks are handed over first, then the rest in order.
    while (i < size) {
      PendingTask task = tasks.get(i);
      if (task.delay == POST_AT_FRONT) {
        dispatcher.postAtFrontOfQueue(task.runnable);
        // Removing shifts later entries left, so size and i are both stepped back to revisit the
        // same index. Example: with [A, front B, C], B at index 1 is posted and removed, i returns
        // to 1 and then reads C.
        tasks.remove(i);
        --size;
        --i;
      }
      i = i + 1;
    }

    size = tasks.size();

    for (i = 0; i < size; ++i) {
      PendingTask task = tasks.get(i);
      if (task.delay == POST_NORMAL) {
        dispatcher.post(task.runnable);
      } else {
        // Any other value is a real delay and is passed through unchanged.
        dispatcher.postDelayed(task.runnable, task.delay);
      }
    }

    // Leaves the queue empty, so a second flush posts nothing.
    tasks.clear();
  }

  private static class PendingTask {
    final Runnable runnable;
    final long delay;

    PendingTask(Runnable runnable) {
      this.runnable = runnable;
      this.delay = POST_NORMAL;
    }

    PendingTask(Runnable runnable, long delay) {
      this.runnable = runnable;
      this.delay = delay;
    }

    /**
     * Only the runnable takes part in equality, which lets removeCallbacks match entries of any
     * kind.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof PendingTask) {
        return this.runnable.equals(((PendingTask) obj).runnable);
      }
      return false;
    }
  }
}
