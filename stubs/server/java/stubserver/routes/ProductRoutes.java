package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "product" area (lists, search, filters, the SKU detail,
 * the favourite flag, share rewards and invite records, share reports, price wishes), answered from the
 * catalogue of stubs/server/data/product.json and the state below.
 */
public class ProductRoutes implements Area {

    /** The catalogue: one object per SKU, in seed order. */
    public final List<JsonObject> products = new ArrayList<>();
    /** Price wishes received: {accountId, skuId, price, comment}. */
    public final List<JsonObject> wishes = new ArrayList<>();
    /** Shares reported by the share callback: {accountId, skuId, uuid, actionType}. */
    public final List<JsonObject> productShares = new ArrayList<>();
    /** Share counts received on {@code share}, as sent (type, value, channel, url, success). */
    public final List<JsonObject> shareCounts = new ArrayList<>();
    public JsonObject filters;
    public JsonObject filtersV2;
    private JsonObject seed;
    private StubServer server;

    @Override
    public void install(StubServer server, JsonObject seed) {
        this.seed = seed;
        this.server = server;
        for (JsonElement product : seed.getAsJsonArray("products")) {
            products.add(product.getAsJsonObject());
        }
        filters = seed.getAsJsonObject("filters");
        filtersV2 = seed.getAsJsonObject("filtersV2");

        server.get("products", this::tryList);
        server.get("products/search", this::tryList);
        server.get("/api/v1/products_v2", this::allList);
        server.get("products/filters", request -> filters);
        server.get("products/filters_v2", request -> filtersV2);
        server.get("product_skus/{skuId}", request -> detail(sku(request.param("skuId")), request.account()));
        server.get("products/{skuId}/share_rewards", request -> {
            sku(request.param("skuId"));
            return seed.getAsJsonObject("shareRewards");
        });
        server.get("products/{skuId}/share_invite_records", this::inviteRecords);
        server.post("products/{skuId}/share", this::shareCallback);
        server.get("share", request -> {
            shareCounts.add(request.json());
            return null;
        });
        server.get("accounts/wish_list/{skuId}/preview", this::wishPreview);
        server.post("accounts/wish_list/{skuId}", this::submitWish);
    }

    /** The SKU of this id; else the request ends with code 404. */
    public JsonObject sku(String skuId) {
        for (JsonObject product : products) {
            if (product.get("skuId").getAsString().equals(skuId)) {
                return product;
            }
        }
        throw Reply.error(404, "This product is no longer available");
    }

    /** The listed SKUs that the keyword, filters and buy flag of a list request select, sorted and paged. */
    private List<JsonObject> select(JsonObject query, String buyFlag) {
        String keyword = text(query, "keyword").toLowerCase(Locale.ROOT);
        Map<String, List<String>> chosen = new HashMap<>();
        for (String group : text(query, "filters").split("\\|")) {
            int colon = group.indexOf(':');
            if (colon > 0) {
                List<String> options = new ArrayList<>();
                for (String option : group.substring(colon + 1).split(",")) {
                    options.add(option);
                }
                chosen.put(group.substring(0, colon), options);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products) {
            if (!product.get("listed").getAsBoolean()) {
                continue;
            }
            if (buyFlag != null && !buyFlag.equals("try") != !product.get("buyFlag").getAsString().equals("try")) {
                continue;
            }
            String words = (text(product, "productName") + " " + text(product, "brandNameEn") + " " + text(product, "brandNameCn")).toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && !words.contains(keyword)) {
                continue;
            }
            if (matches(product.getAsJsonObject("filterValues"), chosen)) {
                found.add(product);
            }
        }
        String sortBy = text(query, "sortBy");
        if (sortBy.equals("price_asc")) {
            found.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        } else if (sortBy.equals("price_desc")) {
            found.sort(Comparator.comparingDouble(p -> -p.get("price").getAsDouble()));
        } else if (sortBy.equals("new")) {
            found.sort(Comparator.comparingInt(p -> p.get("newRank").getAsInt()));
        }
        int page = query.has("currentPage") ? query.get("currentPage").getAsInt() : 0;
        int size = query.has("pageSize") ? query.get("pageSize").getAsInt() : 40;
        int from = Math.min(page * size, found.size());
        return found.subList(from, Math.min(from + size, found.size()));
    }

    /** Within a group any chosen option matches; every chosen group must match. */
    private static boolean matches(JsonObject values, Map<String, List<String>> chosen) {
        for (Map.Entry<String, List<String>> group : chosen.entrySet()) {
            JsonArray has = values.getAsJsonArray(group.getKey());
            boolean any = false;
            for (JsonElement value : has == null ? new JsonArray() : has) {
                any |= group.getValue().contains(value.getAsString());
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** {@code products} and {@code products/search}: ProductListInfoResp. */
    private Object tryList(Request request) {
        JsonObject query = request.json();
        String buyFlag = query.has("buyFlag") ? query.get("buyFlag").getAsString() : "try";
        JsonArray productList = new JsonArray();
        JsonArray buyProductList = new JsonArray();
        for (JsonObject product : select(query, buyFlag)) {
            if (buyFlag.equals("try")) {
                JsonObject bean = copy(product, "productName", "outOfStockStatus", "ownPrice", "brandNameEn", "shouldShowNewBadge");
                bean.addProperty("productId", product.get("skuId").getAsString());
                bean.addProperty("imgUrl", image(product));
                productList.add(bean);
            } else {
                JsonObject bean = new JsonObject();
                bean.addProperty("productId", product.get("skuId").getAsString());
                bean.addProperty("imgUrl", image(product));
                bean.addProperty("name", text(product, "productName"));
                bean.addProperty("tag", text(product, "activityLable"));
                buyProductList.add(bean);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("productList", productList);
        answer.add("buyProductList", buyProductList);
        return answer;
    }

    /** {@code /api/v1/products_v2}: NewProductListModel, rented and bought products together. */
    private Object allList(Request request) {
        JsonArray productList = new JsonArray();
        for (JsonObject product : select(request.json(), null)) {
            JsonObject bean = copy(product, "ownPrice", "paymentAmount", "flowerAmount", "brandNameEn", "outOfStockStatus",
                    "shouldShowNewBadge", "originalPrice", "activityLable");
            boolean canBuy = !product.get("buyFlag").getAsString().equals("try");
            bean.addProperty("productId", product.get("skuId").getAsString());
            bean.addProperty("imgUrl", image(product));
            bean.addProperty("canBuy", canBuy ? 1 : 0);
            bean.addProperty("title", text(product, "productName"));
            bean.addProperty("price", text(product, "ownPrice"));
            bean.addProperty("priceAdjust", text(product, "ownPrice"));
            bean.addProperty("isSoldOut", canBuy ? product.get("outOfStockStatus").getAsInt() : 0);
            productList.add(bean);
        }
        JsonObject answer = new JsonObject();
        answer.add("productList", productList);
        return answer;
    }

    /** {@code product_skus/{skuId}}: ProductDetailBean, with the specs of its group and the caller's favourite. */
    private JsonObject detail(JsonObject product, Accounts.Account me) {
        JsonObject bean = product.deepCopy();
        String skuId = product.get("skuId").getAsString();
        bean.addProperty("productId", skuId);
        JsonArray images = new JsonArray();
        images.add(image(product));
        images.add("{server}/files/p" + skuId + "-2.png");
        bean.add("imgUrlList", images);
        // favourites are kept with the account's other lists (MineRoutes: products/{id}/fav, accounts/me/favs)
        boolean fav = false;
        for (JsonElement one : me == null ? new JsonArray() : server.area(MineRoutes.class).user(me.id()).getAsJsonArray("favs")) {
            fav |= skuId.equals(one.getAsJsonObject().get("productId").getAsString());
        }
        bean.addProperty("fav", fav ? 1 : 0);
        JsonArray skuIdSpecs = new JsonArray();
        JsonArray specsConfig = new JsonArray();
        JsonArray titles = product.getAsJsonArray("specTitles");
        for (int i = 0; i < titles.size(); i++) {
            JsonObject dimension = new JsonObject();
            dimension.addProperty("title", titles.get(i).getAsString());
            dimension.add("values", new JsonArray());
            specsConfig.add(dimension);
        }
        for (JsonObject other : products) {
            if (!other.get("group").equals(product.get("group")) || titles.size() == 0) {
                continue;
            }
            JsonObject spec = new JsonObject();
            spec.addProperty("skuId", other.get("skuId").getAsString());
            spec.addProperty("specs", other.get("specs").getAsString());
            skuIdSpecs.add(spec);
            String[] values = other.get("specs").getAsString().split("\\|");
            for (int i = 0; i < values.length && i < specsConfig.size(); i++) {
                JsonArray known = specsConfig.get(i).getAsJsonObject().getAsJsonArray("values");
                if (!known.contains(new JsonPrimitive(values[i]))) {
                    known.add(values[i]);
                }
            }
        }
        bean.add("specsConfig", specsConfig);
        bean.add("skuIdSpecs", skuIdSpecs);
        if (!bean.has("isShowOuterSelectors")) {
            bean.addProperty("isShowOuterSelectors", 0);
        }
        bean.add("extraTips", new JsonArray());
        bean.addProperty("priceQuestionMark", "");
        bean.add("privilege", JsonNull.INSTANCE);
        JsonObject share = new JsonObject();
        share.addProperty("title", text(product, "productName"));
        share.addProperty("desc", text(product, "subTitle"));
        share.addProperty("imgUrl", image(product));
        share.addProperty("link", "{server}/share/" + skuId);
        share.addProperty("shareType", "link");
        bean.add("shareObj", share);
        String brandCode = product.getAsJsonObject("filterValues").getAsJsonArray("brand").get(0).getAsString();
        bean.addProperty("skipTargetUrl", "brirotro://zentera.com/product/brandProduct?filters=" + encode("brand:" + brandCode));
        bean.addProperty("operDescription", "All " + text(product, "brandNameEn") + " products");
        return bean;
    }

    /** {@code products/{skuId}/share_invite_records}: the caller's InviteRecordModel for this product. */
    private Object inviteRecords(Request request) {
        Accounts.Account me = request.requireAccount();
        String skuId = sku(request.param("skuId")).get("skuId").getAsString();
        JsonObject byAccount = seed.getAsJsonObject("inviteRecords").getAsJsonObject(String.valueOf(me.id()));
        JsonArray list = byAccount != null && byAccount.has(skuId) ? byAccount.getAsJsonArray(skuId) : new JsonArray();
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("title", seed.getAsJsonObject("inviteTitles").get(list.size() > 0 ? "some" : "none").getAsString());
        return answer;
    }

    /** {@code products/{skuId}/share}: a share of this product with its uuid, through WXSession or WXTimeline. */
    private Object shareCallback(Request request) {
        Accounts.Account me = request.requireAccount();
        JsonObject product = sku(request.param("skuId"));
        JsonObject sent = request.json();
        if (!product.get("uuid").getAsString().equals(text(sent, "uuid"))) {
            throw Reply.error(400, "Unknown share");
        }
        String actionType = text(sent, "actionType");
        if (!actionType.equals("WXSession") && !actionType.equals("WXTimeline")) {
            throw Reply.error(400, "Unknown share channel");
        }
        JsonObject share = new JsonObject();
        share.addProperty("accountId", me.id());
        share.addProperty("skuId", product.get("skuId").getAsString());
        share.addProperty("uuid", text(sent, "uuid"));
        share.addProperty("actionType", actionType);
        productShares.add(share);
        return null;
    }

    /** {@code accounts/wish_list/{skuId}/preview}: WishPreviewBean. */
    private Object wishPreview(Request request) {
        request.requireAccount();
        JsonObject product = sku(request.param("skuId"));
        JsonObject wish = seed.getAsJsonObject("wish").deepCopy();
        JsonObject info = new JsonObject();
        info.addProperty("productImgUrl", image(product));
        info.addProperty("brandEn", text(product, "brandNameEn"));
        info.addProperty("brandCn", text(product, "brandNameCn"));
        info.addProperty("productName", text(product, "productName"));
        info.addProperty("originalPrice", text(product, "originalPrice"));
        wish.add("productInfo", info);
        return wish;
    }

    /** {@code accounts/wish_list/{skuId}}: stores the wish; the answer's msg is what the app shows. */
    private Object submitWish(Request request) {
        Accounts.Account me = request.requireAccount();
        JsonObject product = sku(request.param("skuId"));
        JsonObject sent = request.json();
        double price;
        try {
            price = Double.parseDouble(text(sent, "price"));
        } catch (NumberFormatException e) {
            throw Reply.error(400, "Please enter a valid price");
        }
        if (price <= 0) {
            throw Reply.error(400, "Please enter a valid price");
        }
        if (text(sent, "comment").trim().isEmpty()) {
            throw Reply.error(400, "Please enter a remark");
        }
        JsonObject wish = new JsonObject();
        wish.addProperty("accountId", me.id());
        wish.addProperty("skuId", product.get("skuId").getAsString());
        wish.addProperty("price", text(sent, "price"));
        wish.addProperty("comment", text(sent, "comment"));
        wishes.add(wish);
        return Reply.ok(null).msg("Wish received: we tell you when it can be had for your price");
    }

    public static String image(JsonObject product) {
        return "{server}/files/p" + product.get("skuId").getAsString() + ".png";
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject copy(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
        return to;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
