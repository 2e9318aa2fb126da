/* Stand-in for the app's backend (the real one can't be had): the circle (车友圈) and topic endpoints of ApiService
 * (the user's and recommended circles, the square, topic, Q&A and circle feeds, circle info, members, joining,
 * creating a circle, the circle pickers, topic lists and topic info, pinning one's own post), answered from the
 * stored circles, topics, memberships and news. Extra seed data (more circles, memberships, topics) comes from
 * standin/server/seed-rim.json. Joins and created circles go into the store, so they come back in later lists. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.server.Router.Access;

final class CircleRoutes {

    private CircleRoutes() {
    }

    static final String SEED = "standin/server/seed-rim.json";

    static void register(Router r, Store s) {
        loadSeed(s);

        // getCommunityListByUser(uid) -> CarRimFollowBean {my: the circles the user joined, recommend: the others,
        // most members first}
        r.get("/api/community/GetCommunityListByUser", Access.TOKEN_IF_SENT, req -> {
            String viewer = req.viewer();
            Set<String> joined = Store.set(s.joins, viewer);
            JsonArray my = new JsonArray();
            JsonArray recommend = new JsonArray();
            for (JsonObject c : popular(s)) {
                if (joined.contains(Store.str(c, "id"))) {
                    my.add(Beans.circle(s, c, viewer));
                } else {
                    recommend.add(Beans.circle(s, c, viewer));
                }
            }
            JsonObject bean = new JsonObject();
            bean.add("my", my);
            bean.add("recommend", recommend);
            return Reply.ok(bean);
        });

        // getRecommendCommunityList(uid) -> PageResponse<CarRimBean>: every circle, most members first, one page
        r.get("/api/community/getRecommendCommunityList", Access.OPEN, req -> {
            List<JsonObject> circles = popular(s);
            return Reply.ok(Reply.page(circles, 1, Math.max(1, circles.size()), c -> Beans.circle(s, c, req.viewer())));
        });

        // getContentListBySquareCommunity(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: every item
        // posted in a circle; orderby "1": hottest first, else newest first
        r.get("/api/community/getContentListBySquareCommunity", Access.OPEN, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (!Store.strings(n, "circles").isEmpty()) {
                    items.add(n);
                }
            }
            return feed(s, req, items);
        });

        // getContentListByUserCommunity(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: the items of
        // the circles the user joined (none for a guest)
        r.get("/api/community/getContentListByUserCommunity", Access.TOKEN_IF_SENT, req -> {
            Set<String> joined = Store.set(s.joins, req.viewer());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                for (String circle : Store.strings(n, "circles")) {
                    if (joined.contains(circle)) {
                        items.add(n);
                        break;
                    }
                }
            }
            return feed(s, req, items);
        });

        // getCommunityInfo(uid, communityId) -> CarRimBean (join for the viewer)
        r.get("/api/community/getCommunityInfo", Access.TOKEN_IF_SENT, req -> {
            JsonObject c = s.circle(req.text("communityId"));
            if (c == null) {
                return Reply.fail("圈子不存在");
            }
            return Reply.ok(Beans.circle(s, c, req.viewer()));
        });

        // joinCommunity(uid, communityId) -> FollowData {id, status: joined after the call, joinCount}: joins the
        // circle, or leaves it when already joined. The owner can't leave his own circle.
        r.post("/api/community/joinCommunity", Access.TOKEN, req -> {
            String communityId = req.text("communityId");
            JsonObject c = s.circle(communityId);
            if (c == null) {
                return Reply.fail("圈子不存在");
            }
            String uid = req.tokenUid;
            Set<String> joined = s.joins.computeIfAbsent(uid, k -> new LinkedHashSet<>());
            boolean status;
            if (joined.contains(communityId)) {
                if (uid.equals(Store.str(c, "ownerId"))) {
                    return Reply.fail("圈主不能退出自己的圈子");
                }
                joined.remove(communityId);
                status = false;
            } else {
                joined.add(communityId);
                status = true;
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", communityId);
            data.addProperty("status", status);
            data.addProperty("joinCount", s.members(communityId).size());
            return Reply.ok(data);
        });

        // getContentListByCommunity(uid, communityId, newsType, pageIndex, pageSize) -> PageResponse<NewsBean>: the
        // items posted in the circle. newsType "0" (热门): every type, hottest first; another newsType: the items of
        // that type, newest first. Items their authors pinned come first.
        r.get("/api/community/getContentListByCommunity", Access.TOKEN_IF_SENT, req -> {
            String communityId = req.text("communityId");
            if (s.circle(communityId) == null) {
                return Reply.fail("圈子不存在");
            }
            String type = req.text("newsType");
            boolean hot = type.isEmpty() || "0".equals(type);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (Store.strings(n, "circles").contains(communityId)
                        && (hot || type.equals(Store.str(n, "newsType")))) {
                    items.add(n);
                }
            }
            Comparator<JsonObject> order = hot
                    ? Comparator.comparingInt(CircleRoutes::heat).reversed().thenComparing(HomeRoutes::newestFirst)
                    : HomeRoutes::newestFirst;
            items.sort(Comparator.comparing((JsonObject n) -> !Store.bool(n, "userTop")).thenComparing(order));
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20), n -> {
                JsonObject bean = Beans.news(s, n, req.viewer());
                bean.addProperty("top", Store.bool(n, "top") || Store.bool(n, "userTop"));
                return bean;
            }));
        });

        // getCommunityMemberList(uid, communityId, pageIndex, pageSize) -> CarRimMemberBean {creator: the owner's
        // UserDetail, members: PageResponse<UserDetail> of the other members, in user order}
        r.get("/api/community/getCommunityMemberList", Access.TOKEN_IF_SENT, req -> {
            JsonObject c = s.circle(req.text("communityId"));
            if (c == null) {
                return Reply.fail("圈子不存在");
            }
            String ownerId = Store.str(c, "ownerId");
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject u : s.members(Store.str(c, "id"))) {
                if (!ownerId.equals(Store.str(u, "uid"))) {
                    members.add(u);
                }
            }
            JsonObject data = new JsonObject();
            JsonObject owner = s.user(ownerId);
            data.add("creator", owner == null ? null : Beans.user(s, owner, req.viewer(), false));
            data.add("members", Reply.page(members, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    u -> Beans.user(s, u, req.viewer(), false)));
            return Reply.ok(data);
        });

        // selectCommunity(uid, communityType, title, pageIndex, pageSize) -> PageResponse<CarRimBean>.
        // communityType "0": the circles the user joined (none for a guest); "3": series circles (of a brand);
        // "10": interest circles (of no brand); another or none: every circle. title: part of the circle's name
        // (any case); most members first.
        r.get("/api/community/selectCommunity", Access.TOKEN_IF_SENT, req -> {
            String type = req.text("communityType");
            String title = req.text("title").toLowerCase(Locale.ROOT);
            Set<String> joined = Store.set(s.joins, req.viewer());
            List<JsonObject> circles = new ArrayList<>();
            for (JsonObject c : popular(s)) {
                boolean brand = !Store.str(c, "brandId").isEmpty();
                if ("0".equals(type) && !joined.contains(Store.str(c, "id"))
                        || "3".equals(type) && !brand
                        || "10".equals(type) && brand) {
                    continue;
                }
                if (!title.isEmpty() && !Store.str(c, "title").toLowerCase(Locale.ROOT).contains(title)) {
                    continue;
                }
                circles.add(c);
            }
            return Reply.ok(Reply.page(circles, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    c -> Beans.circle(s, c, req.viewer())));
        });

        // selectCommunityBrand -> List<CarRimBean>: one entry per brand that has circles (id: the brand id, title:
        // its name, cover: its logo), in the brands' letter order
        r.get("/api/community/selectCommunityBrand", Access.OPEN, req -> {
            List<JsonObject> brands = new ArrayList<>(s.brands);
            brands.sort(Comparator.comparing((JsonObject b) -> Store.str(b, "first_letter"))
                    .thenComparing(b -> Store.str(b, "brand_name")));
            JsonArray out = new JsonArray();
            for (JsonObject b : brands) {
                String brandId = Store.str(b, "brand_id");
                for (JsonObject c : s.circles) {
                    if (brandId.equals(Store.str(c, "brandId"))) {
                        out.add(brandEntry(s, b));
                        break;
                    }
                }
            }
            return Reply.ok(out);
        });

        // selectCommunitySeries(communityId: a brand entry's id) -> CarRimSeriesData {brand, seriesgroup: the brand's
        // circles grouped by the maker of their series; circles of the whole brand in a group "品牌圈" first}
        r.get("/api/community/selectCommunitySeries", Access.TOKEN_IF_SENT, req -> {
            JsonObject brand = s.brand(req.text("communityId"));
            if (brand == null) {
                return Reply.fail("品牌不存在");
            }
            String brandId = Store.str(brand, "brand_id");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject c : popular(s)) {
                if (!brandId.equals(Store.str(c, "brandId"))) {
                    continue;
                }
                JsonObject series = Store.byKey(s.series, "series_id", Store.str(c, "seriesId"));
                String groupId = series == null ? "0" : Store.str(series, "series_group_id");
                String groupName = series == null ? "品牌圈" : Store.str(series, "series_group_name");
                JsonObject group = groups.get(groupId);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("series_group_id", groupId);
                    group.addProperty("series_group_name", groupName);
                    group.add("list", new JsonArray());
                    groups.put(groupId, group);
                }
                group.getAsJsonArray("list").add(Beans.circle(s, c, req.viewer()));
            }
            List<JsonObject> ordered = new ArrayList<>(groups.values());
            ordered.sort(Comparator.comparing((JsonObject g) -> !"0".equals(Store.str(g, "series_group_id")))
                    .thenComparing(g -> Store.str(g, "series_group_id")));
            JsonObject data = new JsonObject();
            data.add("brand", brandEntry(s, brand));
            data.add("seriesgroup", Reply.array(ordered));
            return Reply.ok(data);
        });

        // createCommunity(uid, nickname, title, intro, cover, backdrop, type) -> the new CarRimBean. The maker owns
        // and joins it; type 10 (the app's only one) is an interest circle (of no brand). Names are unique.
        r.post("/api/community/create", Access.TOKEN, req -> {
            String title = req.text("title");
            String intro = req.text("intro");
            if (title.isEmpty()) {
                return Reply.fail("请输入车圈名称");
            }
            if (title.length() > 15) {
                return Reply.fail("车圈名称不能超过15个字");
            }
            if (intro.isEmpty()) {
                return Reply.fail("请输入车圈简介");
            }
            if (req.text("cover").isEmpty()) {
                return Reply.fail("请选择圈子logo");
            }
            if (req.text("backdrop").isEmpty()) {
                return Reply.fail("请选择圈子背景");
            }
            for (JsonObject c : s.circles) {
                if (title.equalsIgnoreCase(Store.str(c, "title"))) {
                    return Reply.fail("该车圈名称已存在");
                }
            }
            int max = 0;
            for (JsonObject c : s.circles) {
                try {
                    max = Math.max(max, Integer.parseInt(Store.str(c, "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers don't take part in numbering
                }
            }
            String id = String.valueOf(max + 1);
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("title", title);
            c.addProperty("ownerId", req.tokenUid);
            c.addProperty("brandId", "");
            c.addProperty("seriesId", "");
            c.addProperty("desc", intro);
            c.addProperty("cover", req.text("cover"));
            c.addProperty("backdrop", req.text("backdrop"));
            c.addProperty("type", req.intParam("type", 10));
            s.circles.add(c);
            s.joins.computeIfAbsent(req.tokenUid, k -> new LinkedHashSet<>()).add(id);
            return Reply.ok(Beans.circle(s, c, req.tokenUid));
        });

        // getContentListByTopic(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: every item posted
        // under a topic; orderby "1": hottest first, else newest first
        r.get("/api/community/getContentListByTopic", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (!Store.strings(n, "topics").isEmpty()) {
                    items.add(n);
                }
            }
            return feed(s, req, items);
        });

        // getContentListByQA(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: the questions;
        // orderby "1": hottest first, else newest first
        r.get("/api/community/getContentListByQA", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (Store.num(n, "newsType") == 8) {
                    items.add(n);
                }
            }
            return feed(s, req, items);
        });

        // getTopicListByTop10 -> List<NewsTopicBean>: the ten topics with the most items
        r.get("/api/topic/getTopicListByTop10", Access.OPEN, req -> {
            List<JsonObject> topics = hotTopics(s);
            List<JsonElement> out = new ArrayList<>();
            for (int i = 0; i < topics.size() && i < 10; i++) {
                out.add(topic(s, topics.get(i)));
            }
            return Reply.ok(Reply.array(out));
        });

        // getHotTopic(pageIndex, pageSize) -> PageResponse<NewsTopicBean>: every topic, most items first
        r.get("/api/topic/hotTopic", Access.OPEN, req -> Reply.ok(Reply.page(hotTopics(s),
                req.intParam("pageIndex", 1), req.intParam("pageSize", 20), t -> topic(s, t))));

        // selectTopic(Title, pageIndex, pageSize) -> PageResponse<NewsTopicBean>: the topics whose title holds
        // Title (any case; all for an empty one), most items first
        r.get("/api/topic/selectTopic", Access.OPEN, req -> {
            String title = req.text("Title").toLowerCase(Locale.ROOT);
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : hotTopics(s)) {
                if (Store.str(t, "title").toLowerCase(Locale.ROOT).contains(title)) {
                    topics.add(t);
                }
            }
            return Reply.ok(Reply.page(topics, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    t -> topic(s, t)));
        });

        // getTopicInfo(uid, topicId) -> NewsTopicBean, with the viewer's follow of the topic (kept by ArticleRoutes'
        // createFollow)
        r.get("/api/topic/getTopicInfo", Access.TOKEN_IF_SENT, req -> {
            JsonObject t = Store.byKey(s.topics, "id", req.text("topicId"));
            if (t == null) {
                return Reply.fail("话题不存在");
            }
            JsonObject b = topic(s, t);
            b.addProperty("follow", req.viewer() != null
                    && ArticleRoutes.of(s).followed("5", req.viewer()).contains(req.text("topicId")));
            return Reply.ok(b);
        });

        // getContentListByTopicId(uid, topicId, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: the items
        // of one topic; orderby "1": hottest first, else newest first
        r.get("/api/topic/app/getContentListByTopicId", Access.TOKEN_IF_SENT, req -> {
            String topicId = req.text("topicId");
            if (Store.byKey(s.topics, "id", topicId) == null) {
                return Reply.fail("话题不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (Store.strings(n, "topics").contains(topicId)) {
                    items.add(n);
                }
            }
            return feed(s, req, items);
        });

        // updateUserTop(uid, contentId) -> {contentId, top}: the author pins his item (or unpins it when pinned): the
        // item is marked "userTop"; pinned items come first, marked top, in their circles' lists and in the author's
        // works (ArticleRoutes' getWorksList)
        r.put("/api/content/updateUserTop", Access.TOKEN, req -> {
            String contentId = req.text("contentId");
            JsonObject n = s.newsItem(contentId);
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            if (!req.tokenUid.equals(Store.str(n, "authorId"))) {
                return Reply.fail("只能置顶自己发布的内容");
            }
            boolean top = !Store.bool(n, "userTop");
            n.addProperty("userTop", top);
            JsonObject data = new JsonObject();
            data.addProperty("contentId", contentId);
            data.addProperty("top", top);
            return Reply.ok(data);
        });
    }

    /** Circles by member count, most first (then by id). */
    static List<JsonObject> popular(Store s) {
        List<JsonObject> circles = new ArrayList<>(s.circles);
        circles.sort(Comparator.comparingInt((JsonObject c) -> s.members(Store.str(c, "id")).size()).reversed()
                .thenComparing(c -> Store.str(c, "id")));
        return circles;
    }

    /** One page of a circle feed, ordered by the orderby parameter ("1" heat, else time). */
    static Reply feed(Store s, Request req, List<JsonObject> items) {
        if ("1".equals(req.text("orderby"))) {
            items.sort(Comparator.comparingInt(CircleRoutes::heat).reversed().thenComparing(HomeRoutes::newestFirst));
        } else {
            items.sort(HomeRoutes::newestFirst);
        }
        return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                n -> Beans.news(s, n, req.viewer())));
    }

    /** Heat of an item: likes, comments and shares weigh more than reads. */
    static int heat(JsonObject n) {
        return Store.num(n, "likeCount") + 2 * Store.num(n, "commentCount") + 3 * Store.num(n, "shareCount")
                + Store.num(n, "browseCount") / 100;
    }

    /** Adds the circles, memberships and topics of seed-rim.json to the store (ones already there are kept). */
    static void loadSeed(Store s) {
        JsonObject seed = Store.readSeed(SEED);
        for (JsonObject c : Store.objects(seed, "circles")) {
            if (s.circle(Store.str(c, "id")) == null) {
                s.circles.add(c);
            }
        }
        for (JsonObject t : Store.objects(seed, "topics")) {
            if (Store.byKey(s.topics, "id", Store.str(t, "id")) == null) {
                s.topics.add(t);
            }
        }
        JsonObject joins = seed.getAsJsonObject("joins");
        if (joins != null) {
            for (Map.Entry<String, JsonElement> e : joins.entrySet()) {
                if (s.user(e.getKey()) != null) {
                    s.joins.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).addAll(Store.strings(e.getValue()));
                }
            }
        }
    }

    /** A brand as an entry of the circle brand picker (CarRimBean: id = brand id, title, cover = logo). */
    static JsonObject brandEntry(Store s, JsonObject brand) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.str(brand, "brand_id"));
        b.addProperty("title", Store.str(brand, "brand_name"));
        b.addProperty("cover", s.url(Store.str(brand, "icon")));
        b.addProperty("backdrop", "");
        b.addProperty("addCount", 0);
        b.addProperty("join", false);
        return b;
    }

    /** Number of items posted under a topic. */
    static int publishCount(Store s, String topicId) {
        int count = 0;
        for (JsonObject n : s.news) {
            if (Store.strings(n, "topics").contains(topicId)) {
                count++;
            }
        }
        return count;
    }

    /** Topics by item count, most first (then by id). */
    static List<JsonObject> hotTopics(Store s) {
        List<JsonObject> topics = new ArrayList<>(s.topics);
        topics.sort(Comparator.comparingInt((JsonObject t) -> publishCount(s, Store.str(t, "id"))).reversed()
                .thenComparing(t -> Store.str(t, "id")));
        return topics;
    }

    /** NewsTopicBean. */
    static JsonObject topic(Store s, JsonObject t) {
        String id = Store.str(t, "id");
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("topicId", id);
        b.addProperty("title", Store.str(t, "title"));
        b.addProperty("cover", s.url(Store.str(t, "cover")));
        b.addProperty("publishCount", publishCount(s, id));
        return b;
    }
}
