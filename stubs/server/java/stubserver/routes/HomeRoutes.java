package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "home" area, seeded from stubs/server/data/home.json
 *.
 * <ul>
 * <li>The shop feed (GET index_page, answered by the start area) gets the home seed's templates
 * after its own: the menu, the flower banner and, last, the "requestProduct" row whose "api" is
 * GET index_page/recommend_products: the listed products of the product catalogue.</li>
 * <li>POST index_page/fetch_flower: the signed-in user fetches a flower that is ready; the answer
 * is the flower banner with the user's flowers, or code 400 when none is ready.</li>
 * <li>The "My" page fields of accounts/me_v2 (grids, order entries with their counts, menu lines)
 * come from the seed's "me" and "accounts", which the start area merges.</li>
 * </ul>
 */
public class HomeRoutes implements Area {
    /** The recommended products' title row and where its right title leads. */
    public JsonObject recommend;
    /** The flower banner as the feed first shows it. */
    public JsonObject flower;
    /** Per account id: the flowers ready to fetch, and the flowers fetched. */
    public final Map<Long, Integer> flowersReady = new HashMap<>();
    public final Map<Long, Integer> flowersHeld = new HashMap<>();

    @Override
    public void install(StubServer server, JsonObject seed) {
        recommend = seed.getAsJsonObject("recommend");
        flower = seed.getAsJsonObject("flower");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("flowers").entrySet()) {
            JsonObject counts = entry.getValue().getAsJsonObject();
            flowersReady.put(Long.parseLong(entry.getKey()), counts.get("ready").getAsInt());
            flowersHeld.put(Long.parseLong(entry.getKey()), counts.get("held").getAsInt());
        }
        // The start area answers index_page (installed before this area): its templates first,
        // then this seed's, the flower banner filled in and the requestProduct row last.
        StartRoutes start = server.area(StartRoutes.class);
        start.indexPage = start.indexPage.deepCopy();
        JsonArray list = start.indexPage.getAsJsonArray("list");
        for (JsonElement item : seed.getAsJsonObject("indexPage").getAsJsonArray("list")) {
            JsonObject template = item.getAsJsonObject().deepCopy();
            if ("flowerBanner".equals(template.get("type").getAsString())) {
                template.add("content", flower.deepCopy());
            }
            list.add(template);
        }

        server.get("index_page/recommend_products", request -> recommended(server));
        server.post("index_page/fetch_flower", this::fetchFlower);
    }

    private JsonObject recommended(StubServer server) {
        JsonObject answer = recommend.deepCopy();
        JsonArray products = new JsonArray();
        JsonArray catalogue = server.seed("product").getAsJsonArray("products");
        if (catalogue != null) {
            for (JsonElement element : catalogue) {
                JsonObject sku = element.getAsJsonObject();
                if (!sku.has("listed") || !sku.get("listed").getAsBoolean()) continue;
                JsonObject product = new JsonObject();
                String id = sku.get("skuId").getAsString();
                product.addProperty("id", id);
                product.addProperty("name", sku.get("productName").getAsString());
                product.addProperty("pic", "{server}/files/product-" + id + ".png");
                product.add("tryPrice", sku.get("ownPrice"));
                product.add("originalPrice", sku.get("originalPrice"));
                product.add("activityLable", sku.get("titleTag"));
                products.add(product);
            }
        }
        answer.add("products", products);
        return answer;
    }

    private Object fetchFlower(Request request) {
        Accounts.Account me = request.requireAccount();
        int ready = flowersReady.getOrDefault(me.id(), 0);
        if (ready <= 0) {
            throw Reply.error(400, "No flower is ready yet, come back tomorrow");
        }
        flowersReady.put(me.id(), ready - 1);
        int held = flowersHeld.getOrDefault(me.id(), 0) + 1;
        flowersHeld.put(me.id(), held);
        JsonObject content = flower.deepCopy();
        content.addProperty("hint", "You fetched a flower");
        content.addProperty("remainFlowers", held);
        // With more ready the button fetches again; else it opens the flowers' page (targetInfo).
        if (ready - 1 <= 0) {
            content.addProperty("actionType", 0);
            content.add("actionHint", content.get("nextActionHint"));
        }
        JsonObject answer = new JsonObject();
        answer.add("content", content);
        return answer;
    }
}
