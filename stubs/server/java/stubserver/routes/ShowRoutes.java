package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "show" area, seeded from stubs/server/data/show.json
 *: show-orders (photo reviews of rented items) with their pictures,
 * likes and comments.
 */
public class ShowRoutes implements Area {

    /** Orders each account may still review, by account id. */
    public final Map<Long, List<JsonObject>> canShow = new HashMap<>();
    /** Every review, newest first. */
    public final List<JsonObject> orderShows = new ArrayList<>();
    /** Uploaded review pictures by file name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** "orderShowId:accountId" of every like. */
    public final Set<String> likes = new HashSet<>();
    /** Reviews whose share has already earned bonus points. */
    public final Set<Long> bonusReturned = new HashSet<>();
    /** Evaluation videos, newest first; a submitted video without its file yet has "pending": true. */
    public final List<JsonObject> videos = new ArrayList<>();
    /** Creator profiles by account id (transId, nickName, portraitUrl, bgImg, age, gender, district, introduction). */
    public final Map<Long, JsonObject> creators = new HashMap<>();
    /** Account id to the account ids it follows. */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** Account id to the ids of the videos it likes. */
    public final Map<Long, Set<Long>> likedVideos = new HashMap<>();
    /** Uploaded video files by upload uuid. */
    public final Map<String, byte[]> videoFiles = new LinkedHashMap<>();
    /** Watch reports, watch records and share reports as the app sent them. */
    public final List<JsonObject> videoReports = new ArrayList<>();
    public final List<JsonObject> watchRecords = new ArrayList<>();
    public final List<JsonObject> videoShares = new ArrayList<>();

    private StubServer server;
    private JsonObject seed;
    private long nextId = 1;
    private long nextVideoId = 1;

    // The video endpoints, as the app's video ApiService names them.
    static final String VIDEO_LIST = "ugc/videos";
    static final String VIDEO_DETAIL = "ugc/videos/{id}";
    static final String VIDEO_LIKE = "ugc/{id}/like";
    static final String VIDEO_DISLIKE = "ugc/{id}/like";
    static final String VIDEO_SHARE_INFO = "ugc/videos/{id}/share";
    static final String VIDEO_SHARE_REPORT = "ugc/videos/{id}/share";
    static final String VIDEO_REPORT = "ugc/videos/report";
    static final String VIDEO_RECORD = "ugc/videos/records";
    static final String VIDEO_SUBMIT = "ugc/videos";
    static final String VIDEO_UPLOAD = "ugc/videos/files";
    static final String MY_VIDEOS = "ugc/mine";
    static final String LIKED_VIDEOS = "ugc/videos_like";
    static final String USER_HOME = "ugc/users/home";
    static final String FOLLOW = "ugc/users/{transId}/follow";
    static final String FOLLOW_LIST = "ugc/follows";

    @Override
    public void install(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("canShow").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement o : e.getValue().getAsJsonArray()) list.add(o.getAsJsonObject().deepCopy());
            canShow.put(Long.parseLong(e.getKey()), list);
        }
        for (JsonElement o : seed.getAsJsonArray("orderShows")) {
            JsonObject show = o.getAsJsonObject().deepCopy();
            orderShows.add(show);
            nextId = Math.max(nextId, show.get("orderShowId").getAsLong() + 1);
            for (JsonElement c : show.getAsJsonArray("comments")) {
                nextId = Math.max(nextId, c.getAsJsonObject().get("commentId").getAsLong() + 1);
            }
        }

        installVideos(server, seed);

        server.get("orders/canShow", request -> {
            JsonObject data = new JsonObject();
            data.add("ordersCanShow", toArray(canShow.getOrDefault(request.requireAccount().id(), new ArrayList<>())));
            return data;
        });

        server.post("order_shows/files", request -> {
            request.requireAccount();
            Request.Part part = request.part("file");
            if (part == null || part.bytes.length == 0) throw Reply.error(400, "no picture");
            String name = "show_" + (files.size() + 1) + "_" + part.filename;
            files.put(name, part.bytes);
            JsonObject data = new JsonObject();
            data.addProperty("fileName", name);
            return data;
        });

        server.post("order_shows", request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject body = request.json();
            String orderNo = str(body, "orderId");
            String content = str(body, "content");
            JsonArray fileNames = body.has("fileNames") ? body.getAsJsonArray("fileNames") : new JsonArray();
            List<JsonObject> mine = canShow.getOrDefault(me.id(), new ArrayList<>());
            JsonObject order = null;
            for (JsonObject o : mine) if (o.get("orderNo").getAsString().equals(orderNo)) order = o;
            if (order == null) throw Reply.error(1, "This order has already been reviewed");
            if (content.length() < 10) throw Reply.error(400, "Please write at least 10 characters");
            if (fileNames.size() == 0) throw Reply.error(400, "Please add at least one picture");
            for (JsonElement f : fileNames) {
                if (!files.containsKey(f.getAsString())) throw Reply.error(400, "Unknown picture " + f.getAsString());
            }
            JsonObject show = new JsonObject();
            show.addProperty("orderShowId", nextId++);
            show.addProperty("accountId", me.id());
            show.addProperty("orderNo", orderNo);
            show.addProperty("productId", order.get("productId").getAsString());
            show.addProperty("productName", order.get("productName").getAsString());
            show.addProperty("content", content);
            show.add("files", fileNames);
            show.addProperty("likes", 0);
            show.add("commentTag", new JsonArray());
            show.addProperty("showTime", java.time.LocalDate.now().toString());
            show.add("comments", new JsonArray());
            orderShows.add(0, show);
            mine.remove(order);
            JsonObject shareData = seed.getAsJsonObject("shareData").deepCopy();
            shareData.addProperty("orderShowId", show.get("orderShowId").getAsString());
            JsonObject data = new JsonObject();
            data.add("shareData", shareData);
            return data;
        });

        server.get("order_shows", request -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject show : orderShows) all.add(view(show, request));
            JsonObject data = new JsonObject();
            data.add("orderShowList", page(all, request.json()));
            return data;
        });

        server.get("products/{id}/order_shows", request -> {
            List<JsonObject> ofProduct = new ArrayList<>();
            JsonArray tags = new JsonArray();
            for (JsonObject show : orderShows) {
                if (show.get("productId").getAsString().equals(request.param("id"))) {
                    ofProduct.add(view(show, request));
                    for (JsonElement tag : show.getAsJsonArray("commentTag")) if (!tags.contains(tag)) tags.add(tag);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", ofProduct.size());
            // The tags of all the product's reviews, each once.
            data.add("commentTag", tags);
            data.add("orderShows", page(ofProduct, request.json()));
            return data;
        });

        server.post("order_shows/{orderShowId}/like", request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject show = show(request.param("orderShowId"));
            if (!likes.add(show.get("orderShowId").getAsLong() + ":" + me.id())) throw Reply.error(409, "You already liked this");
            show.addProperty("likes", show.get("likes").getAsInt() + 1);
            return Reply.ok(null).msg("Liked");
        });

        server.get("order_shows/{orderShowId}/comments", request -> {
            JsonObject show = show(request.param("orderShowId"));
            List<JsonObject> list = new ArrayList<>();
            JsonArray comments = show.getAsJsonArray("comments");
            for (int i = comments.size() - 1; i >= 0; i--) list.add(comment(show, comments.get(i).getAsJsonObject()));
            JsonObject data = new JsonObject();
            data.addProperty("totalIncludeReply", comments.size());
            data.addProperty("placeholderText", seed.get("commentPlaceholder").getAsString());
            data.add("list", page(list, request.json()));
            return data;
        });

        server.post("order_shows/{orderShowId}/comments_v2", request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject show = show(request.param("orderShowId"));
            JsonObject body = request.json();
            String content = str(body, "content");
            if (content.trim().isEmpty()) throw Reply.error(400, "Please enter a comment");
            if (str(body, "sign").isEmpty() || str(body, "timestamp").isEmpty() || str(body, "noise").isEmpty()) {
                throw Reply.error(403, "unsigned comment");
            }
            long replyTo = body.has("replyCommentId") ? body.get("replyCommentId").getAsLong() : 0;
            if (replyTo != 0 && find(show, replyTo) == null) throw Reply.error(404, "no such comment");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", nextId++);
            c.addProperty("accountId", me.id());
            c.addProperty("content", content);
            c.addProperty("replyCommentId", replyTo);
            c.addProperty("showTime", java.time.LocalDate.now().toString());
            show.getAsJsonArray("comments").add(c);
            return Reply.ok(comment(show, c)).msg("Comment posted");
        });

        server.post("order_shows/{orderShowId}/share/return_bonus_point", request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject show = show(request.param("orderShowId"));
            if (show.get("accountId").getAsLong() != me.id()) throw Reply.error(403, "not your review");
            if (!bonusReturned.add(show.get("orderShowId").getAsLong())) throw Reply.error(409, "Points already given");
            int points = me.info.has("bonusPoint") ? me.info.get("bonusPoint").getAsInt() : 0;
            me.info.addProperty("bonusPoint", points + seed.get("bonusPointsPerShare").getAsInt());
            return null;
        });
    }

    private void installVideos(StubServer server, JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("creators").entrySet()) {
            creators.put(Long.parseLong(e.getKey()), e.getValue().getAsJsonObject().deepCopy());
        }
        for (JsonElement v : seed.getAsJsonArray("videos")) videos.add(v.getAsJsonObject().deepCopy());
        for (JsonObject v : videos) nextVideoId = Math.max(nextVideoId, v.get("id").getAsLong() + 1);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
            Set<Long> ids = new HashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsLong());
            follows.put(Long.parseLong(e.getKey()), ids);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("likedVideos").entrySet()) {
            Set<Long> ids = new HashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsLong());
            likedVideos.put(Long.parseLong(e.getKey()), ids);
        }

        server.get(VIDEO_LIST, request -> {
            JsonObject data = new JsonObject();
            data.add("list", page(published(null, request), request.json()));
            return data;
        });

        server.get(VIDEO_DETAIL, request -> videoBean(video(request.param("id")), request.account()));

        server.post(VIDEO_LIKE, request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject video = video(request.param("id"));
            if (likedVideos.computeIfAbsent(me.id(), k -> new HashSet<>()).add(video.get("id").getAsLong())) {
                video.addProperty("likes", video.get("likes").getAsInt() + 1);
            }
            return null;
        });

        server.delete(VIDEO_DISLIKE, request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject video = video(request.param("id"));
            if (likedVideos.computeIfAbsent(me.id(), k -> new HashSet<>()).remove(video.get("id").getAsLong())) {
                video.addProperty("likes", video.get("likes").getAsInt() - 1);
            }
            return null;
        });

        server.get(VIDEO_SHARE_INFO, request -> {
            JsonObject data = new JsonObject();
            data.add("shareObj", shareObj(video(request.param("id"))));
            return data;
        });

        server.post(VIDEO_SHARE_REPORT, request -> {
            JsonObject video = video(request.param("id"));
            JsonObject report = request.json();
            report.addProperty("videoId", video.get("id").getAsLong());
            videoShares.add(report);
            JsonObject data = new JsonObject();
            data.addProperty("targetUrl", "");
            data.addProperty("msg", "Shared");
            return data;
        });

        server.post(VIDEO_REPORT, request -> {
            videoReports.add(request.json());
            return null;
        });

        server.post(VIDEO_RECORD, request -> {
            watchRecords.add(request.json());
            return null;
        });

        server.post(VIDEO_SUBMIT, request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject body = request.json();
            String uuid = str(body, "uuid");
            String title = str(body, "title");
            if (uuid.isEmpty()) throw Reply.error(400, "no upload id");
            if (title.trim().isEmpty()) throw Reply.error(400, "Please enter a title");
            JsonObject video = new JsonObject();
            video.addProperty("id", nextVideoId++);
            video.addProperty("accountId", me.id());
            video.addProperty("title", title);
            video.addProperty("uuid", uuid);
            video.addProperty("file", uuid + ".mp4");
            video.addProperty("likes", 0);
            video.addProperty("pending", true);
            videos.add(0, video);
            return null;
        });

        server.post(VIDEO_UPLOAD, request -> {
            Request.Part file = request.part("file");
            JsonObject body = request.json();
            String uuid = str(body, "uuid");
            JsonObject video = null;
            for (JsonObject v : videos) if (uuid.equals(str(v, "uuid"))) video = v;
            // A refusal is an HTTP error whose envelope carries the same code.
            if (video == null) return Reply.http(404, 404, "no video submitted for this upload");
            if (file == null || file.bytes.length == 0) return Reply.http(400, 400, "empty video file");
            videoFiles.put(uuid, file.bytes);
            video.remove("pending");
            return null;
        });

        server.get(MY_VIDEOS, request -> {
            Accounts.Account me = request.requireAccount();
            JsonObject data = new JsonObject();
            data.add("list", page(published(me.id(), request), request.json()));
            return data;
        });

        server.get(LIKED_VIDEOS, request -> {
            Accounts.Account me = request.requireAccount();
            List<JsonObject> list = new ArrayList<>();
            Set<Long> liked = likedVideos.getOrDefault(me.id(), new HashSet<>());
            for (JsonObject v : videos) if (liked.contains(v.get("id").getAsLong()) && !v.has("pending")) list.add(videoBean(v, me));
            JsonObject data = new JsonObject();
            data.add("videoLikeList", page(list, request.json()));
            return data;
        });

        server.get(USER_HOME, request -> {
            JsonObject query = request.json();
            Long owner = accountOf(str(query, "transId"));
            if (owner == null) throw Reply.error(404, "no such user");
            Accounts.Account me = request.account();
            JsonObject creator = creators.get(owner);
            JsonObject data = new JsonObject();
            for (String k : new String[]{"nickName", "portraitUrl", "bgImg", "age", "district", "introduction"}) {
                data.addProperty(k, str(creator, k));
            }
            data.addProperty("gender", creator.has("gender") ? creator.get("gender").getAsInt() : -1);
            boolean followed = me != null && follows.getOrDefault(me.id(), new HashSet<>()).contains(owner);
            data.addProperty("checkFollowed", followed);
            data.addProperty("followBtnText", me != null && me.id() == owner ? "" : seed.get("followBtnText").getAsString());
            data.add("items", page(published(owner, request), query));
            return data;
        });

        server.post(FOLLOW, request -> {
            Accounts.Account me = request.requireAccount();
            Long owner = accountOf(request.param("transId"));
            if (owner == null) throw Reply.error(404, "no such user");
            if (owner == me.id()) throw Reply.error(400, "You cannot follow yourself");
            Set<Long> mine = follows.computeIfAbsent(me.id(), k -> new HashSet<>());
            if (request.json().has("status") && request.json().get("status").getAsInt() == 1) mine.add(owner);
            else mine.remove(owner);
            return null;
        });

        server.get(FOLLOW_LIST, request -> {
            Accounts.Account me = request.requireAccount();
            List<JsonObject> list = new ArrayList<>();
            for (Long id : follows.getOrDefault(me.id(), new HashSet<>())) {
                JsonObject creator = creators.get(id);
                JsonObject item = new JsonObject();
                item.addProperty("transId", str(creator, "transId"));
                item.addProperty("nickName", str(creator, "nickName"));
                item.addProperty("portraitUrl", str(creator, "portraitUrl"));
                item.addProperty("introduction", str(creator, "introduction"));
                list.add(item);
            }
            list.sort((a, b) -> str(a, "nickName").compareTo(str(b, "nickName")));
            JsonObject data = new JsonObject();
            data.add("items", page(list, request.json()));
            return data;
        });
    }

    private JsonObject video(String id) {
        for (JsonObject v : videos) if (String.valueOf(v.get("id").getAsLong()).equals(id) && !v.has("pending")) return v;
        throw Reply.error(404, "no such video");
    }

    private Long accountOf(String transId) {
        for (Map.Entry<Long, JsonObject> e : creators.entrySet()) if (str(e.getValue(), "transId").equals(transId)) return e.getKey();
        return null;
    }

    /** Published videos, of one owner when owner is not null, as the viewer sees them. */
    private List<JsonObject> published(Long owner, Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            if (!v.has("pending") && (owner == null || v.get("accountId").getAsLong() == owner)) list.add(videoBean(v, request.account()));
        }
        return list;
    }

    /** A video as the app's VideoBean and VideoSimpleBean read it, for the viewer me (may be null). */
    private JsonObject videoBean(JsonObject v, Accounts.Account me) {
        long owner = v.get("accountId").getAsLong();
        JsonObject creator = creators.getOrDefault(owner, new JsonObject());
        JsonObject b = new JsonObject();
        b.addProperty("id", v.get("id").getAsLong());
        b.addProperty("type", 0);
        b.addProperty("transId", str(creator, "transId"));
        b.addProperty("title", str(v, "title"));
        b.addProperty("nickName", str(creator, "nickName"));
        b.addProperty("headImg", str(creator, "portraitUrl"));
        b.addProperty("videoUrl", "{server}/files/" + str(v, "file"));
        b.addProperty("coverUrl", "{server}/files/" + str(v, "file") + ".png");
        b.addProperty("likes", v.get("likes").getAsInt());
        boolean liked = me != null && likedVideos.getOrDefault(me.id(), new HashSet<>()).contains(v.get("id").getAsLong());
        b.addProperty("isLiked", liked ? 1 : 0);
        b.addProperty("liked", liked ? 1 : 0);
        boolean followed = me != null && follows.getOrDefault(me.id(), new HashSet<>()).contains(owner);
        b.addProperty("followStatus", followed ? 0 : 2);
        b.add("shareObj", shareObj(v));
        return b;
    }

    private JsonObject shareObj(JsonObject v) {
        JsonObject share = new JsonObject();
        share.addProperty("title", str(v, "title"));
        share.addProperty("desc", str(creators.getOrDefault(v.get("accountId").getAsLong(), new JsonObject()), "nickName"));
        share.addProperty("link", seed.get("videoShareLink").getAsString() + v.get("id").getAsLong());
        share.addProperty("imgUrl", "{server}/files/" + str(v, "file") + ".png");
        share.addProperty("shareType", "link");
        return share;
    }

    private JsonObject show(String id) {
        for (JsonObject show : orderShows) if (show.get("orderShowId").getAsString().equals(id)) return show;
        throw Reply.error(404, "no such review");
    }

    private static JsonObject find(JsonObject show, long commentId) {
        for (JsonElement c : show.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("commentId").getAsLong() == commentId) return c.getAsJsonObject();
        }
        return null;
    }

    /** A review as the app's ShowOrderBean reads it. */
    private JsonObject view(JsonObject show, Request request) {
        Accounts.Account author = server.accounts().byId(show.get("accountId").getAsLong());
        JsonObject v = new JsonObject();
        v.addProperty("orderShowId", show.get("orderShowId").getAsLong());
        v.addProperty("orderNo", show.get("orderNo").getAsString());
        v.addProperty("content", show.get("content").getAsString());
        JsonArray urls = new JsonArray();
        for (JsonElement f : show.getAsJsonArray("files")) urls.add("{server}/files/" + f.getAsString());
        v.add("imgUrlList", urls);
        v.addProperty("mobile", masked(author));
        v.addProperty("nickname", nickname(author));
        v.addProperty("initialName", nickname(author));
        v.addProperty("portraitUrl", "");
        JsonObject product = new JsonObject();
        product.addProperty("productId", show.get("productId").getAsString());
        product.addProperty("productName", show.get("productName").getAsString());
        product.addProperty("isSelling", 1);
        JsonArray products = new JsonArray();
        products.add(product);
        v.add("productList", products);
        v.addProperty("showTime", show.get("showTime").getAsString());
        v.addProperty("likes", show.get("likes").getAsInt());
        v.add("commentTag", show.get("commentTag"));
        JsonArray comments = show.getAsJsonArray("comments");
        int excludeReply = 0;
        JsonArray latest = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (c.get("replyCommentId").getAsLong() == 0) excludeReply++;
            if (latest.size() < 2) latest.add(comment(show, c));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("total", comments.size());
        comment.addProperty("totalExcludeReply", excludeReply);
        comment.add("list", latest);
        v.add("comment", comment);
        return v;
    }

    /** A comment as the app's CommentView.CommentBean reads it. */
    private JsonObject comment(JsonObject show, JsonObject c) {
        Accounts.Account author = server.accounts().byId(c.get("accountId").getAsLong());
        JsonObject v = new JsonObject();
        v.addProperty("commentId", c.get("commentId").getAsLong());
        v.addProperty("content", c.get("content").getAsString());
        v.addProperty("mobile", masked(author));
        v.addProperty("initialName", nickname(author));
        v.addProperty("portraitUrl", "");
        v.addProperty("nameColor", seed.get("commentNameColor").getAsString());
        v.addProperty("showTime", c.get("showTime").getAsString());
        long replyTo = c.get("replyCommentId").getAsLong();
        if (replyTo != 0) {
            v.addProperty("replyToMobile", masked(server.accounts().byId(find(show, replyTo).get("accountId").getAsLong())));
        }
        return v;
    }

    private static String nickname(Accounts.Account account) {
        return account != null && account.info.has("nickname") ? account.info.get("nickname").getAsString() : "";
    }

    private static String masked(Accounts.Account account) {
        if (account == null) return "";
        String m = account.mobile();
        return m.length() < 11 ? m : m.substring(0, 3) + "****" + m.substring(7);
    }

    /** One page by the request's currentPage (from 0) and pageSize; no paging data gives the first page. */
    static JsonArray page(List<JsonObject> all, JsonObject paging) {
        int size = paging.has("pageSize") ? paging.get("pageSize").getAsInt() : 20;
        int current = paging.has("currentPage") ? Math.max(0, paging.get("currentPage").getAsInt()) : 0;
        JsonArray out = new JsonArray();
        for (int i = current * size; i < Math.min(all.size(), (current + 1) * size); i++) out.add(all.get(i));
        return out;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
