package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts and bearer tokens of the server stand-in, shared by all areas; seeded from
 * {@code data/accounts.json} ({@code {"accounts":[{"id":..,"mobile":..,...}]}}).
 */
public final class Accounts {

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new LinkedHashMap<>();

    Accounts(JsonObject seed) {
        if (seed.has("accounts")) {
            for (JsonElement element : seed.getAsJsonArray("accounts")) {
                accounts.add(new Account(element.getAsJsonObject()));
            }
        }
    }

    public List<Account> all() {
        return accounts;
    }

    public Account byId(long id) {
        for (Account account : accounts) {
            if (account.id() == id) {
                return account;
            }
        }
        return null;
    }

    public Account byMobile(String mobile) {
        for (Account account : accounts) {
            if (mobile != null && mobile.equals(account.mobile())) {
                return account;
            }
        }
        return null;
    }

    /** A new account with the next free id and this mobile number. */
    public Account create(String mobile) {
        long id = 10001;
        for (Account account : accounts) {
            id = Math.max(id, account.id() + 1);
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("mobile", mobile);
        Account account = new Account(info);
        accounts.add(account);
        return account;
    }

    /** Issues a new bearer token for the account. */
    public String login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    public Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** One account: its fields live in {@link #info} (id, mobile, and what areas keep there). */
    public static final class Account {
        public final JsonObject info;

        Account(JsonObject info) {
            this.info = info;
        }

        public long id() {
            return info.get("id").getAsLong();
        }

        public String mobile() {
            return info.has("mobile") && !info.get("mobile").isJsonNull() ? info.get("mobile").getAsString() : null;
        }
    }
}
