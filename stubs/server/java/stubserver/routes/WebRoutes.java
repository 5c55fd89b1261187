package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "web" area, seeded from stubs/server/data/web.json
 *: the web pages under /h5/, the flowers and water of an account
 * (account fields {@code flowers}, {@code water}) with their logs, withdrawing flowers to WeChat
 * (the amounts of {@code withdraw}; an order is paid out on its second result query), the popups
 * of a page, the push registration and the usage-analytics (TTA) upload at the base URL.
 */
public class WebRoutes implements Area {

    /** Log entries per account id and kind ("flower", "water"), newest first. */
    public final Map<String, List<JsonObject>> logs = new HashMap<>();
    /** The withdrawal orders, newest first. */
    public final List<JsonObject> orders = new ArrayList<>();
    public JsonObject withdraw;
    public JsonArray popups;
    /** The push registrations received: {@code regId}, {@code deviceToken}, {@code accountId}. */
    public final List<JsonObject> pushRegs = new ArrayList<>();
    /** The analytics events received, each with its {@code session}. */
    public final List<JsonObject> ttaEvents = new ArrayList<>();
    private String ttaAppKey;
    private JsonObject pages;

    @Override
    public void install(StubServer server, JsonObject seed) {
        withdraw = seed.getAsJsonObject("withdraw");
        popups = seed.getAsJsonArray("popups");
        pages = seed.getAsJsonObject("pages");
        ttaAppKey = seed.get("ttaAppKey").getAsString();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("logs").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement log : entry.getValue().getAsJsonArray()) {
                list.add(log.getAsJsonObject());
            }
            logs.put(entry.getKey(), list);
        }

        server.get("/h5/{page}", request -> {
            JsonElement page = pages.get(request.param("page"));
            if (page == null) {
                return Reply.raw(404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            }
            return Reply.raw(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        });

        server.get("accounts/me/flower", request -> balance(request.requireAccount(), "flowers", "100 flowers make 1 RMB"));
        server.get("accounts/me/water", request -> balance(request.requireAccount(), "water", "Water helps your flowers grow"));
        server.get("accounts/me/flower/logs", request -> {
            JsonObject page = new JsonObject();
            page.add("rows", page(logs(request.requireAccount(), "flower"), request));
            return page;
        });
        server.get("accounts/me/water/logs", request -> {
            JsonObject page = new JsonObject();
            page.add("rows", page(logs(request.requireAccount(), "water"), request));
            return page;
        });

        server.get("flower_redeem/withdraw_info", request -> withdrawInfo(request.requireAccount()));
        server.get("flower_redeem/withdraw_records", request -> {
            long me = request.requireAccount().id();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject order : orders) {
                if (order.get("accountId").getAsLong() == me) {
                    mine.add(order);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", page(mine, request));
            return page;
        });
        server.post("flower_redeem", this::redeem);
        server.get("flower_redeem/{orderNo}", request -> {
            for (JsonObject order : orders) {
                if (order.get("orderNo").getAsString().equals(request.param("orderNo"))) {
                    // The payout is done by the second query.
                    int queries = order.get("queries").getAsInt() + 1;
                    order.addProperty("queries", queries);
                    if (queries >= 2 && order.get("status").getAsInt() == 0) {
                        order.addProperty("status", 1);
                        order.addProperty("statusCn", "Paid to WeChat");
                    }
                    JsonObject result = new JsonObject();
                    result.add("status", order.get("status"));
                    result.add("statusCn", order.get("statusCn"));
                    return result;
                }
            }
            throw Reply.error(400, "no such withdrawal");
        });

        server.get("popupsV2", request -> {
            String page = request.json().has("appPage") ? request.json().get("appPage").getAsString() : "";
            JsonArray list = new JsonArray();
            for (JsonElement popup : popups) {
                if (popup.getAsJsonObject().get("appPage").getAsString().equals(page)) {
                    list.add(popup);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("popups", list);
            return answer;
        });

        server.post("xmpush/reg", request -> {
            JsonObject reg = request.json();
            if (!reg.has("regId")) {
                throw Reply.error(400, "no regId");
            }
            Accounts.Account account = request.account();
            if (account != null) {
                reg.addProperty("accountId", account.id());
            }
            pushRegs.add(reg);
            return null;
        });

        // The usage analytics of one session: a JSON array of events, signed over the session, the
        // app key and each event's time.
        server.post("", request -> {
            String session = request.header("X-tta-sess");
            if (session == null || session.isEmpty()) {
                throw Reply.error(400, "no session");
            }
            JsonArray events = new com.google.gson.JsonParser()
                    .parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonArray();
            StringBuilder signed = new StringBuilder(session).append(ttaAppKey);
            for (JsonElement event : events) {
                signed.append(event.getAsJsonObject().get("time").getAsString());
            }
            if (!md5(signed.toString()).equals(request.header("X-tta-sig"))) {
                throw Reply.error(403, "signature mismatch");
            }
            for (JsonElement event : events) {
                JsonObject stored = event.getAsJsonObject();
                stored.addProperty("session", session);
                ttaEvents.add(stored);
            }
            return null;
        });
    }

    private static JsonObject balance(Accounts.Account account, String field, String tips) {
        JsonObject balance = new JsonObject();
        balance.addProperty("balance", account.info.has(field) ? account.info.get(field).getAsInt() : 0);
        balance.addProperty("tips", tips);
        return balance;
    }

    private List<JsonObject> logs(Accounts.Account account, String kind) {
        return logs.computeIfAbsent(account.id() + "/" + kind, key -> new ArrayList<>());
    }

    /** The page {@code currentPage} (from 0) of {@code pageSize} that the request's data asks for. */
    private static JsonArray page(List<JsonObject> all, Request request) {
        JsonObject query = request.json();
        int current = query.has("currentPage") ? query.get("currentPage").getAsInt() : 0;
        int size = query.has("pageSize") ? query.get("pageSize").getAsInt() : 20;
        JsonArray page = new JsonArray();
        for (int i = current * size; i < all.size() && i < (current + 1) * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The amounts with what this account may take: status 1 when affordable and not used up; the first such is picked. */
    private JsonObject withdrawInfo(Accounts.Account account) {
        int flowers = account.info.has("flowers") ? account.info.get("flowers").getAsInt() : 0;
        JsonObject info = withdraw.deepCopy();
        info.addProperty("flowers", flowers);
        boolean picked = false;
        for (JsonElement section : info.getAsJsonArray("sections")) {
            for (JsonElement element : section.getAsJsonObject().getAsJsonArray("options")) {
                JsonObject option = element.getAsJsonObject();
                boolean open = available(account, option, flowers);
                option.addProperty("status", open ? 1 : 0);
                option.addProperty("isSelected", open && !picked ? 1 : 0);
                // an account without a phone (signed up through WeChat) is asked to link one first
                option.addProperty("needAssociateMobile", account.mobile() == null ? 1 : 0);
                picked |= open;
            }
        }
        info.addProperty("isRedeemed1RMB", usedOnce(account) ? 1 : 0);
        return info;
    }

    private boolean available(Accounts.Account account, JsonObject option, int flowers) {
        boolean once = option.has("once") && option.get("once").getAsBoolean();
        return flowers >= option.get("cost").getAsInt() && !(once && usedOnce(account));
    }

    private boolean usedOnce(Accounts.Account account) {
        return account.info.has("redeemedOnce") && account.info.get("redeemedOnce").getAsBoolean();
    }

    private Object redeem(Request request) {
        Accounts.Account account = request.account();
        if (account == null) {
            throw Reply.error(403, "please log in");
        }
        String uuid = request.json().has("uuid") ? request.json().get("uuid").getAsString() : "";
        JsonObject option = null;
        for (JsonElement section : withdraw.getAsJsonArray("sections")) {
            for (JsonElement element : section.getAsJsonObject().getAsJsonArray("options")) {
                if (element.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                    option = element.getAsJsonObject();
                }
            }
        }
        if (option == null) {
            throw Reply.error(400, "no such amount");
        }
        int flowers = account.info.has("flowers") ? account.info.get("flowers").getAsInt() : 0;
        if (!available(account, option, flowers)) {
            throw Reply.error(400, "not enough flowers for this amount");
        }
        JsonObject answer = new JsonObject();
        int node = account.info.has("withdrawAuthNode") ? account.info.get("withdrawAuthNode").getAsInt() : 0;
        if (node != 0) {
            answer.addProperty("needAuth", node);
            return answer;
        }
        int cost = option.get("cost").getAsInt();
        account.info.addProperty("flowers", flowers - cost);
        if (option.has("once") && option.get("once").getAsBoolean()) {
            account.info.addProperty("redeemedOnce", true);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JsonObject log = new JsonObject();
        log.addProperty("title", "Withdrew " + option.get("money").getAsString());
        log.addProperty("createTime", now);
        log.addProperty("amount", -cost);
        logs(account, "flower").add(0, log);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "W" + (1000 + orders.size()));
        order.addProperty("accountId", account.id());
        order.addProperty("title", "Withdraw to WeChat");
        order.addProperty("createTime", now);
        order.add("money", option.get("money"));
        order.addProperty("status", 0);
        order.addProperty("statusCn", "Being paid out");
        order.addProperty("queries", 0);
        orders.add(0, order);
        answer.addProperty("needAuth", 0);
        answer.add("flowerRedeemOrderNo", order.get("orderNo"));
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
