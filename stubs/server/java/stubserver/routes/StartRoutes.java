package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
    /** The rewards of the gift-box task in turn: an account's n-th completed task gets the n-th; then none is left. */
    public JsonArray giftBoxTasks;
    /** Gift-box tasks completed, by account id. */
    public final Map<Long, Integer> giftTasksDone = new HashMap<>();
    /** The gift-box ads clicked: {@code accountId}, {@code id}. */
    public final List<JsonObject> giftAdClicks = new ArrayList<>();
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
        giftBoxTasks = seed.getAsJsonArray("giftBoxTasks");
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
            // The account's creator id, the one its videos carry (the show area's), so the player knows its own videos.
            JsonObject creator = server.area(ShowRoutes.class).creators.get(account.id());
            if (creator != null) {
                info.add("transId", creator.get("transId"));
            }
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
            signedBiz(request, "giftConfigSign", "giftConfigKey");
            return giftBoxConfig;
        });
        server.post("giftbox_floating", request -> {
            Accounts.Account me = request.requireAccount();
            signedBiz(request, "giftCompleteSign", "giftCompleteKey");
            int done = giftTasksDone.getOrDefault(me.id(), 0);
            if (done >= giftBoxTasks.size()) {
                JsonObject none = new JsonObject();
                none.addProperty("isEnabled", 0);
                none.addProperty("toast", "You have opened every gift box: new ones come soon");
                return none;
            }
            giftTasksDone.put(me.id(), done + 1);
            JsonObject reward = giftBoxTasks.get(done).getAsJsonObject().deepCopy();
            reward.addProperty("isEnabled", 1);
            if (reward.has("giftAmount")) {
                // showType 1 gives water, 2 flowers: kept with the account and logged as the web area does.
                String kind = reward.get("showType").getAsInt() == 1 ? "water" : "flower";
                String field = kind.equals("water") ? "water" : "flowers";
                int amount = reward.get("giftAmount").getAsInt();
                me.info.addProperty(field, (me.info.has(field) ? me.info.get(field).getAsInt() : 0) + amount);
                JsonObject log = new JsonObject();
                log.addProperty("title", "Video gift box");
                log.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                log.addProperty("amount", amount);
                server.area(WebRoutes.class).logs.computeIfAbsent(me.id() + "/" + kind, key -> new ArrayList<>()).add(0, log);
            }
            return reward;
        });
        server.post("giftbox_floating/click_ad", request -> {
            Accounts.Account me = request.requireAccount();
            String id = string(request.json(), "id");
            for (int i = 0; i < giftTasksDone.getOrDefault(me.id(), 0); i++) {
                JsonObject ad = giftBoxTasks.get(i).getAsJsonObject().getAsJsonObject("giftAd");
                if (ad != null && string(ad, "id").equals(id)) {
                    JsonObject click = new JsonObject();
                    click.addProperty("accountId", me.id());
                    click.addProperty("id", id);
                    giftAdClicks.add(click);
                    return null;
                }
            }
            throw Reply.error(404, "no such gift ad");
        });
        server.get("config/buttons", request -> buttons);
        server.get("broadcasts", request -> broadcasts);
    }

    /** The splash ad, valid for {@code expiresIn} seconds from the timestamp in the encrypted {@code biz}. */
    private Object startUp(Request request) {
        JsonObject payload = decryptBiz(request, "giftConfigSign");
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

    /** The {@code biz} encrypted with the key setting {@code aesKey}, whose {@code sig} signs version, key setting {@code sigKey} and timestamp. */
    private static JsonObject signedBiz(Request request, String aesKey, String sigKey) {
        JsonObject payload = decryptBiz(request, aesKey);
        String signed = Crypto.sign(string(payload, "version") + Crypto.key(sigKey) + string(payload, "timestamp"));
        if (!signed.equals(string(payload, "sig"))) {
            throw Reply.error(400, "bad sig");
        }
        return payload;
    }

    /** The JSON inside the {@code biz} of the request's data, AES-encrypted with the key setting {@code aesKey}. */
    private static JsonObject decryptBiz(Request request, String aesKey) {
        JsonElement biz = request.json().get("biz");
        String plain = biz == null ? null : Crypto.decryptAes(biz.getAsString(), Crypto.key(aesKey));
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
