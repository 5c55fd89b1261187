package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHttpClientTest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private HttpServer server;
    private String base;
    private final HttpClient client = new OkHttpHttpClient(new OkHttpClient());

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                byte[] reply = (exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + body.toString("UTF-8")).getBytes(UTF_8);
                boolean missing = exchange.getRequestURI().getPath().endsWith("/missing");
                exchange.sendResponseHeaders(missing ? 404 : 200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAndGetGiveCodeAndBody() {
        HttpClient.HttpResponse post = client.post2(base + "/echo", "abc".getBytes(UTF_8));
        assertTrue(post.isSuccess());
        assertEquals(200, post.getCode());
        assertEquals(HttpClient.STATUS_OK, post.getErrorType());
        assertEquals("POST application/octet-stream abc", new String(post.getBody(), UTF_8));

        HttpClient.HttpResponse get = client.get2(base + "/echo/missing");
        assertTrue(get.isSuccess());
        assertEquals(404, get.getCode());
        assertEquals("GET null ", new String(get.getBody(), UTF_8));
    }

    @Test
    public void refusedConnectionIsReportedForRetry() throws IOException {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        HttpClient.HttpResponse response = client.post2("http://127.0.0.1:" + closed.getLocalPort() + "/echo", null);
        assertFalse(response.isSuccess());
        assertEquals(-1, response.getCode());
        assertEquals(HttpClient.STATUS_RETRY, response.getErrorType());
        assertNull(response.getBody());
    }
}
