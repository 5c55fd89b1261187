package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.core.TtaCore;
import app.dispatch2.EventTracker;
import app.dispatch2.SessionTracker;
import app.model.EventBean;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReportLauncherTest {

    private HttpsServer server;
    private SSLSocketFactory previousFactory;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * A local HTTPS responder with a self-signed certificate for 127.0.0.1, trusted by this test.
     */
    @Before
    public void startServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = getClass().getResourceAsStream("localhost.p12");
        keys.load(in, password);
        in.close();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                requests.add(exchange.getRequestHeaders().getFirst("X-tta-sess") + "\n"
                        + exchange.getRequestHeaders().getFirst("X-tta-sess-src") + "\n"
                        + exchange.getRequestHeaders().getFirst("Authorization") + "\n"
                        + exchange.getRequestHeaders().getFirst("X-tta-sig") + "\n"
                        + body.toString("UTF-8"));
                byte[] reply = "{\"code\":0}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop(0);
        TtaCore.getInstance().reset();
    }

    private static void await(java.util.concurrent.ExecutorService executor) throws Exception {
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void eventsOfAClosedPackageAreReportedThenDeleted() throws Exception {
        TtaCore core = TtaCore.getInstance();
        core.init(RuntimeEnvironment.getApplication(), "app-1",
                "https://127.0.0.1:" + server.getAddress().getPort() + "/report");
        core.setCalibrationTime(0);
        SessionTracker.startSessionWithSource("ref-1", "push");
        Properties properties = new Properties();
        properties.setProperty("item", "42");
        properties.setProperty(EventBean.SOURCE, "home");
        EventTracker.track("launch", properties);
        await(core.eventExecutor);
        // A new package becomes current; the first one is closed and can be sent.
        SessionTracker.updateReferer("token-2");
        EventTracker.track("open", new Properties());
        await(core.eventExecutor);
        assertEquals(2, core.database.getEventBeanDao().count());

        ReportLauncher.report();
        await(core.reportExecutor);

        assertEquals(1, requests.size());
        String[] request = requests.get(0).split("\n", 5);
        assertEquals(core.session.uuid, request[0]);
        assertEquals("push", request[1]);
        assertEquals("ref-1", request[2]);
        assertTrue(request[3].matches("[0-9a-f]{32}"));
        JSONArray events = new JSONArray(request[4]);
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("launch", event.getString("name"));
        assertEquals("home", event.getString("source"));
        assertEquals("42", event.getJSONObject("properties").getString("item"));
        assertEquals(1, core.database.getEventBeanDao().count());
    }
}
