/*
 * Lets subclasses block callers until markInitialized is called, using a latch with a count of
 * one; subclasses decide isInitialized.
 */
package app.dispatch;

import app.logging.LogFacade;
import java.util.concurrent.CountDownLatch;

public abstract class InitializationGuard implements Initializable {

  private static final String TAG = "InitializerChecker";

  private CountDownLatch initLatch = new CountDownLatch(1);

  /**
   * Returns at once when initialized. Otherwise it logs and blocks until the latch is counted
   * down, and turns an interrupt into an IllegalAccessError.
   */
  protected void checkInitialized() {
    if (isInitialized()) {
      return;
    }
    String clazz = getClass().getName();
    LogFacade.infoFormat(TAG, "Current %s not initialization.", clazz);

    try {
      initLatch.await();
    } catch (InterruptedException e) {

      LogFacade.infoFormat(TAG, "Await %s initialization error.", clazz);

      IllegalAccessError error;
      error = new IllegalAccessError("You need call startInitialization() method. " + clazz);
      throw error;
    }
  }

  @Override
  public void markInitialized() {
    initLatch.countDown();
  }
}
