package testsupport;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * JUnit rule for tests against the server stand-in: {@code @get:Rule val server = ServerRule()}.
 * Before each test it starts the server (once per class loader, so the app's cached Retrofit keeps
 * a live address) or resets its state to the seed, and points the settings at it:
 * {@code brirotro.baseUrl}, {@code brirotro.testBaseUrl} and the {@code jnikey.*} test keys.
 */
public class ServerRule extends ExternalResource {

    /** The test keys the app (through JNIKeyUtils) and the server both read. */
    public static final String[][] KEYS = {
            {"jnikey.signKey", "test-sign-key"},
            {"jnikey.bksPwd", "test-bks-pwd"},
            {"jnikey.mtUserIdSign", "test-mt-user-id-sign"},
            {"jnikey.giftCompleteSign", "TestGiftComplete"},
            {"jnikey.giftCompleteKey", "test-gift-complete-key"},
            {"jnikey.giftConfigSign", "TestGiftConfig16"},
            {"jnikey.giftConfigKey", "test-gift-config-key"},
    };

    private static StubServer shared;

    @Override
    protected void before() throws IOException {
        synchronized (ServerRule.class) {
            if (shared != null) {
                shared.reset();
            }
        }
        started();
    }

    /**
     * Lets the answers still on their way reach this test's screens: the main looper runs until
     * the server has answered everything and taken nothing new for 100 ms (at most 5 seconds).
     * Otherwise an answer could arrive in the next test and touch a screen of this one.
     */
    @Override
    protected void after() {
        settle();
    }

    /** Runs the main looper until the server has answered all and taken nothing new for 100 ms (see after). */
    public void settle() {
        long seen = -2;
        for (int quiet = 0, polls = 0; quiet < 20 && polls < 1000; polls++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            long answered = shared.answeredWhenIdle();
            quiet = answered >= 0 && answered == seen ? quiet + 1 : 0;
            seen = answered;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The server of this class loader, started on first use, with the settings pointing at it.
     * {@code com.zentera.brirotro.global.TestApp} calls it before the app's process starts.
     */
    public static synchronized StubServer started() throws IOException {
        if (shared == null) {
            shared = StubServer.start();
        }
        System.setProperty("brirotro.baseUrl", shared.baseUrl());
        System.setProperty("brirotro.testBaseUrl", shared.baseUrl());
        for (String[] key : KEYS) {
            System.setProperty(key[0], key[1]);
        }
        return shared;
    }

    public StubServer server() {
        return shared;
    }

    /** An area's route instance, for its state: {@code server.area(StartRoutes::class.java)}. */
    public <T extends stubserver.Area> T area(Class<T> type) {
        return shared.area(type);
    }

    /**
     * Runs the main looper until {@code condition} holds (Retrofit's OkHttp threads post their
     * callbacks to it), failing after {@code timeoutMillis}.
     */
    public static void waitFor(long timeoutMillis, BooleanSupplier condition) {
        // Counted in sleeps, not read off a clock: Robolectric pauses the clocks the test code sees.
        for (long slept = 0; ; slept += 5) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (slept >= timeoutMillis) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted", e);
            }
        }
    }

    /** {@link #waitFor(long, BooleanSupplier)} with 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(10_000, condition);
    }
}
