package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Server stand-in: the endpoints of the "mine" area (the account screens), seeded from
 * stubs/server/data/mine.json. Profile fields live in the shared account
 * ({@code accounts/me_v2} answers them); each account's lists (addresses, coupons, favourites,
 * messages, bank cards, bills, points, free-deposit quota, deposit) live in {@link #users}, made from
 * the seed's {@code users} entry or its {@code newUser} template when first asked for.
 */
public class MineRoutes implements Area {

    /** Each account's lists and amounts, by account id. */
    public final Map<Long, JsonObject> users = new HashMap<>();
    private JsonObject seed;
    private StubServer server;
    private long nextId = 1000;

    @Override
    public void install(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;

        // profile
        server.put("accounts/profile", request -> {
            JsonObject info = request.requireAccount().info;
            JsonObject fields = request.json();
            if (fields.has("nickName")) {
                String nickname = fields.get("nickName").getAsString().trim();
                if (nickname.isEmpty()) {
                    throw Reply.error(400, "Enter a nickname");
                }
                info.addProperty("nickname", nickname);
                info.addProperty("canModifyNickname", 0);
            }
            for (String key : new String[]{"introduction", "birthday", "district"}) {
                if (fields.has(key)) {
                    info.addProperty(key, fields.get(key).getAsString());
                }
            }
            if (fields.has("gender")) {
                info.addProperty("gender", Integer.parseInt(fields.get("gender").getAsString()));
            }
            return Reply.ok(null).msg("Saved");
        });
        server.post("accounts/portraits/head_portrait/img", request -> {
            Accounts.Account account = request.requireAccount();
            Request.Part file = request.part("file");
            if (file == null || file.bytes.length == 0) {
                throw Reply.error(400, "No picture received");
            }
            String url = "{server}/files/avatar-" + account.id() + "-" + (nextId++) + ".png";
            account.info.addProperty("portraitUrl", url);
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return Reply.ok(data).msg("Avatar updated");
        });
        server.put("accounts/free_deposit_amount/open", request -> {
            request.requireAccount().info.addProperty("freeDepositAmountStatus", request.json().get("status").getAsInt());
            return null;
        });
        server.put("accounts/logout", request -> {
            request.requireAccount();
            server.accounts().logout(request.token());
            return Reply.ok(null).msg("Logged out");
        });

        // addresses
        server.get("accounts/me/receiverInfos", request -> {
            JsonObject data = new JsonObject();
            data.add("receiverInfos", list(request, "addresses"));
            return data;
        });
        server.post("accounts/me/receiverInfos", request -> {
            JsonObject address = address(request.json());
            address.addProperty("id", nextId++);
            list(request, "addresses").add(address);
            JsonObject data = new JsonObject();
            data.addProperty("id", address.get("id").getAsLong());
            return data;
        });
        server.put("accounts/me/receiverInfos/{addressId}", request -> {
            JsonObject address = find(list(request, "addresses"), "id", request.param("addressId"));
            JsonObject fields = address(request.json());
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                address.add(field.getKey(), field.getValue());
            }
            return null;
        });
        server.delete("accounts/me/receiverInfos/{addressId}", request -> {
            JsonArray addresses = list(request, "addresses");
            addresses.remove(find(addresses, "id", request.param("addressId")));
            return null;
        });

        // coupons: category 0 unused, 1 used, 2 expired; pages count from 1 (0 is the first page too)
        server.get("accounts/coupons", request -> {
            JsonObject query = request.json();
            int category = query.has("couponCategory") ? query.get("couponCategory").getAsInt() : 0;
            JsonArray coupons = new JsonArray();
            for (JsonElement coupon : list(request, "coupons")) {
                if (coupon.getAsJsonObject().get("category").getAsInt() == category) {
                    coupons.add(coupon);
                }
            }
            int page = query.has("currentPage") ? Math.max(query.get("currentPage").getAsInt() - 1, 0) : 0;
            JsonObject data = new JsonObject();
            data.add("list", page(coupons, page, pageSize(query, 20)));
            return data;
        });
        server.post("accounts/coupons/activate", request -> {
            String code = request.json().has("couponNo") ? request.json().get("couponNo").getAsString().trim().toUpperCase() : "";
            JsonObject template = seed.getAsJsonObject("couponCodes").getAsJsonObject(code);
            if (template == null) {
                return Reply.fail(-1, "No coupon has this code");
            }
            JsonArray coupons = list(request, "coupons");
            for (JsonElement coupon : coupons) {
                if (code.equals(string(coupon.getAsJsonObject(), "code"))) {
                    return Reply.fail(-1, "This code has been used");
                }
            }
            JsonObject coupon = template.deepCopy();
            coupon.addProperty("id", "c-" + (nextId++));
            coupon.addProperty("code", code);
            coupon.addProperty("category", 0);
            coupons.add(coupon);
            return Reply.ok(null).msg("Coupon activated: " + template.get("name").getAsString());
        });

        // favourites
        server.get("accounts/me/favs", request -> {
            JsonArray favs = new JsonArray();
            for (JsonElement fav : list(request, "favs")) {
                favs.add(shown(fav.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("favs", page(favs, pageNo(request), pageSize(request.json(), 20)));
            return data;
        });
        server.post("products/{productId}/fav", request -> {
            JsonArray favs = list(request, "favs");
            String productId = request.param("productId");
            for (JsonElement fav : favs) {
                if (productId.equals(string(fav.getAsJsonObject(), "productId"))) {
                    return null;
                }
            }
            favs.add(favourite(productId));
            return null;
        });
        server.delete("products/{productId}/fav", request -> {
            JsonArray favs = list(request, "favs");
            favs.remove(find(favs, "productId", request.param("productId")));
            return null;
        });

        // messages: times in seconds, newest first
        server.get("notifications", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("serverTimestamp", now());
            data.add("notifications", page(byTimeNewestFirst(list(request, "notifications")), pageNo(request), pageSize(request.json(), 50)));
            return data;
        });
        server.get("notifications/unread", request -> {
            JsonObject query = request.json();
            long since = query.has("previousServerTimestamp") ? query.get("previousServerTimestamp").getAsLong() : 0;
            JsonArray unread = new JsonArray();
            for (JsonElement msg : list(request, "notifications")) {
                JsonObject m = msg.getAsJsonObject();
                if (m.get("isRead").getAsInt() == 0 && m.get("creationTimestamp").getAsLong() > since) {
                    unread.add(m);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("serverTimestamp", now());
            data.add("notifications", unread);
            return data;
        });
        server.post("notifications/{msgId}/read", request -> {
            find(list(request, "notifications"), "id", request.param("msgId")).addProperty("isRead", 1);
            return null;
        });
        server.post("notifications/read_all", request -> {
            JsonObject query = request.json();
            List<String> ids = new ArrayList<>();
            if (query.has("ids")) {
                for (String id : query.get("ids").getAsString().split(",")) {
                    ids.add(id.trim());
                }
            }
            for (JsonElement msg : list(request, "notifications")) {
                JsonObject m = msg.getAsJsonObject();
                if (ids.isEmpty() || ids.contains(string(m, "id"))) {
                    m.addProperty("isRead", 1);
                }
            }
            return null;
        });

        // bank cards, balance and bills
        server.get("accounts/me/bank_cards", request -> {
            JsonObject query = request.json();
            JsonObject data = seed.getAsJsonObject("bankCardTips").deepCopy();
            JsonArray cards = new JsonArray();
            for (JsonElement card : list(request, "bankCards")) {
                if (!query.has("cardType") || card.getAsJsonObject().get("cardType").getAsInt() == query.get("cardType").getAsInt()) {
                    cards.add(card);
                }
            }
            data.add("list", cards);
            return data;
        });
        server.delete("accounts/me/bank_cards/{id}", request -> {
            JsonArray cards = list(request, "bankCards");
            cards.remove(find(cards, "id", request.param("id")));
            return null;
        });
        server.post("accounts/me/balance/withdraw/bank_cards/{cardId}", request -> {
            JsonObject user = user(request);
            JsonObject card = find(user.getAsJsonArray("bankCards"), "id", request.param("cardId"));
            double balance = user.get("balance").getAsDouble();
            if (balance <= 0) {
                throw Reply.error(400, "There is no balance to withdraw");
            }
            user.addProperty("withdrawing", user.get("withdrawing").getAsDouble() + balance);
            user.addProperty("balance", 0);
            JsonObject bill = new JsonObject();
            bill.addProperty("title", "Withdrawal to " + card.get("bankName").getAsString());
            bill.addProperty("amount", String.format("-%.2f", balance));
            bill.addProperty("time", time(now()));
            user.getAsJsonArray("bills").add(bill);
            JsonObject data = new JsonObject();
            data.addProperty("toast", String.format("%.2f is on its way to your card", balance));
            return data;
        });
        server.get("accounts/me/bills", request -> {
            JsonObject user = user(request);
            JsonObject data = new JsonObject();
            data.add("accountBalanceAmount", user.get("balance"));
            data.addProperty("remainAmountTips", "Available balance");
            data.add("withdrawingAmount", user.get("withdrawing"));
            data.addProperty("withdrawingAmountTips", "Being withdrawn");
            data.addProperty("withdrawChargeTip", "Withdrawals are free");
            data.add("bills", page(newestFirst(user.getAsJsonArray("bills")), pageNo(request), pageSize(request.json(), 20)));
            return data;
        });

        // bonus points
        server.get("accounts/me/bonus_point", request -> {
            JsonObject data = seed.getAsJsonObject("bonusPointText").deepCopy();
            data.remove("bonuspointLogText");
            data.add("bonusPoint", user(request).get("bonusPoint"));
            return data;
        });
        server.get("accounts/me/bonus_point/logs", request -> {
            JsonObject data = new JsonObject();
            data.add("bonuspointLogText", seed.getAsJsonObject("bonusPointText").get("bonuspointLogText"));
            data.add("bonusPointLogList", page(newestFirst(list(request, "bonusPointLogs")), pageNo(request), pageSize(request.json(), 20)));
            return data;
        });

        // free-deposit quota
        server.get("accounts/free_deposit_amount", request -> {
            JsonObject user = user(request);
            JsonObject data = new JsonObject();
            data.add("freeDepositAmount", user.get("freeDepositAmount"));
            data.addProperty("unavailableFreeDepositAmount", frozen(user));
            data.addProperty("freeDepositAmountRankImgUrl", "{server}/files/free-deposit-rank.png");
            return data;
        });
        server.get("accounts/free_deposit_amount/increase_guidance", request -> {
            JsonObject user = user(request);
            JsonObject data = seed.getAsJsonObject("freeDepositTasks").deepCopy();
            for (JsonElement task : data.getAsJsonArray("guidanceList")) {
                JsonObject t = task.getAsJsonObject();
                if (user.has("task" + t.get("nextFlowNode").getAsInt())) {
                    t.addProperty("status", 2);
                }
            }
            return data;
        });
        server.put("accounts/free_deposit_amount/connection", request -> {
            JsonObject user = user(request);
            if (user.has("task23")) {
                throw Reply.error(400, "Your contacts are already shared");
            }
            user.addProperty("task23", true);
            raiseQuota(user, "Contacts shared", task(23).get("raise").getAsInt());
            return Reply.ok(null).msg("Your free deposit has been raised");
        });
        // the phone's contacts (ContactUtils), kept as the last upload
        server.post("accounts/contacts", request -> {
            JsonElement contacts = request.json().get("contacts");
            if (contacts == null || !contacts.isJsonArray()) {
                throw Reply.error(400, "No contacts received");
            }
            user(request).add("contacts", contacts);
            return null;
        });
        server.get("accounts/free_deposit_amount/logs", request -> {
            JsonObject data = new JsonObject();
            data.add("list", page(newestFirst(list(request, "quotaLogs")), pageNo(request), pageSize(request.json(), 20)));
            return data;
        });
        server.get("accounts/free_deposit_amount/freeze_detail", request -> {
            JsonObject data = new JsonObject();
            data.add("freezeDetailList", list(request, "freezes"));
            return data;
        });
        server.get("accounts/free_deposit_amount/ranks", request -> ranks(request.requireAccount()));
        server.put("accounts/free_deposit_amount/ranks", request -> {
            request.requireAccount().info.addProperty("freeDepositRankStatus", request.json().get("rankStatus").getAsInt());
            return null;
        });
        server.get("accounts/free_deposit_amount/guidance", request -> {
            request.requireAccount();
            return seed.get("bindCardGuidance");
        });
        server.get("accounts/alipay/pre_auth/freeze_info", request -> {
            request.requireAccount();
            return seed.get("alipayFreezeInfo");
        });
        // Alipay pre-authorisation is a payment service: the stand-in never sees it done.
        server.get("accounts/alipay/pre_auth/freeze_result", request -> {
            request.requireAccount();
            return Reply.fail(-1, "The authorisation is not done");
        });
        server.get("authorize/identity/tips", request -> seed.get("identityTips"));
        server.post("authorize/identity/files", request -> {
            JsonObject user = user(request);
            int count = 0;
            for (Request.Part part : request.parts()) {
                if ("files".equals(part.name) && part.bytes.length > 0) {
                    count++;
                }
            }
            if (count == 0) {
                throw Reply.error(400, "Add a picture first");
            }
            user.addProperty("identityFiles", count);
            return Reply.ok(null).msg("Submitted");
        });

        // deposit: what is frozen by rentals stays, the rest is refunded
        server.get("accounts/me/pledgeJournalsV2", request -> {
            JsonObject user = user(request);
            JsonObject data = seed.getAsJsonObject("pledgeButton").deepCopy();
            data.add("pledgeTotal", user.get("pledgeTotal"));
            data.add("pledgeFrozen", user.get("pledgeFrozen"));
            double refunding = 0;
            for (Map.Entry<String, JsonElement> refund : user.getAsJsonObject("refunds").entrySet()) {
                refunding += refund.getValue().getAsJsonObject().get("amount").getAsDouble();
            }
            data.addProperty("pledgeRefunding", refunding);
            data.addProperty("withdrawingTip", refunding > 0 ? "Refunds arrive within 3 working days" : "");
            data.add("pledgeJournals", page(newestFirst(user.getAsJsonArray("pledgeJournals")), pageNo(request), pageSize(request.json(), 20)));
            return data;
        });
        server.post("accounts/me/pledge/withdraw", request -> {
            JsonObject user = user(request);
            double total = user.get("pledgeTotal").getAsDouble();
            double frozen = user.get("pledgeFrozen").getAsDouble();
            double refundable = total - frozen;
            if (refundable <= 0) {
                throw Reply.error(400, total > 0 ? "Your deposit is frozen by a rental" : "There is no deposit to refund");
            }
            String refundId = "r-" + (nextId++);
            JsonObject refund = new JsonObject();
            refund.addProperty("amount", refundable);
            JsonArray steps = new JsonArray();
            steps.add(step("Refund of " + String.format("%.2f", refundable) + " requested", "Done", time(now())));
            steps.add(step("Bank processing", "In progress", ""));
            refund.add("list", steps);
            user.getAsJsonObject("refunds").add(refundId, refund);
            user.addProperty("pledgeTotal", frozen);
            JsonObject journal = new JsonObject();
            journal.addProperty("title", "Deposit refund");
            journal.addProperty("amount", String.format("-%.2f", refundable));
            journal.addProperty("time", time(now()));
            journal.addProperty("refundId", refundId);
            user.getAsJsonArray("pledgeJournals").add(journal);
            return frozen > 0 ? Reply.fail(-1, String.format("%.2f is refunded; %.2f stays frozen by a rental", refundable, frozen)) : null;
        });
        server.get("accounts/me/pledge/withdraw/{refundId}", request -> {
            JsonObject refund = user(request).getAsJsonObject("refunds").getAsJsonObject(request.param("refundId"));
            if (refund == null) {
                throw Reply.error(404, "No such refund");
            }
            JsonObject data = new JsonObject();
            data.add("list", refund.get("list"));
            return data;
        });
    }

    /** The lists of the request's account (401 without one). */
    public JsonObject user(Request request) {
        return user(request.requireAccount().id());
    }

    /** The lists of an account, made from the seed on first use; seed times (daysAgo) become times. */
    public JsonObject user(long id) {
        JsonObject user = users.get(id);
        if (user == null) {
            JsonObject own = seed.getAsJsonObject("users").getAsJsonObject(String.valueOf(id));
            user = (own != null ? own : seed.getAsJsonObject("newUser")).deepCopy();
            for (Map.Entry<String, JsonElement> field : user.entrySet()) {
                if (field.getValue().isJsonArray()) {
                    for (JsonElement item : field.getValue().getAsJsonArray()) {
                        JsonObject o = item.getAsJsonObject();
                        if (o.has("daysAgo")) {
                            long seconds = now() - o.remove("daysAgo").getAsLong() * 86400;
                            if (o.has("msg")) {
                                o.addProperty("creationTimestamp", seconds);
                            } else {
                                o.addProperty("time", time(seconds));
                            }
                        }
                    }
                }
            }
            users.put(id, user);
        }
        return user;
    }

    private JsonArray list(Request request, String name) {
        return user(request).getAsJsonArray(name);
    }

    /** Adds an amount to an account's balance (a negative one takes it), with its bill. */
    public void addToBalance(long id, double amount, String title) {
        JsonObject user = user(id);
        user.addProperty("balance", user.get("balance").getAsDouble() + amount);
        JsonObject bill = new JsonObject();
        bill.addProperty("title", title);
        bill.addProperty("amount", String.format("%+.2f", amount));
        bill.addProperty("time", time(now()));
        user.getAsJsonArray("bills").add(bill);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            if (value.equals(string(item.getAsJsonObject(), key))) {
                return item.getAsJsonObject();
            }
        }
        throw Reply.error(404, "Not found");
    }

    private static String string(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The three receiver fields, each required. */
    private static JsonObject address(JsonObject fields) {
        JsonObject address = new JsonObject();
        for (String key : new String[]{"receiverName", "receiverMobile", "receiverAddress"}) {
            String value = fields.has(key) && !fields.get(key).isJsonNull() ? fields.get(key).getAsString().trim() : "";
            if (value.isEmpty()) {
                throw Reply.error(400, "Fill in the receiver, the mobile number and the address");
            }
            address.addProperty(key, value);
        }
        return address;
    }

    /** A favourite for a product, as the account keeps it: the product's own fields are the catalogue's ({@link #shown}). */
    private JsonObject favourite(String productId) {
        JsonObject fav = new JsonObject();
        fav.addProperty("productId", productId);
        fav.addProperty("type", 0);
        fav.addProperty("status", 0);
        fav.addProperty("outOfStockStatus", 0);
        return fav;
    }

    /** A favourite as the list shows it: name, brands, price and picture of its product in the catalogue. */
    private JsonObject shown(JsonObject fav) {
        JsonObject row = fav.deepCopy();
        for (JsonObject product : server.area(ProductRoutes.class).products) {
            if (product.get("skuId").getAsString().equals(string(fav, "productId"))) {
                row.add("name", product.get("productName"));
                for (String key : new String[]{"brandNameEn", "brandNameCn", "ownPrice", "paymentAmount", "flowerAmount"}) {
                    if (product.has(key)) {
                        row.add(key, product.get(key));
                    }
                }
                row.addProperty("imgUrl", ProductRoutes.image(product));
            }
        }
        return row;
    }

    private static int pageNo(Request request) {
        JsonObject query = request.json();
        return query.has("currentPage") ? Math.max(query.get("currentPage").getAsInt(), 0) : 0;
    }

    private static int pageSize(JsonObject query, int fallback) {
        return query.has("pageSize") ? query.get("pageSize").getAsInt() : fallback;
    }

    private static JsonArray page(JsonArray list, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            part.add(list.get(i));
        }
        return part;
    }

    /** Lists are kept oldest first, as they grow; screens show them newest first. */
    private static JsonArray newestFirst(JsonArray list) {
        JsonArray reversed = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    /** Messages by their time, newest first, whatever order they were stored in. */
    private static JsonArray byTimeNewestFirst(JsonArray list) {
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(created(b), created(a)));
        JsonArray answer = new JsonArray();
        sorted.forEach(answer::add);
        return answer;
    }

    private static long created(JsonElement msg) {
        return msg.getAsJsonObject().get("creationTimestamp").getAsLong();
    }

    private static double frozen(JsonObject user) {
        double frozen = 0;
        for (JsonElement freeze : user.getAsJsonArray("freezes")) {
            frozen += freeze.getAsJsonObject().get("amount").getAsDouble();
        }
        return frozen;
    }

    private JsonObject task(int node) {
        for (JsonElement task : seed.getAsJsonObject("freeDepositTasks").getAsJsonArray("guidanceList")) {
            if (task.getAsJsonObject().get("nextFlowNode").getAsInt() == node) {
                return task.getAsJsonObject();
            }
        }
        throw Reply.error(404, "No such task");
    }

    private void raiseQuota(JsonObject user, String title, int amount) {
        user.addProperty("freeDepositAmount", user.get("freeDepositAmount").getAsDouble() + amount);
        JsonObject log = new JsonObject();
        log.addProperty("title", title);
        log.addProperty("amount", "+" + amount);
        log.addProperty("time", time(now()));
        user.getAsJsonArray("quotaLogs").add(log);
    }

    /** Accounts that did not leave the ranking (rank status 0), by quota; mobiles are masked. */
    private JsonObject ranks(Accounts.Account me) {
        List<Accounts.Account> ranked = new ArrayList<>();
        for (Accounts.Account account : server.accounts().all()) {
            JsonElement status = account.info.get("freeDepositRankStatus");
            if (status == null || status.getAsInt() != 0) {
                ranked.add(account);
            }
        }
        ranked.sort((a, b) -> Double.compare(user(b.id()).get("freeDepositAmount").getAsDouble(), user(a.id()).get("freeDepositAmount").getAsDouble()));
        JsonArray rankList = new JsonArray();
        String myRank = "-";
        for (int i = 0; i < ranked.size(); i++) {
            Accounts.Account account = ranked.get(i);
            String mobile = account.mobile() == null ? "" : account.mobile();
            JsonObject row = new JsonObject();
            row.addProperty("name", string(account.info, "nickname") == null ? "" : string(account.info, "nickname"));
            row.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            row.addProperty("portraitUrl", string(account.info, "portraitUrl") == null ? "" : string(account.info, "portraitUrl"));
            row.addProperty("freeDepositAmount", String.format("%.0f", user(account.id()).get("freeDepositAmount").getAsDouble()));
            row.addProperty("isAnonymous", 0);
            row.addProperty("isMe", account.id() == me.id() ? 1 : 0);
            rankList.add(row);
            if (account.id() == me.id()) {
                myRank = "No." + (i + 1);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("rankChinese", myRank);
        data.add("rankList", rankList);
        return data;
    }

    private static JsonObject step(String title, String desc, String time) {
        JsonObject step = new JsonObject();
        step.addProperty("title", title);
        step.addProperty("desc", desc);
        step.addProperty("time", time);
        return step;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
