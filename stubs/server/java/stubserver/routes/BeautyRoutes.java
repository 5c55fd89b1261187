package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "beauty" area, seeded from stubs/server/data/beauty.json
 *: skin analysis of an uploaded selfie (the result is computed from the
 * picture's size and pixels), the skin report overview and makeup plan, makeup products (list and
 * search, detail, ingredients, licences, wishes, ratings), makeup courses and the college's articles.
 */
public class BeautyRoutes implements Area {

    /** Answers {@code skin_analysis/status} with status 0 (still analysing) until this long after the upload. */
    public long analysisMillis = 0;
    /** The skin analyses, by order number, in upload order. */
    public final Map<String, Analysis> analyses = new LinkedHashMap<>();
    /** The ratings posted: {@code skuId, accountId, star, tags, content}. */
    public final List<JsonObject> comments = new ArrayList<>();
    /** Who wished for a makeup product: account ids by skuId. */
    public final Map<String, Set<Long>> wishes = new LinkedHashMap<>();
    private final Map<String, JsonObject> makeups = new LinkedHashMap<>();
    private final Map<String, JsonObject> ingredients = new LinkedHashMap<>();
    private JsonObject seed;

    /** One uploaded selfie and what was read off it. */
    public static final class Analysis {
        public final String orderNo;
        public final long accountId;
        public final long uploadedAt = System.currentTimeMillis();
        public final byte[] picture;
        public final String picSource;
        public final int width;
        public final int height;
        /** Mean luminance (0-255), its spread, the share of glare pixels and the mean red excess. */
        public final double brightness;
        public final double contrast;
        public final double glare;
        public final double redness;

        Analysis(String orderNo, long accountId, byte[] picture, String picSource, BufferedImage image) {
            this.orderNo = orderNo;
            this.accountId = accountId;
            this.picture = picture;
            this.picSource = picSource;
            width = image.getWidth();
            height = image.getHeight();
            double sum = 0;
            double sumSquares = 0;
            double red = 0;
            int bright = 0;
            int step = Math.max(1, Math.min(width, height) / 200);
            int n = 0;
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int rgb = image.getRGB(x, y);
                    int r = (rgb >> 16) & 0xff;
                    int g = (rgb >> 8) & 0xff;
                    int b = rgb & 0xff;
                    double luminance = 0.299 * r + 0.587 * g + 0.114 * b;
                    sum += luminance;
                    sumSquares += luminance * luminance;
                    red += r - (g + b) / 2.0;
                    if (luminance > 235) {
                        bright++;
                    }
                    n++;
                }
            }
            brightness = sum / n;
            contrast = Math.sqrt(Math.max(0, sumSquares / n - brightness * brightness));
            glare = bright / (double) n;
            redness = red / n;
        }

        public String skinType() {
            return glare > 0.05 ? "Oily" : glare < 0.005 ? "Dry" : "Combination";
        }

        public String skinColour() {
            return brightness > 190 ? "Fair" : brightness > 150 ? "Natural" : brightness > 110 ? "Wheat" : "Dark";
        }

        /** Problems as {@code {type, val}}: 1 acne (red), 3 spots (uneven), 7 dark circles (dark picture). */
        public JsonArray problems() {
            JsonArray problems = new JsonArray();
            if (redness > 40) {
                problems.add(problem(1, "Acne"));
            }
            if (contrast > 60) {
                problems.add(problem(3, "Spots"));
            }
            if (brightness < 90) {
                problems.add(problem(7, "Dark circles"));
            }
            return problems;
        }

        public int skinAge() {
            return 18 + 4 * problems().size() + (int) (contrast / 10);
        }

        private static JsonObject problem(int type, String val) {
            JsonObject problem = new JsonObject();
            problem.addProperty("type", type);
            problem.addProperty("val", val);
            return problem;
        }
    }

    @Override
    public void install(StubServer server, JsonObject seed) {
        this.seed = seed;
        for (JsonElement makeup : seed.getAsJsonArray("makeups")) {
            makeups.put(makeup.getAsJsonObject().get("skuId").getAsString(), makeup.getAsJsonObject());
        }
        for (JsonElement ingredient : seed.getAsJsonArray("ingredients")) {
            ingredients.put(ingredient.getAsJsonObject().get("id").getAsString(), ingredient.getAsJsonObject());
        }

        // ---- skin analysis ----
        server.post("skin_analysis/pic", this::uploadPicture);
        server.get("skin_analysis/status/{orderNo}", request -> {
            Analysis analysis = analysis(request.param("orderNo"));
            JsonObject status = new JsonObject();
            boolean done = System.currentTimeMillis() - analysis.uploadedAt >= analysisMillis;
            status.addProperty("status", done ? 1 : 0);
            if (done) {
                status.addProperty("url", reportUrl(analysis));
            }
            return status;
        });
        server.get("/skin/report/{orderNo}", request -> reportPage(analysis(request.param("orderNo"))));
        server.get("/skin/pic/{orderNo}", request -> Reply.raw(200, "image/jpeg", analysis(request.param("orderNo")).picture));
        server.get("beautify/list_v2", request -> {
            Accounts.Account account = request.requireAccount();
            Analysis latest = latest(account);
            if (latest == null) {
                throw Reply.error(400, "no skin report yet");
            }
            JsonObject overview = new JsonObject();
            overview.add("header", header(latest, account));
            JsonArray programs = new JsonArray();
            programs.add(program(0, "Daily care", reportUrl(latest)));
            for (JsonElement problem : latest.problems()) {
                JsonObject p = problem.getAsJsonObject();
                programs.add(program(p.get("type").getAsInt(), "Care for " + p.get("val").getAsString(), reportUrl(latest) + "#p" + p.get("type").getAsInt()));
            }
            overview.add("programs", programs);
            return overview;
        });
        server.get("learn_makeup/whole_page", request -> {
            Analysis latest = latest(request.requireAccount());
            if (latest == null) {
                throw Reply.error(40010, "no skin report yet");
            }
            JsonObject page = new JsonObject();
            JsonArray solutions = new JsonArray();
            for (JsonElement problem : latest.problems()) {
                String val = problem.getAsJsonObject().get("val").getAsString();
                JsonObject solution = new JsonObject();
                solution.addProperty("title", "Makeup for " + val.toLowerCase(Locale.ROOT));
                solution.addProperty("desc", "Cover " + val.toLowerCase(Locale.ROOT) + " with a light base and a concealer.");
                solution.addProperty("reportTitle", "See my skin report");
                solution.addProperty("problems", val);
                solution.addProperty("fullReportLink", reportUrl(latest));
                solutions.add(solution);
            }
            JsonObject base = new JsonObject();
            base.addProperty("title", "Makeup for " + latest.skinType().toLowerCase(Locale.ROOT) + " skin");
            base.addProperty("desc", "A " + latest.skinColour().toLowerCase(Locale.ROOT) + " shade of foundation suits you.");
            solutions.add(base);
            page.add("solutions", solutions);
            page.addProperty("navUrl", "brirotro://trytryapp.zentera.com/beauty/learnMakeup");
            return page;
        });
        server.get("beautify/head_list", request -> {
            JsonArray heads = new JsonArray();
            List<Analysis> all = new ArrayList<>(analyses.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                heads.add("{server}/skin/pic/" + all.get(i).orderNo);
            }
            heads.addAll(seed.getAsJsonArray("headPics"));
            return named("headPic", heads);
        });

        // ---- makeup products ----
        server.get("makeups", request -> {
            JsonObject query = request.json();
            int pageSize = query.has("pageSize") ? query.get("pageSize").getAsInt() : 20;
            int currentPage = query.has("currentPage") ? query.get("currentPage").getAsInt() : 0;
            String keyword = query.has("keyword") ? query.get("keyword").getAsString().toLowerCase(Locale.ROOT) : "";
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject makeup : makeups.values()) {
                if (makeup.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.add("skuId", makeup.get("skuId"));
                    item.add("name", makeup.get("name"));
                    item.add("pic", makeup.get("pic"));
                    found.add(item);
                }
            }
            return named("makeups", page(found, currentPage, pageSize));
        });
        server.get("makeups/{id}", request -> detail(makeup(request.param("id")), request.account()));
        server.post("makeups/{id}/wish", request -> {
            Accounts.Account account = request.requireAccount();
            String skuId = makeup(request.param("id")).get("skuId").getAsString();
            if (!wishes.computeIfAbsent(skuId, k -> new HashSet<>()).add(account.id())) {
                throw Reply.error(409, "already wished");
            }
            return null;
        });
        server.get("makeups/{id}/ingredients", request -> {
            JsonObject makeup = makeup(request.param("id"));
            JsonObject answer = new JsonObject();
            answer.add("pic", makeup.get("pic"));
            answer.add("name", makeup.get("name"));
            answer.add("ingredientStats", stats(makeup));
            answer.add("ingredients", elements(makeup));
            return answer;
        });
        server.get("makeups/{id}/licenses", request -> {
            return named("infos", makeup(request.param("id")).get("licenses"));
        });
        server.post("makeups/{id}/comments", request -> {
            Accounts.Account account = request.requireAccount();
            JsonObject makeup = makeup(request.param("id"));
            JsonObject body = request.json();
            int star = body.has("star") ? body.get("star").getAsInt() : 0;
            if (star < 1 || star > 5) {
                throw Reply.error(400, "please choose 1 to 5 stars");
            }
            JsonArray tags = new JsonArray();
            if (body.has("tags")) {
                for (JsonElement tag : body.getAsJsonArray("tags")) {
                    if (makeup.getAsJsonArray("tags").contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            JsonObject comment = new JsonObject();
            comment.add("skuId", makeup.get("skuId"));
            comment.addProperty("accountId", account.id());
            comment.addProperty("star", star);
            comment.add("tags", tags);
            comment.addProperty("content", body.has("content") ? body.get("content").getAsString() : "");
            comments.add(comment);
            return Reply.ok(null).msg("Thanks for your rating");
        });
        server.get("ingredients/{id}", request -> {
            JsonObject ingredient = ingredients.get(request.param("id"));
            if (ingredient == null) {
                throw Reply.error(404, "no such ingredient");
            }
            return ingredient;
        });

        // ---- courses and college ----
        server.get("makeup_courses/recommend", request -> {
            return named("list", seed.getAsJsonArray("courses"));
        });
        server.get("articles/categories/tree", request -> {
            return named("tree", seed.getAsJsonArray("categoryTree"));
        });
        server.get("articles/list_v2", request -> {
            JsonObject query = request.json();
            int rows = query.has("rows") ? query.get("rows").getAsInt() : 20;
            int page = query.has("page") ? query.get("page").getAsInt() : 0;
            Set<Integer> categories = categories(query.has("categoryIds") ? query.get("categoryIds").getAsString() : "");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement article : seed.getAsJsonArray("articles")) {
                if (categories.isEmpty() || categories.contains(article.getAsJsonObject().get("categoryId").getAsInt())) {
                    found.add(article);
                }
            }
            return named("rows", page(found, page, rows));
        });
        server.get("/college/{kind}/{id}", request -> {
            String key = "article".equals(request.param("kind")) ? "articles" : "courses";
            for (JsonElement item : seed.getAsJsonArray(key)) {
                String url = item.getAsJsonObject().get("url").getAsString();
                if (url.endsWith("/" + request.param("kind") + "/" + request.param("id"))) {
                    return page(item.getAsJsonObject().get("title").getAsString(),
                            "<p>" + escape(item.getAsJsonObject().has("desc") ? item.getAsJsonObject().get("desc").getAsString() : "") + "</p>");
                }
            }
            throw Reply.error(404, "no such page");
        });
    }

    // ---- skin analysis ----

    private Object uploadPicture(Request request) throws IOException {
        Request.Part pic = request.part("pic");
        if (pic == null || pic.bytes.length == 0) {
            throw Reply.error(400, "no picture");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(pic.bytes));
        if (image == null) {
            throw Reply.error(400, "the file is not a picture");
        }
        JsonObject data = request.json();
        Accounts.Account account = request.account();
        String orderNo = "SA" + (1000 + analyses.size() + 1);
        analyses.put(orderNo, new Analysis(orderNo, account == null ? 0 : account.id(), pic.bytes,
                data.has("picSource") ? data.get("picSource").getAsString() : "", image));
        return named("orderNo", new JsonPrimitive(orderNo));
    }

    private Analysis analysis(String orderNo) {
        Analysis analysis = analyses.get(orderNo);
        if (analysis == null) {
            throw Reply.error(404, "no such skin analysis");
        }
        return analysis;
    }

    private Analysis latest(Accounts.Account account) {
        Analysis latest = null;
        for (Analysis analysis : analyses.values()) {
            if (analysis.accountId == account.id()) {
                latest = analysis;
            }
        }
        return latest;
    }

    private static String reportUrl(Analysis analysis) {
        return "{server}/skin/report/" + analysis.orderNo;
    }

    private static JsonObject header(Analysis analysis, Accounts.Account account) {
        JsonObject header = new JsonObject();
        header.addProperty("lastCheckDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(analysis.uploadedAt)));
        header.addProperty("fuzhi", analysis.skinType());
        header.addProperty("fuse", analysis.skinColour());
        header.addProperty("fuling", String.valueOf(analysis.skinAge()));
        JsonArray problems = analysis.problems();
        header.addProperty("improvement", problems.size() == 0 ? "Keep it up" : "Work on: " + join(problems, "val"));
        header.addProperty("gender", account.info.has("gender") ? account.info.get("gender").getAsInt() : 0);
        header.add("problems", problems);
        header.addProperty("fullReportLink", reportUrl(analysis));
        return header;
    }

    private static JsonObject program(int type, String title, String link) {
        JsonObject program = new JsonObject();
        program.addProperty("programType", type);
        program.addProperty("programTitle", title);
        program.addProperty("programLink", link);
        return program;
    }

    private static Reply reportPage(Analysis analysis) {
        JsonArray problems = analysis.problems();
        String body = "<p>Photo: " + analysis.width + "×" + analysis.height + "</p>"
                + "<p>Skin type: " + analysis.skinType() + "</p>"
                + "<p>Skin colour: " + analysis.skinColour() + "</p>"
                + "<p>Skin age: " + analysis.skinAge() + "</p>"
                + "<p>Problems: " + (problems.size() == 0 ? "none" : join(problems, "val")) + "</p>";
        return page("Skin report " + analysis.orderNo, body);
    }

    // ---- makeup ----

    private JsonObject makeup(String skuId) {
        JsonObject makeup = makeups.get(skuId);
        if (makeup == null) {
            throw Reply.error(404, "no such makeup product");
        }
        return makeup;
    }

    private JsonObject detail(JsonObject makeup, Accounts.Account account) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"skuId", "name", "desc", "pics", "tags", "functions", "questions",
                "flowerPrice", "moneyPrice", "normalPrice", "licenseInfo"}) {
            detail.add(key, makeup.get(key));
        }
        detail.add("ingredientStats", stats(makeup));
        Set<Long> wishers = wishes.containsKey(makeup.get("skuId").getAsString()) ? wishes.get(makeup.get("skuId").getAsString()) : new HashSet<>();
        boolean wished = account != null && wishers.contains(account.id());
        JsonObject wishBtn = new JsonObject();
        wishBtn.addProperty("isWished", wished ? 1 : 0);
        wishBtn.addProperty("leftTip", wishers.size() + " people want it");
        wishBtn.addProperty("rightTip", wished ? "Wished" : "I want it");
        detail.add("wishBtn", wishBtn);
        if (makeup.get("tryable").getAsBoolean()) {
            JsonObject tryBtn = new JsonObject();
            tryBtn.addProperty("isEnabled", 1);
            tryBtn.addProperty("title", "Try it");
            detail.add("tryBtn", tryBtn);
        }
        return detail;
    }

    /** One row per ingredient of the product; a name with no ingredient entry gets no id (no detail page). */
    private JsonArray elements(JsonObject makeup) {
        JsonArray elements = new JsonArray();
        for (JsonElement ref : makeup.getAsJsonArray("ingredients")) {
            JsonObject ingredient = ingredients.get(ref.getAsString());
            JsonObject element = new JsonObject();
            if (ingredient == null) {
                element.addProperty("id", "");
                element.add("name", ref);
            } else {
                int level = ingredient.get("safetyLevel").getAsInt();
                element.add("id", ingredient.get("id"));
                element.add("name", ingredient.get("name"));
                element.add("isActiveIngredient", ingredient.get("isActiveIngredient"));
                element.add("isAcneRisky", ingredient.get("isAcneRisky"));
                element.addProperty("safetyLevel", level);
                element.addProperty("safetyRiskStr", level == 0 ? "" : String.valueOf(level));
                element.addProperty("useFunction", join(ingredient.getAsJsonArray("useFunctions"), null));
            }
            elements.add(element);
        }
        return elements;
    }

    /** Shares of safe (level 0-1), risky (2) and harmful (3) ingredients, and a tip naming the acne-risky ones. */
    private JsonObject stats(JsonObject makeup) {
        int safe = 0;
        int risky = 0;
        int harmful = 0;
        List<String> acne = new ArrayList<>();
        JsonArray refs = makeup.getAsJsonArray("ingredients");
        for (JsonElement ref : refs) {
            JsonObject ingredient = ingredients.get(ref.getAsString());
            int level = ingredient == null ? 0 : ingredient.get("safetyLevel").getAsInt();
            if (level <= 1) {
                safe++;
            } else if (level == 2) {
                risky++;
            } else {
                harmful++;
            }
            if (ingredient != null && ingredient.get("isAcneRisky").getAsInt() == 1) {
                acne.add(ingredient.get("name").getAsString());
            }
        }
        int total = refs.size();
        JsonObject percentages = new JsonObject();
        percentages.addProperty("safe", total == 0 ? 0 : 100f * safe / total);
        percentages.addProperty("risky", total == 0 ? 0 : 100f * risky / total);
        percentages.addProperty("harmful", total == 0 ? 0 : 100f * harmful / total);
        JsonObject stats = new JsonObject();
        stats.add("percentages", percentages);
        stats.addProperty("riskTip", acne.isEmpty() ? "" : String.join(", ", acne) + " may cause acne");
        stats.addProperty("total", total);
        return stats;
    }

    // ---- college ----

    /** The category ids asked for; a top node of the tree stands for its children. */
    private Set<Integer> categories(String ids) {
        Set<Integer> categories = new HashSet<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            int categoryId = Integer.parseInt(id.trim());
            categories.add(categoryId);
            for (JsonElement node : seed.getAsJsonArray("categoryTree")) {
                if (node.getAsJsonObject().get("id").getAsInt() == categoryId) {
                    for (JsonElement child : node.getAsJsonObject().getAsJsonArray("children")) {
                        categories.add(child.getAsJsonObject().get("id").getAsInt());
                    }
                }
            }
        }
        return categories;
    }

    // ---- helpers ----

    /** Page {@code index} (from 0) of {@code size} items. */
    private static JsonArray page(List<JsonElement> items, int index, int size) {
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(items.size(), (index + 1) * size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** An answer of one named field. */
    private static JsonObject named(String name, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(name, value);
        return answer;
    }

    private static String join(JsonArray items, String field) {
        List<String> parts = new ArrayList<>();
        for (JsonElement item : items) {
            parts.add(field == null ? item.getAsString() : item.getAsJsonObject().get(field).getAsString());
        }
        return String.join(", ", parts);
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
