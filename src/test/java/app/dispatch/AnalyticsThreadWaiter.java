package app.dispatch;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: waits for the analytics thread's work.
 */
public final class AnalyticsThreadWaiter {

    private AnalyticsThreadWaiter() {
    }

    /**
     * Returns once every task posted before this call has run.
     */
    public static void drain() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        AnalyticsThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        assertTrue("analytics thread stuck", latch.await(10, TimeUnit.SECONDS));
    }

    /**
     * Polls the condition for up to ten seconds, for work done when the thread is idle. The thread
     * runs its idle handlers once each time its queue empties, so each poll first gives it a task.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (drainThen(condition)) {
            assertTrue("condition not met in time", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    private static boolean drainThen(Callable<Boolean> condition) throws Exception {
        drain();
        return !condition.call();
    }
}
