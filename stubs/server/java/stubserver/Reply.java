package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer of the server stand-in. JSON answers use the app's {@code BaseResponse} envelope
 * {@code {"code":0,"msg":"...","data":...}}: code 0 is success, any other code an error the app shows
 * with {@code msg} (401 inside a 2xx answer also drops the app's token). Non-2xx statuses reach the
 * app's {@code onError(status, ...)}.
 */
public final class Reply {

    int status = 200;
    String contentType = "application/json; charset=utf-8";
    final Map<String, String> headers = new LinkedHashMap<>();
    private int code;
    private String msg;
    private Object data;
    private byte[] raw;

    /** Success: code 0 with this data (any object Gson can write, or a JsonElement). */
    public static Reply ok(Object data) {
        Reply reply = new Reply();
        reply.msg = "success";
        reply.data = data;
        return reply;
    }

    /** A business error in a 200 answer: the presenters' {@code dataError(..., msg)} path. */
    public static Reply fail(int code, String msg) {
        Reply reply = new Reply();
        reply.code = code;
        reply.msg = msg;
        return reply;
    }

    /** A non-2xx answer with the envelope as its body (the app reads only the status then). */
    public static Reply http(int status, int code, String msg) {
        Reply reply = fail(code, msg);
        reply.status = status;
        return reply;
    }

    /** A body that is no envelope, e.g. a web page or a file. */
    public static Reply raw(int status, String contentType, byte[] bytes) {
        Reply reply = new Reply();
        reply.status = status;
        reply.contentType = contentType;
        reply.raw = bytes;
        return reply;
    }

    /** Ends a handler at once with {@link #fail}: {@code throw Reply.error(400, "...")}. */
    public static Failure error(int code, String msg) {
        return new Failure(fail(code, msg));
    }

    public Reply msg(String msg) {
        this.msg = msg;
        return this;
    }

    public Reply data(Object data) {
        this.data = data;
        return this;
    }

    /** A response header, e.g. {@code Set-Authorization} (the app stores it as its token) or {@code X-Captcha}. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The body; in JSON answers {@code {server}} becomes the server's own address (seeds name no port). */
    byte[] bytes(Gson gson, String server) {
        if (raw != null) {
            return raw;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        JsonElement tree = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
        if (!(tree instanceof JsonNull)) {
            envelope.add("data", tree);
        }
        return gson.toJson(envelope).replace("{server}", server).getBytes(StandardCharsets.UTF_8);
    }

    /** Thrown to end a handler with a given reply. */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super(reply.msg, null, false, false);
            this.reply = reply;
        }
    }
}
