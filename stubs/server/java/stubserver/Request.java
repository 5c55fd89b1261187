package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the server stand-in: path parameters, query, form or multipart fields, the JSON
 * body, and the account of the bearer token. Part of the stand-in for the app's server.
 */
public final class Request {

    public final String method;
    /** The raw path, e.g. {@code /api/v1/orders/A1}. */
    public final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> form = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final String contentType;
    public final byte[] body;
    private final StubServer server;

    Request(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
        }
        body = readAll(exchange.getRequestBody());
        String type = headers.get("content-type");
        contentType = type == null ? "" : type.toLowerCase(Locale.ROOT);
        parsePairs(exchange.getRequestURI().getRawQuery(), query);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        } else if (contentType.startsWith("multipart/")) {
            parseMultipart(type);
        }
    }

    /** A {@code {name}} of the route's pattern. */
    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public String form(String name) {
        return form.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public List<Part> parts() {
        return parts;
    }

    public Part part(String name) {
        for (Part part : parts) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /**
     * The app's {@code data} payload, found as its HeaderInterceptor finds it for the signature: the
     * {@code data} query parameter when the URL has one, else the {@code data} form field, else the
     * first multipart part of a text type. Null when there is none.
     */
    public String data() {
        if (query.containsKey("data")) {
            return query.get("data");
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            return form.get("data");
        }
        for (Part part : parts) {
            if (part.contentType.startsWith("text")) {
                return part.text();
            }
        }
        return null;
    }

    /**
     * The request's JSON object: a JSON body, else {@link #data()} read as JSON. An empty object when
     * there is none or it is not a JSON object.
     */
    public JsonObject json() {
        String text = contentType.startsWith("application/json") ? new String(body, StandardCharsets.UTF_8) : data();
        if (text == null || text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement parsed = new JsonParser().parse(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonSyntaxException e) {
            return new JsonObject();
        }
    }

    /** The bearer token of the {@code Authorization} header, or "" (the app signs with "" then). */
    public String token() {
        String authorization = header("Authorization");
        if (authorization == null) {
            return "";
        }
        return authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
    }

    /** The account the token belongs to, or null. */
    public Accounts.Account account() {
        return server.accounts().byToken(token());
    }

    /** The account of the token; else the request ends with code 401 ("please log in"). */
    public Accounts.Account requireAccount() {
        Accounts.Account account = account();
        if (account == null) {
            throw Reply.error(401, "please log in");
        }
        return account;
    }

    // ---- parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** {@code a=1&b=x%20y} pairs, decoded as OkHttp decodes them ('+' is a space); the first value of a name wins. */
    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!into.containsKey(name)) {
                into.put(name, eq < 0 ? null : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String text) {
        return percentDecode(text, true);
    }

    /** A path segment: percent-decoding only ('+' stays). */
    static String decodePath(String segment) {
        return percentDecode(segment, false);
    }

    /** Decodes as OkHttp does: valid %XX escapes become bytes (read as UTF-8), anything else stays. */
    private static String percentDecode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(text.charAt(i + 1), 16) * 16 + Character.digit(text.charAt(i + 2), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                int codePoint = text.codePointAt(i);
                byte[] bytes = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
                i += Character.charCount(codePoint) - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Splits a multipart body at its boundary; each part keeps its name, file name, type and bytes. */
    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).replace("\"", "");
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) {
            boundary = boundary.substring(0, semicolon);
        }
        // ISO-8859-1 maps bytes to chars one to one, so the part bodies come back byte-exact.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = all.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (all.startsWith("--", headersStart)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, headersStart);
            int blank = all.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || blank < 0 || blank > next) {
                break;
            }
            Part part = new Part();
            for (String line : all.substring(headersStart, blank).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim().toLowerCase(Locale.ROOT);
                }
            }
            part.bytes = all.substring(blank + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
            start = next + 2;
        }
    }

    private static String attribute(String line, String name) {
        String key = " " + name + "=\"";
        int at = line.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = line.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int end = line.indexOf('"', at + key.length());
        return end < 0 ? null : line.substring(at + key.length(), end);
    }

    /** One part of a multipart body. */
    public static final class Part {
        public String name;
        public String filename;
        public String contentType = "";
        public byte[] bytes = new byte[0];

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
