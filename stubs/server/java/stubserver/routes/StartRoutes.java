package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Crypto;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "start" area (splash, startup checks, the home shell),
 * seeded from stubs/server/data/start.json. The public fields are the
 * state a test may change before the screen asks, e.g. {@code version.addProperty("versionCode", 99)}.
 */
public class StartRoutes implements Area {

    public JsonObject agreement;
    public JsonObject version;
    /** The {@code config} of start.json with the {@code config} of every other area's seed. */
    public JsonObject config;
    /** The splash ad; {@code expiresIn} (seconds) is added to the request's timestamp as {@code expireTime}. */
    public JsonObject startup;
    public JsonObject adCache;
    public JsonObject indexPage;
    /** Fields every {@code accounts/me_v2} answer has (the {@code me} of every seed), under the account's own. */
    public JsonObject me;
    /** What {@code accounts/me_v2} answers, with code 401, without a valid token. */
    public JsonObject guest;
    public JsonObject buttons;
    public JsonObject broadcasts;
    public JsonObject giftBoxConfig;
    /** Added to the server clock that {@code now} answers. */
    public long clockSkewMillis;
    /** The ad reports received, one AdReportBean each. */
    public final List<JsonObject> adReports = new ArrayList<>();

    @Override
    public void install(StubServer server, JsonObject seed) {
        agreement = seed.getAsJsonObject("agreement");
        version = seed.getAsJsonObject("version");
        startup = seed.getAsJsonObject("startup");
        adCache = seed.getAsJsonObject("adCache");
        indexPage = seed.getAsJsonObject("indexPage");
        guest = seed.getAsJsonObject("guest");
        buttons = seed.getAsJsonObject("buttons");
        broadcasts = seed.getAsJsonObject("broadcasts");
        giftBoxConfig = seed.getAsJsonObject("giftBoxConfig");
        config = new JsonObject();
        me = new JsonObject();
        for (JsonObject areaSeed : server.seeds().values()) {
            merge(config, areaSeed.getAsJsonObject("config"));
            merge(me, areaSeed.getAsJsonObject("me"));
        }

        server.get("accounts/privacy_agreement", request -> agreement);
        server.get("system/version", request -> version);
        server.get("config/query", request -> config);
        server.post("start_up", this::startUp);
        server.get("ads/cache", request -> adCache);
        server.post("ads/report", request -> {
            JsonElement list = request.json().get("list");
            if (list == null || !list.isJsonArray()) {
                throw Reply.error(400, "no list");
            }
            for (JsonElement report : list.getAsJsonArray()) {
                adReports.add(report.getAsJsonObject());
            }
            return null;
        });
        server.get("now", request -> {
            JsonObject now = new JsonObject();
            // As text: the app reads the value back through Gson's untyped data, where a number
            // would come back as a double such as 1.7E12.
            now.addProperty("now", String.valueOf(System.currentTimeMillis() + clockSkewMillis));
            return now;
        });
        server.get("index_page", request -> indexPage);
        server.get("accounts/me_v2", request -> {
            Accounts.Account account = request.account();
            if (account == null) {
                // The app reads the guest data of a 401 like a profile.
                JsonObject info = me.deepCopy();
                merge(info, guest);
                return Reply.fail(401, "please log in").data(info);
            }
            JsonObject info = me.deepCopy();
            merge(info, account.info);
            // The order entries count the account's orders of their list group.
            for (JsonElement entry : info.getAsJsonArray("orderEntries")) {
                String target = entry.getAsJsonObject().get("target").getAsString();
                int count = server.area(OrderRoutes.class).count(account.id(), target.substring(target.indexOf("orderGroup=") + 11));
                entry.getAsJsonObject().addProperty("redPointNumber", count);
                entry.getAsJsonObject().addProperty("modifiedTime", count == 0 ? 0 : System.currentTimeMillis());
            }
            // The settings tell whether the account has a password, as a link's parameter.
            for (JsonElement line : info.getAsJsonArray("lines")) {
                JsonElement target = line.getAsJsonObject().get("target");
                if (target != null && target.getAsString().endsWith("/set")) {
                    line.getAsJsonObject().addProperty("target", target.getAsString() + "?hasSetPwd=" + string(info, "isSetPassword"));
                }
            }
            return info;
        });
        server.post("giftbox_floating/config", request -> {
            JsonObject payload = decryptBiz(request);
            String signed = Crypto.sign(string(payload, "version") + Crypto.key("giftConfigKey") + string(payload, "timestamp"));
            if (!signed.equals(string(payload, "sig"))) {
                throw Reply.error(400, "bad sig");
            }
            return giftBoxConfig;
        });
        server.get("config/buttons", request -> buttons);
        server.get("broadcasts", request -> broadcasts);
    }

    /** The splash ad, valid for {@code expiresIn} seconds from the timestamp in the encrypted {@code biz}. */
    private Object startUp(Request request) {
        JsonObject payload = decryptBiz(request);
        long timestamp;
        try {
            timestamp = Long.parseLong(string(payload, "timestamp"));
        } catch (NumberFormatException e) {
            throw Reply.error(400, "bad timestamp");
        }
        JsonObject ad = startup.deepCopy();
        ad.remove("expiresIn");
        ad.addProperty("expireTime", timestamp + startup.get("expiresIn").getAsLong());
        return ad;
    }

    /** The JSON inside the {@code biz} of the request's data, AES-encrypted with {@code jnikey.giftConfigSign}. */
    private static JsonObject decryptBiz(Request request) {
        JsonElement biz = request.json().get("biz");
        String plain = biz == null ? null : Crypto.decryptAes(biz.getAsString(), Crypto.key("giftConfigSign"));
        try {
            JsonElement payload = plain == null ? null : new JsonParser().parse(plain);
            if (payload != null && payload.isJsonObject()) {
                return payload.getAsJsonObject();
            }
        } catch (JsonSyntaxException e) {
            // answered below
        }
        throw Reply.error(400, "bad biz");
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
