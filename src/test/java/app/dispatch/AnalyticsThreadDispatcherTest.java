package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsThreadDispatcherTest {

    @Test
    public void runsPostedTasksInOrderOnItsThread() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher dispatcher = AnalyticsThreadDispatcher.getInstance();
        for (final String name : new String[]{"a", "b", "c"}) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    ran.add(name);
                    threads.add(Thread.currentThread().getName());
                }
            });
        }
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b", "c"), ran);
        assertEquals(Collections.nCopies(3, "MTAnalytics-Thread"), threads);
    }
}
