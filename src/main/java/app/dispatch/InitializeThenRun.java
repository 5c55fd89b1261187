/*
 * Runs the task only while the initializer reports not initialized, marking it first. A null task
 * just marks it.
 */
package app.dispatch;

public class InitializeThenRun implements Runnable {

  private final Initializable initializer;
  private final Runnable task;

  public InitializeThenRun(Initializable initializer, Runnable task) {
    this.initializer = initializer;
    this.task = task;
  }

  @Override
  public void run() {
    if (initializer.isInitialized()) {
      return;
    }
    initializer.markInitialized();
    if (task != null) {
      task.run();
    }
  }
}
