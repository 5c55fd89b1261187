package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "login" area, seeded from stubs/server/data/login.json
 *: SMS codes, the SMS, password, WeChat and one-tap logins, the
 * verification flow ({@code config/flow_node}), ID card, face check, invitation codes, bank-card
 * binding with its SMS check, linking a phone or WeChat, merging accounts, passwords and closing an
 * account.
 *
 * <p>WeChat and the one-tap number check are outside sign-in services: {@link #wechatCodes} stands for
 * what WeChat would tell this server about an authorization code (empty: every code is refused unless a
 * test puts one), and one-tap logins are refused as not available. The face-check service likewise
 * reports "not done" (-1) for each ticket unless a test sets {@link #faceChecks} or the app's own test
 * screen posts a status.
 */
public class LoginRoutes implements Area {

    /** The last SMS code sent to each phone number (what the user reads on the phone). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** WeChat authorization codes and the WeChat user (openid) each stands for; a code works once. */
    public final Map<String, String> wechatCodes = new HashMap<>();
    /** Face-check tickets and their results: -1 not done, 0 in progress, 1 passed, 2 failed. */
    public final Map<String, Integer> faceChecks = new HashMap<>();
    /** The verification steps of each flow, by the type the flow record starts with ("default" else). */
    public final Map<String, List<Integer>> flows = new HashMap<>();
    /** Passwords by account id. */
    public final Map<Long, String> passwords = new HashMap<>();
    /** Bank-card SMS checks by series number: the card being bound and the code sent. */
    public final Map<String, JsonObject> bankSms = new HashMap<>();
    /** Pending merges: secret id to the account that holds the phone number or WeChat. */
    private final Map<String, Long> merges = new HashMap<>();
    private final Map<String, Long> tickets = new HashMap<>();
    private final Random random = new Random();
    private StubServer server;
    private JsonObject seed;

    @Override
    public void install(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        for (Map.Entry<String, JsonElement> flow : seed.getAsJsonObject("flows").entrySet()) {
            List<Integer> nodes = new ArrayList<>();
            for (JsonElement node : flow.getValue().getAsJsonArray()) {
                nodes.add(node.getAsInt());
            }
            flows.put(flow.getKey(), nodes);
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("passwords").entrySet()) {
            passwords.put(Long.parseLong(entry.getKey()), entry.getValue().getAsString());
        }

        // ---- SMS codes and logins ----
        server.post("auths/sms_codes", request -> {
            sendCode(mobile(string(request.json(), "mobile")));
            return Reply.ok(null).msg("The code is sent");
        });
        server.post("accounts/login", request -> {
            JsonObject data = request.json();
            String mobile = mobile(string(data, "mobile"));
            checkCode(mobile, string(data, "code"));
            Accounts.Account account = server.accounts().byMobile(mobile);
            return login(account == null ? server.accounts().create(mobile) : account);
        });
        server.post("accounts/login_v2", request -> {
            throw Reply.error(400, "One-tap login is not available, log in with an SMS code");
        });
        server.post("accounts/login_by_password", request -> {
            JsonObject data = request.json();
            Accounts.Account account = server.accounts().byMobile(string(data, "mobile"));
            if (account == null || !string(data, "password").equals(passwords.get(account.id()))) {
                throw Reply.error(-1, "Wrong phone number or password");
            }
            return login(account);
        });
        server.post("accounts/wechat_login", request -> {
            String openId = wechatUser(string(request.json(), "code"));
            Accounts.Account account = byWechat(openId);
            if (account == null) {
                account = server.accounts().create(null);
                account.info.addProperty("wechatOpenId", openId);
                account.info.addProperty("hasAssociatedWechat", 1);
            }
            return login(account);
        });

        // ---- the verification flow ----
        server.get("config/flow_node", request -> flowNode(nextNode(request.requireAccount(), string(request.json(), "path"))));
        server.post("accounts/identity_cards", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject data = request.json();
            String name = string(data, "name").trim();
            String idCardNo = string(data, "idCardNo").toUpperCase();
            if (name.isEmpty() || !idCardValid(idCardNo)) {
                throw Reply.error(400, "Check the name and the ID number");
            }
            for (Accounts.Account other : server.accounts().all()) {
                if (other != account && idCardNo.equals(string(other.info, "idCardNo"))) {
                    throw Reply.error(409, "This ID card is already verified on another account");
                }
            }
            account.info.addProperty("name", name);
            account.info.addProperty("idCardNo", idCardNo);
            return Reply.ok(null).msg("Verified");
        });
        server.get("accounts/rpauth/ticketId", request -> {
            Accounts.Account account = request.requireAccount();
            String ticketId = "t" + account.id() + "-" + (tickets.size() + 1);
            tickets.put(ticketId, account.id());
            faceChecks.putIfAbsent(ticketId, -1);
            JsonObject data = new JsonObject();
            data.addProperty("ticketId", ticketId);
            return data;
        });
        server.get("accounts/rpauth/{ticketId}/token", request -> {
            ticket(request, request.param("ticketId"));
            JsonObject data = new JsonObject();
            data.addProperty("token", "rp-" + request.param("ticketId"));
            return data;
        });
        server.get("accounts/rpauth/{ticket}", request -> {
            Accounts.Account account = ticket(request, request.param("ticket"));
            int status = faceChecks.get(request.param("ticket"));
            if (status == 1) {
                account.info.addProperty("rpauth", 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", status);
            return data;
        });
        server.post("accounts/rpauth/{ticketId}/test_status/{status}", request -> {
            Accounts.Account account = ticket(request, request.param("ticketId"));
            int status = Integer.parseInt(request.param("status"));
            faceChecks.put(request.param("ticketId"), status);
            if (status == 1) {
                account.info.addProperty("rpauth", 1);
            }
            return null;
        });
        server.get("text/invitation_codes", request -> seed.get("invitationText"));
        server.post("accounts/invitation_codes", request -> {
            Accounts.Account account = request.requireAccount();
            String code = string(request.json(), "invitationCode").trim().toUpperCase();
            JsonObject invitation = seed.getAsJsonObject("invitationCodes").getAsJsonObject(code);
            if (invitation == null) {
                throw Reply.error(400, "This invitation code does not exist");
            }
            if (account.info.has("invitationCode")) {
                throw Reply.error(409, "An invitation code is already used on this account");
            }
            account.info.addProperty("invitationCode", code);
            return invitation;
        });
        server.post("accounts/invitation_codes/skip", request -> {
            request.requireAccount().info.addProperty("invitationSkipped", 1);
            return seed.get("invitationSkip");
        });

        // ---- bank cards ----
        server.get("authorize/user_info", request -> {
            JsonObject data = seed.getAsJsonObject("bindCardTip").deepCopy();
            data.addProperty("name", string(request.requireAccount().info, "name"));
            return data;
        });
        server.get("authorize/banks", request -> {
            JsonObject data = new JsonObject();
            data.add("bankList", seed.getAsJsonArray("banks"));
            return data;
        });
        server.get("authorize/banks/{bankCardNo}", request -> {
            JsonObject data = new JsonObject();
            data.add("cardInfo", bankOf(request.param("bankCardNo")));
            return data;
        });
        server.post("authorize/bank_card/sms", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject card = request.json();
            checkCard(account, card);
            String seriesNo = "s" + (bankSms.size() + 1);
            card.addProperty("verifyCode", code());
            card.addProperty("accountId", account.id());
            bankSms.put(seriesNo, card);
            smsCodes.put(string(card, "phone"), string(card, "verifyCode"));
            JsonObject data = new JsonObject();
            data.addProperty("seriesNo", seriesNo);
            return Reply.ok(data).msg("The code is sent to " + string(card, "phone"));
        });
        server.post("authorize/bank_card/info", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject data = request.json();
            JsonObject card = bankSms.get(string(data, "seriesNo"));
            if (card == null || card.get("accountId").getAsLong() != account.id()
                    || !string(card, "verifyCode").equals(string(data, "verifyCode"))) {
                throw Reply.error(-1, "The SMS code is wrong");
            }
            bankSms.remove(string(data, "seriesNo"));
            bindCard(account, card);
            JsonObject answer = new JsonObject();
            answer.addProperty("msg", "The card is bound");
            return answer;
        });
        server.post("authorize/bank_card/validate", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject card = request.json();
            checkCard(account, card);
            bindCard(account, card);
            return Reply.ok(null).msg("The card is bound");
        });

        // ---- linking a phone or WeChat, merging ----
        server.post("accounts/associate_mobile", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject data = request.json();
            String mobile = mobile(string(data, "mobile"));
            checkCode(mobile, string(data, "code"));
            if (account.mobile() != null) {
                return prompt(-2, 0, "This account already has a phone number", null);
            }
            Accounts.Account other = server.accounts().byMobile(mobile);
            if (other != null) {
                return merge(other, "This number belongs to another account. Merge the two accounts?");
            }
            account.info.addProperty("mobile", mobile);
            account.info.addProperty("realMobile", mobile);
            return prompt(0, 1, "The phone number is linked", null);
        });
        server.post("accounts/associate_mobile_v2", request -> {
            throw Reply.error(400, "One-tap number check is not available, use an SMS code");
        });
        server.post("accounts/associate_wechat", request -> {
            Accounts.Account account = request.requireAccount();
            String openId = wechatUser(string(request.json(), "code"));
            Accounts.Account other = byWechat(openId);
            if (other != null && other != account) {
                return merge(other, "This WeChat belongs to another account. Merge the two accounts?");
            }
            account.info.addProperty("wechatOpenId", openId);
            account.info.addProperty("hasAssociatedWechat", 1);
            return prompt(0, 1, "WeChat is linked", null);
        });
        server.post("accounts/merge", request -> {
            Accounts.Account account = request.requireAccount();
            Long otherId = merges.remove(string(request.json(), "secretId"));
            Accounts.Account other = otherId == null ? null : server.accounts().byId(otherId);
            if (other == null) {
                throw Reply.error(400, "This merge has expired");
            }
            for (String key : new String[]{"mobile", "wechatOpenId", "hasAssociatedWechat"}) {
                if (other.info.has(key) && string(account.info, key).isEmpty()) {
                    account.info.add(key, other.info.get(key));
                }
            }
            if (account.mobile() != null) {
                account.info.addProperty("realMobile", account.mobile());
            }
            server.accounts().all().remove(other);
            return Reply.ok(null).msg("The accounts are merged");
        });

        // ---- passwords ----
        server.post("accounts/login/validate_code", request -> {
            Accounts.Account account = request.requireAccount();
            if (account.mobile() == null) {
                throw Reply.error(400, "Link a phone number first");
            }
            sendCode(account.mobile());
            return Reply.ok(null).msg("The code is sent");
        });
        server.post("accounts/password", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject data = request.json();
            checkCode(account.mobile(), string(data, "validateCode"));
            setPassword(account, string(data, "password"));
            return Reply.ok(null).msg("The password is set");
        });
        server.put("accounts/password", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject data = request.json();
            if (!string(data, "oldPassword").equals(passwords.get(account.id()))) {
                throw Reply.error(400, "The old password is wrong");
            }
            setPassword(account, string(data, "password"));
            return Reply.ok(null).msg("The password is changed");
        });

        // ---- closing the account ----
        server.get("accounts/cancellation/preview", request -> {
            request.requireAccount();
            return seed.get("cancellationPreview");
        });
        server.post("accounts/cancellation/msg_code", request -> {
            Accounts.Account account = request.requireAccount();
            sendCode(account.mobile());
            return Reply.ok(null).msg("The code is sent");
        });
        server.post("accounts/cancellation", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject data = request.json();
            checkCode(account.mobile(), string(data, "msgCode"));
            if (data.has("password") && !string(data, "password").equals(passwords.get(account.id()))) {
                throw Reply.error(400, "The password is wrong");
            }
            if (account.info.has("idCardNo") && !string(account.info, "idCardNo").isEmpty()
                    && !string(account.info, "idCardNo").equalsIgnoreCase(string(data, "idCardNo"))) {
                throw Reply.error(400, "The ID number does not match this account");
            }
            return close(request, account);
        });
        server.post("accounts/cancellation_wechat", request -> {
            Accounts.Account account = request.requireAccount();
            if (!wechatUser(string(request.json(), "code")).equals(string(account.info, "wechatOpenId"))) {
                throw Reply.error(400, "This WeChat is not the one of this account");
            }
            return close(request, account);
        });
    }

    // ---- helpers ----

    private Reply login(Accounts.Account account) {
        String token = server.accounts().login(account);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userId", String.valueOf(account.id()));
        data.addProperty("popup", "");
        data.addProperty("skipStatus", 0);
        return Reply.ok(data).header("Set-Authorization", token);
    }

    private Reply close(Request request, Accounts.Account account) {
        server.accounts().all().remove(account);
        server.accounts().logout(request.token());
        passwords.remove(account.id());
        return Reply.ok(null).msg("Your account is closed").header("Set-Authorization", "clear");
    }

    private String code() {
        return String.format("%04d", random.nextInt(10000));
    }

    private void sendCode(String mobile) {
        smsCodes.put(mobile, code());
    }

    private void checkCode(String mobile, String code) {
        if (mobile == null || code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw Reply.error(400, "The SMS code is wrong");
        }
        smsCodes.remove(mobile);
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw Reply.error(400, "Enter a valid phone number");
        }
        return mobile;
    }

    private void setPassword(Accounts.Account account, String password) {
        if (!password.matches("\\S{6,20}")) {
            throw Reply.error(400, "A password has 6 to 20 characters and no spaces");
        }
        passwords.put(account.id(), password);
        account.info.addProperty("isSetPassword", 1);
    }

    private String wechatUser(String code) {
        String openId = wechatCodes.remove(code);
        if (openId == null) {
            throw Reply.error(400, "WeChat authorization failed");
        }
        return openId;
    }

    private Accounts.Account byWechat(String openId) {
        for (Accounts.Account account : server.accounts().all()) {
            if (openId.equals(string(account.info, "wechatOpenId"))) {
                return account;
            }
        }
        return null;
    }

    private Reply merge(Accounts.Account other, String text) {
        String secretId = "m" + other.id() + "-" + (merges.size() + 1);
        merges.put(secretId, other.id());
        return prompt(-1, 0, text, secretId);
    }

    private static Reply prompt(int code, int promptType, String content, String secretId) {
        JsonObject data = new JsonObject();
        if (secretId != null) {
            data.addProperty("secretId", secretId);
        }
        data.addProperty("promptType", promptType);
        data.addProperty("promptContent", content);
        return code == 0 ? Reply.ok(data) : Reply.fail(code, content).data(data);
    }

    /** The next step of the flow the record ("type;node,status;...") is in that the account has still to do, or -1. */
    public int nextNode(Accounts.Account account, String record) {
        List<String> entries = new ArrayList<>();
        for (String entry : record.split(";")) {
            entries.add(entry.trim());
        }
        List<Integer> nodes = flows.get(entries.get(0).split(",")[0]);
        if (nodes == null) {
            nodes = flows.get("default");
        }
        for (int node : nodes) {
            if (node == 9 && entries.contains("5,2")) {
                node = 18;
            }
            if (!passed(entries, node) && !done(account, node)) {
                return node;
            }
        }
        return -1;
    }

    private JsonObject flowNode(int node) {
        JsonObject data = new JsonObject();
        JsonElement canSkip = seed.getAsJsonObject("canSkip").get(String.valueOf(node));
        data.addProperty("canSkip", canSkip == null ? 0 : canSkip.getAsInt());
        data.addProperty("nextFlowNode", node);
        JsonElement params = seed.getAsJsonObject("nodeParams").get(String.valueOf(node));
        data.add("nextFlowNodeParams", params == null ? new JsonArray() : params);
        return data;
    }

    /** A step the record already holds ("node,status"): done, skipped or chosen in this flow. */
    private static boolean passed(List<String> entries, int node) {
        for (String entry : entries) {
            if (entry.startsWith(node + ",")) {
                return true;
            }
        }
        return false;
    }

    /** A step the account's state already fulfils (a card step only by the flow's record: an account may bind more cards). */
    private boolean done(Accounts.Account account, int node) {
        switch (node) {
            case 2:
                return !string(account.info, "idCardNo").isEmpty();
            case 3:
            case 16:
                return account.info.has("rpauth") && account.info.get("rpauth").getAsInt() == 1;
            case 4:
                return account.info.has("invitationCode") || account.info.has("invitationSkipped");
            case 21:
                return account.mobile() != null;
            default:
                return false;
        }
    }

    private Accounts.Account ticket(Request request, String ticketId) {
        Accounts.Account account = request.requireAccount();
        if (!Long.valueOf(account.id()).equals(tickets.get(ticketId))) {
            throw Reply.error(404, "No such face check");
        }
        return account;
    }

    private JsonElement bankOf(String cardNo) {
        for (JsonElement bank : seed.getAsJsonArray("banks")) {
            for (JsonElement prefix : bank.getAsJsonObject().getAsJsonArray("bins")) {
                if (cardNo.startsWith(prefix.getAsString())) {
                    JsonObject info = new JsonObject();
                    info.add("bankCode", bank.getAsJsonObject().get("bankCode"));
                    info.add("bankName", bank.getAsJsonObject().get("bankName"));
                    return info;
                }
            }
        }
        return null;
    }

    /** The checks before a card is bound: the card holder is verified, the number, bank and phone fit. */
    private void checkCard(Accounts.Account account, JsonObject card) {
        String cardNo = string(card, "bankCardNo");
        JsonElement bank = bankOf(cardNo);
        if (!cardNo.matches("\\d{12,19}") || bank == null
                || (card.has("bankCode") && !string(card, "bankCode").equals(string(bank.getAsJsonObject(), "bankCode")))) {
            throw Reply.error(-1, "This card number does not belong to the chosen bank");
        }
        if (string(account.info, "idCardNo").isEmpty()) {
            throw Reply.error(-2, "Verify your ID card before binding a card");
        }
        if (!string(card, "phone").matches("1[3-9]\\d{9}")) {
            throw Reply.error(-3, "Enter the phone number the bank has on file");
        }
        card.add("bankName", bank.getAsJsonObject().get("bankName"));
    }

    private void bindCard(Accounts.Account account, JsonObject card) {
        String cardNo = string(card, "bankCardNo");
        JsonObject bound = new JsonObject();
        bound.addProperty("id", "b" + account.id() + "-" + cardNo.substring(cardNo.length() - 4));
        bound.add("bankName", card.get("bankName"));
        bound.addProperty("cardType", Integer.parseInt(string(card, "bankCardType")));
        bound.addProperty("cardNo", "**** **** **** " + cardNo.substring(cardNo.length() - 4));
        bound.addProperty("originCardNo", cardNo);
        // the account's one card list, which the card list, delete and withdrawal (mine area) read
        server.area(MineRoutes.class).user(account.id()).getAsJsonArray("bankCards").add(bound);
    }

    /** An 18-character ID number with its check character, as the app's input check reads it. */
    private static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
