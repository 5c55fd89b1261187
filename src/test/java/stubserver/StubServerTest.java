package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The rules of the server stand-in's core that every area rests on. */
public class StubServerTest {

    private StubServer server;

    @Before
    public void start() throws IOException {
        System.setProperty("jnikey.signKey", "core-test-key");
        server = StubServer.start();
        server.get("things/{id}", request -> request.param("id"));
        server.get("things/latest", request -> "literal");
        server.post("things/{id}/notes", request -> {
            Accounts.Account account = request.requireAccount();
            return account.id() + ":" + request.param("id") + ":" + request.json().get("text").getAsString();
        });
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("jnikey.signKey");
    }

    @Test
    public void routesByPatternAndWrapsAnswersInTheEnvelope() throws IOException {
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":\"a b\"}", call("GET", "things/a%20b", null, null, null));
        assertEquals("literal", data(call("GET", "things/latest", null, null, null)));
        call("GET", "nothing/here", null, null, null);
        assertEquals(404, status);
    }

    @Test
    public void findsTheAccountOfTheBearerToken() throws IOException {
        String token = server.accounts().login(server.accounts().byId(10001));
        String body = "data=" + java.net.URLEncoder.encode("{\"text\":\"hi there\"}", "UTF-8");
        assertEquals("10001:7:hi there", data(call("POST", "things/7/notes", token, body, null)));
        JsonObject anonymous = new JsonParser().parse(call("POST", "things/7/notes", null, body, null)).getAsJsonObject();
        assertEquals(401, anonymous.get("code").getAsInt());
    }

    @Test
    public void checksTheSignatureOverTokenDeviceDataAndTime() throws IOException {
        String token = server.accounts().login(server.accounts().byId(10002));
        String data = "{\"text\":\"x+y\"}";
        String body = "data=" + java.net.URLEncoder.encode(data, "UTF-8");
        String good = Crypto.expectedSignature(token, "did-1", data, "2024-01-02T03:04:05+08:00");
        assertEquals("10002:3:x+y", data(call("POST", "things/3/notes", token, body, good)));
        assertEquals(200, status);
        // Signed without the token: the server rebuilds the string with it, so it does not match.
        call("POST", "things/3/notes", token, body, Crypto.expectedSignature("", "did-1", data, "2024-01-02T03:04:05+08:00"));
        assertEquals(403, status);
        System.setProperty("jnikey.signKey", "another-key");
        call("POST", "things/3/notes", token, body, good);
        assertEquals(403, status);
    }

    private int status;

    /** Sends a request as the app's client does (form body, bearer token, X-DID/X-DT/X-SIG2) and returns the body. */
    private String call(String method, String path, String token, String form, String signature) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (signature != null) {
            connection.setRequestProperty("X-DID", "did-1");
            connection.setRequestProperty("X-DT", "2024-01-02T03:04:05+08:00");
            connection.setRequestProperty("X-SIG2", signature);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    private static String data(String body) {
        return new JsonParser().parse(body).getAsJsonObject().get("data").getAsString();
    }
}
