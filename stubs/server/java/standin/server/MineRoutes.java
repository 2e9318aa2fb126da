/* Stand-in for the app's backend (the real one can't be had): the endpoints of the user's own pages: browsing
 * history, collections, fans and follows (users, series, topics), the blacklist, messages (notifications computed
 * from the stored follows, likes, collections and comments, with an unread count and per-user message switches),
 * and IGenerateQuestionApi's FAQ and feedback. Likes, collections, follows, blocks, comments and the history are
 * written by ArticleRoutes (Store's relation maps and ArticleRoutes' own state) and read here; the extra seed is
 * seed-home.json (HomeRoutes.SEED). */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.Router.Access;

final class MineRoutes {

    /** A notification: who did what to the user, about which content (or comment). kind: 1 a comment on the
     * user's content, 2 a reply to the user's comment, 3 a like, 4 a collection, 5 a new fan. */
    static final class Notice {
        final int seq;
        final String time;
        final int kind;
        final String fromUid;
        final String contentId;
        final String text;

        Notice(int seq, String time, int kind, String fromUid, String contentId, String text) {
            this.seq = seq;
            this.time = time;
            this.kind = kind;
            this.fromUid = fromUid;
            this.contentId = contentId;
            this.text = text;
        }
    }

    /** A feedback as sent (field names of IGenerateQuestionApi.feedBackQuestion). */
    static final class Feedback {
        final String title;
        final int type;
        final String phone;
        final String picurl;
        final String content;
        final String time;

        Feedback(String title, int type, String phone, String picurl, String content, String time) {
            this.title = title;
            this.type = type;
            this.phone = phone;
            this.picurl = picurl;
            this.content = content;
            this.time = time;
        }
    }

    private final Store s;
    private final List<JsonObject> questionTypes;
    private final List<JsonObject> questions;
    private final List<JsonObject> feedbackTypes;
    private final List<JsonObject> messageSettings;
    /** Question id -> "useful" / "useless" -> votes. */
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    /** Notification key -> the notification, made the first time the server sees the relation or comment. */
    private final Map<String, Notice> seen = new LinkedHashMap<>();
    /** uid -> highest notification seq the user has read. */
    private final Map<String, Integer> lastRead = new HashMap<>();
    /** uid -> message switch code -> on. */
    private final Map<String, Map<Integer, Boolean>> switches = new HashMap<>();
    private int nextSeq = 1;

    private MineRoutes(Store s, JsonObject seed) {
        this.s = s;
        questionTypes = Store.objects(seed, "questionTypes");
        questions = Store.objects(seed, "questions");
        feedbackTypes = Store.objects(seed, "feedbackTypes");
        messageSettings = Store.objects(seed, "messageSettings");
    }

    static void register(Router r, Store s) {
        JsonObject seed = Store.readSeed(HomeRoutes.SEED);
        MineRoutes m = new MineRoutes(s, seed);
        ArticleRoutes a = ArticleRoutes.of(s);
        JsonObject seedHistory = seed.getAsJsonObject("history");
        if (a != null && seedHistory != null) {
            for (Map.Entry<String, JsonElement> e : seedHistory.entrySet()) {
                a.history.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).addAll(Store.strings(e.getValue()));
            }
        }

        // ---- browsing history (the contents ArticleRoutes' browserLog recorded)

        // getScanHistory(uid, newsType, pageIndex, pagesSize) -> PageResponse<NewsBean>: latest read first; newsType
        // 0 all, 3 videos (3 and 4), 8 questions and answers (8 and 9), else that type
        r.get("/api/browse/getList", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            List<String> ids = new ArrayList<>(history(a, uid));
            Collections.reverse(ids);
            List<JsonObject> items = m.contents(ids, req.intParam("newsType", 0));
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pagesSize", 20),
                    n -> Beans.news(s, n, uid)));
        });

        // deleteScanHistory(uid, ids): ids joined with "|" (or ","); "-1" clears the whole history
        r.delete("/api/browse/delete", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            List<String> list = history(a, uid);
            String ids = req.text("ids");
            if ("-1".equals(ids)) {
                if (list.isEmpty()) {
                    return Reply.fail("没有可删除的浏览记录");
                }
                list.clear();
                return Reply.ok(null);
            }
            int removed = 0;
            for (String id : ids.split("[|,]")) {
                if (!id.trim().isEmpty() && list.remove(id.trim())) {
                    removed++;
                }
            }
            if (removed == 0) {
                return Reply.fail("请选择要删除的浏览记录");
            }
            return Reply.ok(null);
        });

        // ---- collection (deleteCollect is ArticleRoutes')

        // getCollectList(uid, newsType, pageIndex, pageSize) -> PageResponse<NewsBean>: latest collected first;
        // newsType as for the history
        r.get("/api/collect/getList", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            List<String> ids = new ArrayList<>(Store.set(s.collects, uid));
            Collections.reverse(ids);
            List<JsonObject> items = m.contents(ids, req.intParam("newsType", 0));
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> Beans.news(s, n, uid)));
        });

        // ---- fans and follows of any author, with the asking user's follow status of each

        // getTaFansList(uid, authorId, pageIndex, pageSize) -> PageResponse<FansBean>: the users who follow authorId
        r.get("/api/follow/getFansList", Access.TOKEN_IF_SENT, req -> {
            String authorId = req.text("authorId");
            if (s.user(authorId) == null) {
                return Reply.fail("用户不存在");
            }
            String viewer = req.viewer();
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject u : s.users) {
                if (Store.set(s.follows, Store.str(u, "uid")).contains(authorId)) {
                    fans.add(u);
                }
            }
            return Reply.ok(Reply.page(fans, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    u -> HomeRoutes.fansBean(s, u, viewer)));
        });

        // getTaFollowList: getFollowUserList / getFollowSeriesList / getFollowTopicList(uid, authorId, followType,
        // pageIndex, pageSize) -> PageResponse of FansBean (followType 4), CarSeries1Bean (1) or NewsTopicBean (5):
        // what authorId follows, in follow order
        r.get("/api/follow/getFollowList", Access.TOKEN_IF_SENT, req -> {
            String authorId = req.text("authorId");
            if (s.user(authorId) == null) {
                return Reply.fail("用户不存在");
            }
            String viewer = req.viewer();
            int pageIndex = req.intParam("pageIndex", 1);
            int pageSize = req.intParam("pageSize", 20);
            switch (req.text("followType")) {
                case "4": {
                    List<JsonObject> users = new ArrayList<>();
                    for (String uid : Store.set(s.follows, authorId)) {
                        JsonObject u = s.user(uid);
                        if (u != null) {
                            users.add(u);
                        }
                    }
                    return Reply.ok(Reply.page(users, pageIndex, pageSize, u -> HomeRoutes.fansBean(s, u, viewer)));
                }
                case "1": {
                    List<JsonObject> series = new ArrayList<>();
                    for (String id : a == null ? Collections.<String>emptySet() : a.followed("1", authorId)) {
                        JsonObject sr = Store.byKey(s.series, "series_id", id);
                        if (sr != null) {
                            series.add(sr);
                        }
                    }
                    return Reply.ok(Reply.page(series, pageIndex, pageSize, sr -> series1Bean(s, a, sr, viewer)));
                }
                case "5": {
                    List<JsonObject> topics = new ArrayList<>();
                    for (String id : a == null ? Collections.<String>emptySet() : a.followed("5", authorId)) {
                        JsonObject t = Store.byKey(s.topics, "id", id);
                        if (t != null) {
                            topics.add(t);
                        }
                    }
                    return Reply.ok(Reply.page(topics, pageIndex, pageSize, t -> CircleRoutes.topic(s, t)));
                }
                default:
                    return Reply.fail("未知的关注类型");
            }
        });

        // ---- blacklist (createBlack is ArticleRoutes')

        // getBlackList(uid, pageIndex, pageSize) -> PageResponse<UserBlackBean>: the users uid blocked, in block order
        r.get("/api/blacklist/getList", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            List<JsonObject> users = new ArrayList<>();
            for (String id : a == null ? Collections.<String>emptySet() : Store.set(a.blacks, uid)) {
                JsonObject u = s.user(id);
                if (u != null) {
                    users.add(u);
                }
            }
            return Reply.ok(Reply.page(users, req.intParam("pageIndex", 1), req.intParam("pageSize", 20), u -> {
                JsonObject b = new JsonObject();
                b.addProperty("uid", Store.str(u, "uid"));
                b.addProperty("nickname", Store.str(u, "nickname"));
                b.addProperty("avatarurl", s.url(Store.str(u, "avatarurl")));
                return b;
            }));
        });

        // ---- messages. notifyType: "" or "0" all, "1" comments and replies, "2" likes and collections, "3" fans.

        // getUnreadcount(touserid, notifyType) -> String: the number of notifications the user has not read yet
        r.get("/api/notify/getUnreadcount", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("touserid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            int read = m.lastRead.getOrDefault(uid, 0);
            int unread = 0;
            for (Notice n : m.notices(uid, req.text("notifyType"))) {
                if (n.seq > read) {
                    unread++;
                }
            }
            return Reply.ok(new JsonPrimitive(String.valueOf(unread)));
        });

        // getUserNotify(touserid, notifyType, pageIndex, pageSize) -> PageResponse<MessageBean>: newest first;
        // the first page marks the user's notifications read
        r.get("/api/notify/getUserNotify", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("touserid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            List<Notice> list = m.notices(uid, req.text("notifyType"));
            int pageIndex = req.intParam("pageIndex", 1);
            if (pageIndex <= 1) {
                int read = m.lastRead.getOrDefault(uid, 0);
                for (Notice n : m.notices(uid, "")) {
                    read = Math.max(read, n.seq);
                }
                m.lastRead.put(uid, read);
            }
            return Reply.ok(Reply.page(list, pageIndex, req.intParam("pageSize", 20), m::messageBean));
        });

        // getSubscriptionConfig(userid) -> MessageSetBean {userid, list: [{id, code, name, value}]}: which kinds of
        // notification the user gets (1 comments on the user's contents, 2 replies to the user's comments, 3 likes
        // and collections); all on until switched off
        r.get("/api/notify/getSubscriptionConfig", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("userid");
            Reply denied = m.checkOwner(req, uid);
            if (denied != null) {
                return denied;
            }
            return Reply.ok(m.config(uid));
        });

        // updateSubscriptionConfig(id, code, value): switches one kind on or off for the token's user
        r.post("/api/notify/updateSubscriptionConfig", Access.TOKEN, req -> {
            JsonObject setting = Store.byKey(m.messageSettings, "id", req.text("id"));
            if (setting == null || !req.text("code").equals(Store.str(setting, "code"))) {
                return Reply.fail("没有这项消息设置");
            }
            String value = req.text("value");
            if (!"true".equals(value) && !"false".equals(value)) {
                return Reply.fail("设置值无效");
            }
            m.switches.computeIfAbsent(req.tokenUid, k -> new HashMap<>())
                    .put(Store.num(setting, "code"), Boolean.parseBoolean(value));
            return Reply.ok(m.config(req.tokenUid));
        });

        // getCommentListDetailByNotify(uid, pid) -> MessageReplyBean: the comment a notification is about, with its
        // content and the replies under it, oldest first
        r.get("/api/comment/getCommentListDetailByNotify", Access.TOKEN_IF_SENT, req -> {
            ArticleRoutes.Comment c = a == null ? null : a.comment(req.intParam("pid", 0));
            if (c == null) {
                return Reply.fail("评论不存在");
            }
            JsonObject b = m.commentBean(c);
            JsonObject n = s.newsItem(c.contentId);
            b.addProperty("contentId", c.contentId);
            b.addProperty("title", n == null ? "" : Beans.news(s, n, null).get("title").getAsString());
            JsonArray replies = new JsonArray();
            for (ArticleRoutes.Comment other : a.comments) {
                if (other.replyTo == c.pid || (c.root == 0 && other.root == c.pid && other.pid != c.pid)) {
                    replies.add(m.commentBean(other));
                }
            }
            b.add("replies", replies);
            return Reply.ok(b);
        });

        // ---- IGenerateQuestionApi: FAQ and feedback

        // getQuestionType -> List<GQuestionType>
        r.get("/api/question/getQuestionType", Access.OPEN, req -> Reply.ok(Reply.array(types(m.questionTypes))));

        // getQuestionList(page) -> List<GenerateQuestion>: the questions of one type (QuestionListActivity sends
        // the chosen tab's type id as page)
        r.get("/api/question/getQuestionList", Access.OPEN, req -> {
            int type = req.intParam("page", 0);
            if (Store.byKey(m.questionTypes, "id", String.valueOf(type)) == null) {
                return Reply.fail("问题分类不存在");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject q : m.questions) {
                if (Store.num(q, "type") == type) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", Store.str(q, "id"));
                    b.addProperty("title", Store.str(q, "title"));
                    b.addProperty("content", Store.str(q, "content"));
                    out.add(b);
                }
            }
            return Reply.ok(Reply.array(out));
        });

        // updateQuestion(id, content): a "useful" or "useless" vote on a question; answers the question's votes
        r.post("/api/question/updateQuestion", Access.OPEN, req -> {
            String id = req.text("id");
            String vote = req.text("content");
            if (Store.byKey(m.questions, "id", id) == null) {
                return Reply.fail("问题不存在");
            }
            if (!"useful".equals(vote) && !"useless".equals(vote)) {
                return Reply.fail("无效的评价");
            }
            Map<String, Integer> counts = m.votes.computeIfAbsent(id, k -> new HashMap<>());
            counts.merge(vote, 1, Integer::sum);
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("useful", counts.getOrDefault("useful", 0));
            b.addProperty("useless", counts.getOrDefault("useless", 0));
            return Reply.ok(b);
        });

        // getFeedBackType -> List<GQuestionType>
        r.get("/api/feedback/getFeedBackType", Access.OPEN, req -> Reply.ok(Reply.array(types(m.feedbackTypes))));

        // feedBackQuestion(title, type, phone, picurl, content): stored as sent; the type must be a feedback type and
        // some text must be given
        r.post("/api/feedback/feedBackQuestion", Access.TOKEN_IF_SENT, req -> {
            int type = req.intParam("type", 0);
            if (Store.byKey(m.feedbackTypes, "id", String.valueOf(type)) == null) {
                return Reply.fail("请选择反馈类型");
            }
            if (req.text("content").isEmpty() && req.text("phone").isEmpty()) {
                return Reply.fail("请填写反馈内容");
            }
            m.feedbacks.add(new Feedback(req.text("title"), type, req.text("phone"), req.text("picurl"),
                    req.text("content"), ArticleRoutes.now()));
            return Reply.ok(null);
        });
    }

    // ---- helpers

    /** Null when the request may read uid's own lists (a known user; a token sent along is that user's). */
    private Reply checkOwner(Request req, String uid) {
        if (uid.isEmpty() || "0".equals(uid) || s.user(uid) == null) {
            return Reply.fail("请先登录");
        }
        if (req.tokenUid != null && !req.tokenUid.equals(uid)) {
            return Reply.fail("无权查看");
        }
        return null;
    }

    /** The user's history list (ArticleRoutes'), created when missing. */
    private static List<String> history(ArticleRoutes a, String uid) {
        return a == null ? new ArrayList<>() : a.history.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The stored contents of the ids, in the ids' order, of the asked type (see getScanHistory). */
    private List<JsonObject> contents(List<String> ids, int newsType) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject n = s.newsItem(id);
            if (n == null) {
                continue;
            }
            if (ArticleRoutes.worksTypeMatches(newsType, Store.num(n, "newsType"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** CarSeries1Bean of a seed series (prices in 10k yuan). */
    private static JsonObject series1Bean(Store s, ArticleRoutes a, JsonObject sr, String viewer) {
        double[] range = Beans.priceRange(sr);
        JsonObject b = new JsonObject();
        b.addProperty("seriesId", Store.str(sr, "series_id"));
        b.addProperty("seriesName", Store.str(sr, "series_name"));
        b.addProperty("seriesImg", s.url(Store.str(sr, "img")));
        b.addProperty("brandPic", s.url(Store.str(s.brand(Store.str(sr, "brand_id")), "icon")));
        b.addProperty("levelName", Store.str(sr, "level"));
        b.addProperty("minPrice", Beans.wan(range[0]));
        b.addProperty("maxPrice", Beans.wan(range[1]));
        b.addProperty("follow", a != null && viewer != null
                && a.followed("1", viewer).contains(Store.str(sr, "series_id")));
        return b;
    }

    private static List<JsonElement> types(List<JsonObject> types) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : types) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.num(t, "id"));
            b.addProperty("name", Store.str(t, "name"));
            out.add(b);
        }
        return out;
    }

    private JsonObject commentBean(ArticleRoutes.Comment c) {
        JsonObject b = new JsonObject();
        b.addProperty("pid", c.pid);
        b.addProperty("message", c.message);
        b.addProperty("authorId", c.authorId);
        b.addProperty("authorName", Store.str(s.user(c.authorId), "nickname"));
        b.addProperty("avatarUrl", s.url(Store.str(s.user(c.authorId), "avatarurl")));
        b.addProperty("postdatetime", c.time);
        return b;
    }

    private JsonObject config(String uid) {
        Map<Integer, Boolean> on = switches.getOrDefault(uid, Collections.emptyMap());
        JsonArray list = new JsonArray();
        for (JsonObject setting : messageSettings) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.num(setting, "id"));
            b.addProperty("code", Store.num(setting, "code"));
            b.addProperty("name", Store.str(setting, "name"));
            b.addProperty("value", on.getOrDefault(Store.num(setting, "code"), true));
            list.add(b);
        }
        JsonObject b = new JsonObject();
        b.addProperty("userid", uid);
        b.add("list", list);
        return b;
    }

    private boolean switchedOn(String uid, int code) {
        return switches.getOrDefault(uid, Collections.emptyMap()).getOrDefault(code, true);
    }

    /** The notice for a key, made (with the next seq and the given or current time) the first time it is seen. */
    private Notice notice(String key, String time, int kind, String fromUid, String contentId, String text) {
        Notice n = seen.get(key);
        if (n == null) {
            n = new Notice(nextSeq++, time == null || time.isEmpty() ? ArticleRoutes.now() : time, kind, fromUid,
                    contentId, text);
            seen.put(key, n);
        }
        return n;
    }

    /** The user's notifications of the type, newest first: comments on the user's contents and replies to the
     * user's comments (switches 1 and 2), likes and collections of the user's contents (switch 3) and new fans;
     * none from users the user blocked. */
    private List<Notice> notices(String uid, String notifyType) {
        String type = notifyType == null || notifyType.isEmpty() ? "0" : notifyType;
        boolean all = "0".equals(type);
        ArticleRoutes a = ArticleRoutes.of(s);
        List<Notice> out = new ArrayList<>();
        if (all || "1".equals(type)) {
            for (ArticleRoutes.Comment c : a == null ? Collections.<ArticleRoutes.Comment>emptyList() : a.comments) {
                if (c.authorId.equals(uid)) {
                    continue;
                }
                ArticleRoutes.Comment target = c.replyTo == 0 ? null : a.comment(c.replyTo);
                if (target != null && target.authorId.equals(uid) && switchedOn(uid, 2)) {
                    out.add(notice("reply:" + c.pid, c.time, 2, c.authorId, c.contentId, c.message));
                } else if (target == null && uid.equals(Store.str(s.newsItem(c.contentId), "authorId"))
                        && switchedOn(uid, 1)) {
                    out.add(notice("comment:" + c.pid, c.time, 1, c.authorId, c.contentId, c.message));
                }
            }
        }
        if (all || "2".equals(type)) {
            if (switchedOn(uid, 3)) {
                for (JsonObject u : s.users) {
                    String from = Store.str(u, "uid");
                    if (from.equals(uid)) {
                        continue;
                    }
                    for (String id : Store.set(s.likes, from)) {
                        if (uid.equals(Store.str(s.newsItem(id), "authorId"))) {
                            out.add(notice("like:" + from + ":" + id, null, 3, from, id, ""));
                        }
                    }
                    for (String id : Store.set(s.collects, from)) {
                        if (uid.equals(Store.str(s.newsItem(id), "authorId"))) {
                            out.add(notice("collect:" + from + ":" + id, null, 4, from, id, ""));
                        }
                    }
                }
            }
        }
        if (all || "3".equals(type)) {
            for (JsonObject u : s.users) {
                String from = Store.str(u, "uid");
                if (!from.equals(uid) && Store.set(s.follows, from).contains(uid)) {
                    out.add(notice("fan:" + from, null, 5, from, "", ""));
                }
            }
        }
        Set<String> blocked = a == null ? Collections.<String>emptySet() : Store.set(a.blacks, uid);
        out.removeIf(n -> blocked.contains(n.fromUid));
        out.sort(Comparator.comparing((Notice n) -> n.time).thenComparingInt(n -> n.seq).reversed());
        return out;
    }

    /** MessageBean of a notice. */
    private JsonObject messageBean(Notice n) {
        JsonObject from = s.user(n.fromUid);
        JsonObject b = new JsonObject();
        String[] titles = {"", "评论了你的作品", "回复了你的评论", "赞了你的作品", "收藏了你的作品", "关注了你"};
        b.addProperty("notifyTitle", titles[n.kind]);
        b.addProperty("notifyContent", n.text);
        b.addProperty("createdDate", n.time);
        b.addProperty("fromUserName", Store.str(from, "nickname"));
        b.addProperty("fromUserHeadPic", s.url(Store.str(from, "avatarurl")));
        JsonObject item = n.contentId.isEmpty() ? null : s.newsItem(n.contentId);
        if (item != null) {
            JsonObject bean = Beans.news(s, item, null);
            int type = Store.num(item, "newsType");
            b.addProperty("targetTitle", bean.get("title").getAsString());
            b.addProperty("targetPic", bean.get("coverUrl").getAsString());
            b.addProperty("targetDetailType", type == 3 ? "Video" : type == 4 ? "ShortVideo" : "Article");
            b.addProperty("targetShow", true);
            b.addProperty("targetId", Store.num(item, "id"));
            b.addProperty("targetType", type);
        } else {
            b.addProperty("targetShow", false);
        }
        return b;
    }
}
