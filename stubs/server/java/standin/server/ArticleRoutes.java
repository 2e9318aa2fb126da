/* Stand-in for the app's backend (the real one can't be had): the endpoints of content detail, comments, likes,
 * collections, follows, blocks, reports, feedback, danmaku, related content and author pages (works, backgrounds,
 * profile changes). They work for any content id and author id (articles, videos, answers, questions, posts,
 * lives). Likes, collections and author follows are kept in the Store's relation sets (the counts on the stored
 * items change with them), profile changes on the stored users;
 * comments, comment likes, series/model/topic follows, blocks, reports, feedback, danmaku and browse history are kept
 * here, starting from standin/server/seed-article.json. Other route classes can read this state through
 * ArticleRoutes.of(store). */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.server.Router.Access;

/**
 * register builds one instance per Store from the seed file, records it in a weak map for of(),
 * and binds every route to a lambda that reads and changes that instance or the Store directly.
 * Actions first pass checkActor, which needs a known viewer whose sent token, if any, is that
 * viewer's. Comments sit in one flat list threaded by root and replyTo, and new ids come from a
 * counter that starts past the highest seeded pid. Like, collect, follow and block requests flip
 * membership in a per-user set, and likes and collects also move the item's stored count by one,
 * never below zero.
 */
final class ArticleRoutes {

    static final String SEED = "standin/server/seed-article.json";

    /** One comment. root is the top-level comment of its thread (0 for a top-level one); replyTo the comment it
     * answers (0 for a top-level one). */
    static final class Comment {
        final int pid;
        final String contentId;
        final String authorId;
        final String message;
        final String time;
        final int replyTo;
        final int root;
        final Set<String> diggers = new LinkedHashSet<>();

        Comment(int pid, String contentId, String authorId, String message, String time, int replyTo, int root) {
            this.pid = pid;
            this.contentId = contentId;
            this.authorId = authorId;
            this.message = message;
            this.time = time;
            this.replyTo = replyTo;
            this.root = root;
        }
    }

    /** A report or a feedback as sent. */
    static final class Report {
        final String uid;
        final String contentId;
        final String authorId;
        final String reasonId;
        final String parentId;
        final String text;
        final String image;
        final String time;

        Report(String uid, String contentId, String authorId, String reasonId, String parentId, String text,
               String image, String time) {
            this.uid = uid;
            this.contentId = contentId;
            this.authorId = authorId;
            this.reasonId = reasonId;
            this.parentId = parentId;
            this.text = text;
            this.image = image;
            this.time = time;
        }
    }

    private static final Map<Store, ArticleRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store s;
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> reportReasons;
    final List<JsonObject> feedbackReasons;
    final List<JsonObject> danmaku;
    final List<JsonObject> backgrounds;
    final List<Report> reports = new ArrayList<>();
    final List<Report> feedbacks = new ArrayList<>();
    /** uid -> uids of the users the user blocked. */
    final Map<String, Set<String>> blacks = new HashMap<>();
    /** followType ("1" series, "2" model, "5" topic) -> uid -> followed ids. */
    final Map<String, Map<String, Set<String>>> otherFollows = new HashMap<>();
    /** uid -> ids of the contents the user opened, latest last. */
    final Map<String, List<String>> history = new HashMap<>();
    private int nextPid = 1;
    /** brand id -> its facts, sent with a brand's story (an article of the brand). */
    private final JsonObject brandFacts = CarRoutes.object(Store.readSeed(CarRoutes.SEED), "brandFacts");

    private ArticleRoutes(Store s, JsonObject seed) {
        this.s = s;
        for (JsonObject c : Store.objects(seed, "comments")) {
            int pid = Store.num(c, "pid");
            int replyTo = Store.num(c, "replyTo");
            Comment target = replyTo == 0 ? null : comment(replyTo);
            Comment comment = new Comment(pid, Store.str(c, "contentId"), Store.str(c, "authorId"),
                    Store.str(c, "message"), Store.str(c, "postdatetime"), replyTo, rootOf(target));
            comment.diggers.addAll(Store.strings(c, "diggers"));
            comments.add(comment);
            nextPid = Math.max(nextPid, pid + 1);
        }
        reportReasons = Store.objects(seed, "reportReasons");
        feedbackReasons = Store.objects(seed, "feedbackReasons");
        danmaku = Store.objects(seed, "danmaku");
        backgrounds = Store.objects(seed, "backgrounds");
        JsonObject seedBlacks = seed.getAsJsonObject("blacks");
        if (seedBlacks != null) {
            for (Map.Entry<String, JsonElement> e : seedBlacks.entrySet()) {
                blacks.put(e.getKey(), new LinkedHashSet<>(Store.strings(e.getValue())));
            }
        }
    }

    /** The article state of a server's store (null before register). */
    static ArticleRoutes of(Store s) {
        return INSTANCES.get(s);
    }

    /** The ids a user follows with a follow type other than "4" (authors are in Store.follows). */
    Set<String> followed(String followType, String uid) {
        return Store.set(otherFollows.computeIfAbsent(followType, k -> new HashMap<>()), uid);
    }

    static void register(Router r, Store s) {
        ArticleRoutes a = new ArticleRoutes(s, Store.readSeed(SEED));
        INSTANCES.put(s, a);

        // ---- content detail

        // getArticleDetail(uid, id, platform, product) -> NewsBean of any content type, with the viewer's like,
        // collect and follow flags
        r.get("/api/content/getContentInfo", Access.TOKEN_IF_SENT, req -> a.detail(req));
        // getArticleDetailOther: the same bean; the screens read its flags and counts (status of the content)
        r.get("/api/content/getContentOtherInfo", Access.TOKEN_IF_SENT, req -> a.detail(req));

        // browserLog(uid, id, platform, product): counts a read of the content and keeps it in the viewer's history
        r.get("/api/browse/browserLog", Access.TOKEN_IF_SENT, req -> {
            JsonObject n = s.newsItem(req.text("id"));
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            n.addProperty("browseCount", Store.num(n, "browseCount") + 1);
            String viewer = req.viewer();
            if (viewer != null) {
                List<String> list = a.history.computeIfAbsent(viewer, k -> new ArrayList<>());
                list.remove(req.text("id"));
                list.add(req.text("id"));
            }
            return Reply.ok(null);
        });

        // getRelatedContentList(contentId) -> List<NewsBean>: other contents about the same series or brand, the
        // ones sharing most series first, then the newest; at most six; answers are left out
        r.get("/api/content/getRelatedContentList", Access.TOKEN_IF_SENT, req -> {
            JsonObject n = s.newsItem(req.text("contentId"));
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            List<String> series = Store.strings(n, "seriesIds");
            String brand = Store.str(n, "brandId");
            Map<JsonObject, Integer> score = new HashMap<>();
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject other : s.news) {
                if (other == n || Store.num(other, "newsType") == 9) {
                    continue;
                }
                int shared = 0;
                for (String id : Store.strings(other, "seriesIds")) {
                    if (series.contains(id)) {
                        shared++;
                    }
                }
                boolean sameBrand = !brand.isEmpty() && brand.equals(Store.str(other, "brandId"));
                if (shared > 0 || sameBrand) {
                    score.put(other, shared);
                    related.add(other);
                }
            }
            related.sort(Comparator.comparing((JsonObject o) -> -score.get(o)).thenComparing(HomeRoutes::newestFirst));
            List<JsonElement> out = new ArrayList<>();
            for (int i = 0; i < related.size() && i < 6; i++) {
                out.add(Beans.news(s, related.get(i), req.viewer()));
            }
            return Reply.ok(Reply.array(out));
        });

        // getRelatedSeriesList(contentId) -> List<CarRelativeSeriesBean>: the series the content is about
        r.get("/api/content/getRelatedSeriesList", Access.TOKEN_IF_SENT, req -> {
            JsonObject n = s.newsItem(req.text("contentId"));
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            List<JsonElement> out = new ArrayList<>();
            for (String id : Store.strings(n, "seriesIds")) {
                JsonObject sr = Store.byKey(s.series, "series_id", id);
                if (sr != null) {
                    out.add(a.relativeSeries(sr, req.viewer()));
                }
            }
            return Reply.ok(Reply.array(out));
        });

        // getSharePoster(contentId) -> String: the address of the content's poster image (its share image)
        r.get("/api/content/getSharePoster", Access.TOKEN_IF_SENT, req -> {
            JsonObject n = s.newsItem(req.text("contentId"));
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            JsonObject share = Beans.news(s, n, null).getAsJsonObject("shareInfo");
            return Reply.ok(share.get("shareImage"));
        });

        // ---- actions on contents and authors (toggles; each answers FollowData with the new state)

        // createLike(uid, articleId, authorId)
        r.post("/api/like/create", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            JsonObject n = s.newsItem(req.text("articleId"));
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            boolean on = toggle(s.likes, uid, req.text("articleId"));
            n.addProperty("likeCount", Math.max(0, Store.num(n, "likeCount") + (on ? 1 : -1)));
            return Reply.ok(followData(req.text("articleId"), on, n));
        });

        // createCollect(uid, articleId)
        r.post("/api/collect/create", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            JsonObject n = s.newsItem(req.text("articleId"));
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            boolean on = toggle(s.collects, uid, req.text("articleId"));
            n.addProperty("collectCount", Math.max(0, Store.num(n, "collectCount") + (on ? 1 : -1)));
            return Reply.ok(followData(req.text("articleId"), on, n));
        });

        // deleteCollect(uid, ids): removes the given contents (comma separated) from the user's collection; "-1" clears it
        r.delete("/api/collect/delete", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            int removed = 0;
            String ids = "-1".equals(req.text("ids")) ? String.join(",", Store.set(s.collects, uid)) : req.text("ids");
            for (String id : ids.split(",")) {
                String contentId = id.trim();
                if (!contentId.isEmpty() && s.collects.computeIfAbsent(uid, k -> new LinkedHashSet<>()).remove(contentId)) {
                    removed++;
                    JsonObject n = s.newsItem(contentId);
                    if (n != null) {
                        n.addProperty("collectCount", Math.max(0, Store.num(n, "collectCount") - 1));
                    }
                }
            }
            if (removed == 0) {
                return Reply.fail("请选择要删除的收藏");
            }
            return Reply.ok(null);
        });

        // createFollow(uid, followType, seriesId | modelId | authorId | topicId): type 4 follows an author, 1 a
        // series, 2 a model, 5 a topic
        r.post("/api/follow/create", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            String type = req.text("followType");
            String key;
            switch (type) {
                case "1":
                    key = "seriesId";
                    break;
                case "2":
                    key = "modelId";
                    break;
                case "4":
                    key = "authorId";
                    break;
                case "5":
                    key = "topicId";
                    break;
                default:
                    return Reply.fail("未知的关注类型");
            }
            String id = req.text(key);
            if (id.isEmpty()) {
                return Reply.fail("缺少关注对象");
            }
            boolean on;
            if ("4".equals(type)) {
                if (s.user(id) == null) {
                    return Reply.fail("用户不存在");
                }
                if (id.equals(uid)) {
                    return Reply.fail("不能关注自己");
                }
                if (Store.set(a.blacks, id).contains(uid)) {
                    return Reply.fail("作者已将你拉黑，无法关注");
                }
                on = toggle(s.follows, uid, id);
            } else {
                on = toggle(a.otherFollows.computeIfAbsent(type, k -> new HashMap<>()), uid, id);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("status", on);
            return Reply.ok(data);
        });

        // createBlack(uid, toUid): blocks the user, or lifts the block when already blocked; blocking also ends
        // the follow of that user
        r.post("/api/blacklist/create", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            String to = req.text("toUid");
            if (s.user(to) == null) {
                return Reply.fail("用户不存在");
            }
            if (to.equals(uid)) {
                return Reply.fail("不能拉黑自己");
            }
            boolean on = toggle(a.blacks, uid, to);
            if (on) {
                Store.set(s.follows, uid).remove(to);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", to);
            data.addProperty("status", on);
            return Reply.ok(data);
        });

        // ---- comments

        // getCommentList(uid, tid, orderType, pageIndex, pageSize) -> PageResponse<NewsComment>: the top-level
        // comments of content tid (orderType "0": most liked first, else newest first), each with its first three
        // replies; commentCount is the content's comment count
        r.get("/api/comment/getCommentList", Access.TOKEN_IF_SENT, req -> {
            String contentId = req.text("tid");
            JsonObject n = s.newsItem(contentId);
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            List<Comment> list = new ArrayList<>();
            for (Comment c : a.comments) {
                if (c.contentId.equals(contentId) && c.root == 0) {
                    list.add(c);
                }
            }
            sortComments(list, req.text("orderType"), true);
            String viewer = req.viewer();
            JsonObject page = Reply.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    c -> a.commentBean(c, viewer, true, false));
            page.addProperty("commentCount", Store.num(n, "commentCount"));
            return Reply.ok(page);
        });

        // getReplyListByReplyId(uid, tid, replyId, orderType, pageIndex, pageSize) -> PageResponse<NewsComment>:
        // the replies under comment replyId (its whole thread for a top-level comment, else the direct replies),
        // oldest first (orderType "0": most liked first); a reply to a reply carries the comment it answers
        r.get("/api/comment/getReplyListByReplyId", Access.TOKEN_IF_SENT, req -> {
            Comment parent = a.comment(req.intParam("replyId", 0));
            if (parent == null) {
                return Reply.fail("评论不存在");
            }
            List<Comment> list = new ArrayList<>();
            for (Comment c : a.comments) {
                if (parent.root == 0 ? c.root == parent.pid : c.replyTo == parent.pid) {
                    list.add(c);
                }
            }
            sortComments(list, req.text("orderType"), false);
            String viewer = req.viewer();
            JsonObject page = Reply.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    c -> a.commentBean(c, viewer, false, false));
            page.addProperty("commentCount", list.size());
            return Reply.ok(page);
        });

        // createComment(uid, fid, tid, posttid, replyId, source, title, message) -> CreateCommentBean: a comment on
        // content tid, or with posttid the reply to that comment
        r.post("/api/comment/create", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            String message = req.text("message");
            if (message.isEmpty()) {
                return Reply.fail("评论内容不能为空");
            }
            int replyTo = req.intParam("posttid", 0);
            Comment target = replyTo == 0 ? null : a.comment(replyTo);
            if (replyTo != 0 && target == null) {
                return Reply.fail("回复的评论不存在");
            }
            String contentId = target != null ? target.contentId : req.text("tid");
            JsonObject n = s.newsItem(contentId);
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            if (Store.set(a.blacks, Store.str(n, "authorId")).contains(uid)) {
                return Reply.fail("作者已将你拉黑，无法评论");
            }
            Comment c = new Comment(a.nextPid++, contentId, uid, message, now(), replyTo, rootOf(target));
            a.comments.add(c);
            n.addProperty("commentCount", Store.num(n, "commentCount") + 1);
            JsonObject bean = new JsonObject();
            bean.addProperty("contentId", Store.num(n, "id"));
            bean.addProperty("commentCount", Store.num(n, "commentCount"));
            return Reply.ok(bean);
        });

        // updateCommentDigg(uid, pid, diggType): likes the comment, or takes the like back
        r.post("/api/comment/updateCommentDigg", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            Comment c = a.comment(req.intParam("pid", 0));
            if (c == null) {
                return Reply.fail("评论不存在");
            }
            boolean on = c.diggers.add(uid);
            if (!on) {
                c.diggers.remove(uid);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", String.valueOf(c.pid));
            data.addProperty("status", on);
            data.addProperty("diggCount", c.diggers.size());
            return Reply.ok(data);
        });

        // managerCommentDelete(uid, commentIds): deletes the comments (comma separated) that the user wrote or that
        // are on the user's contents, with the replies under them
        r.delete("/api/writingcenter/deleteComment", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            int removed = 0;
            for (String id : req.text("commentIds").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                Comment c = a.comment(Integer.parseInt(id.trim()));
                if (c == null) {
                    continue;
                }
                JsonObject n = s.newsItem(c.contentId);
                if (!uid.equals(c.authorId) && !uid.equals(Store.str(n, "authorId"))) {
                    return Reply.fail("无权删除该评论");
                }
                int count = a.removeWithReplies(c);
                removed += count;
                if (n != null) {
                    n.addProperty("commentCount", Math.max(0, Store.num(n, "commentCount") - count));
                }
            }
            if (removed == 0) {
                return Reply.fail("评论不存在");
            }
            return Reply.ok(null);
        });

        // getCommentList(uid, title, pageIndex, pageSize) (writing center) -> PageResponse<NewsComment>: the
        // comments others left on the user's contents, newest first; title filters by content title or text
        r.get("/api/writingcenter/getCommentList", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            String word = req.text("title");
            List<Comment> list = new ArrayList<>();
            for (Comment c : a.comments) {
                JsonObject n = s.newsItem(c.contentId);
                if (n == null || uid.equals(c.authorId) || !uid.equals(Store.str(n, "authorId"))) {
                    continue;
                }
                if (word.isEmpty() || c.message.contains(word) || Store.str(n, "title").contains(word)) {
                    list.add(c);
                }
            }
            sortComments(list, "1", true);
            return Reply.ok(Reply.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    c -> a.commentBean(c, uid, false, true)));
        });

        // ---- reports and feedback

        // getReportList(newsType) -> List<NewsReportBean>: report reasons for the kind of thing reported (100: a
        // comment, 3: a video, anything else: contents and users)
        r.get("/api/report/getReportList", Access.TOKEN_IF_SENT,
                req -> Reply.ok(Reply.array(reasons(a.reportReasons, req.intParam("newsType", 0)))));

        // reportContent(uid, contentId, authorId, reportId, pId, reportContent): one report per user and target
        r.post("/api/report/reportContent", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            if (Store.byKey(a.reportReasons, "id", req.text("reportId")) == null) {
                return Reply.fail("请选择举报原因");
            }
            for (Report old : a.reports) {
                if (old.uid.equals(uid) && old.contentId.equals(req.text("contentId"))
                        && old.authorId.equals(req.text("authorId")) && old.parentId.equals(req.text("pId"))) {
                    return Reply.fail("您已经举报过了");
                }
            }
            a.reports.add(new Report(uid, req.text("contentId"), req.text("authorId"), req.text("reportId"),
                    req.text("pId"), req.text("reportContent"), "", now()));
            return Reply.ok(null);
        });

        // getFeedbackList(newsType) -> List<NewsReportBean>: "not interested" reasons
        r.get("/api/report/getFeedbackList", Access.TOKEN_IF_SENT,
                req -> Reply.ok(Reply.array(reasons(a.feedbackReasons, req.intParam("newsType", 0)))));

        // feedbackContent(uid, contentId, reportId, pId, reportContent, reportImage)
        r.post("/api/report/feedbackContent", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            if (Store.byKey(a.feedbackReasons, "id", req.text("reportId")) == null) {
                return Reply.fail("请选择反馈原因");
            }
            a.feedbacks.add(new Report(uid, req.text("contentId"), "", req.text("reportId"), req.text("pId"),
                    req.text("reportContent"), req.text("reportImage"), now()));
            return Reply.ok(null);
        });

        // ---- danmaku

        // getDanmakuList(uid, contentId) -> PageResponse<DanmuBean>: the video's danmaku by position
        r.get("/api/Danmaku/getDanmakuList", Access.TOKEN_IF_SENT, req -> {
            String contentId = req.text("contentId");
            if (s.newsItem(contentId) == null) {
                return Reply.fail("内容不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : a.danmaku) {
                if (contentId.equals(Store.str(d, "contentId"))) {
                    list.add(d);
                }
            }
            list.sort(Comparator.comparingInt(d -> Store.num(d, "position")));
            return Reply.ok(Reply.page(list, 1, Math.max(1, list.size()), ArticleRoutes::danmu));
        });

        // createDanmu(uid, contentId, message, size, color, position) -> DanmuBean
        r.post("/api/Danmaku/create", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            if (s.newsItem(req.text("contentId")) == null) {
                return Reply.fail("内容不存在");
            }
            if (req.text("message").isEmpty()) {
                return Reply.fail("弹幕内容不能为空");
            }
            JsonObject d = new JsonObject();
            d.addProperty("contentId", req.text("contentId"));
            d.addProperty("message", req.text("message"));
            d.addProperty("position", req.intParam("position", 0));
            d.addProperty("uid", uid);
            a.danmaku.add(d);
            return Reply.ok(danmu(d));
        });

        // ---- authors

        // getAuthorDetail(uid, authorid) -> AuthorInfo: counts, the viewer's follow and block flags, share info
        r.get("/api/user/getHomePage", Access.TOKEN_IF_SENT, req -> {
            JsonObject u = s.user(req.text("authorid"));
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            return Reply.ok(a.authorInfo(u, req.viewer()));
        });

        // getAuthorNewsList(uid, authorId, newsType, pageIndex, pagesSize) -> PageResponse<NewsBean>: the author's
        // contents, pinned ones (marked "userTop" by CircleRoutes' updateUserTop) first, marked top, then the
        // newest; newsType 0 all, 3 videos (3 and 4), 8 questions and answers, else that type
        r.get("/api/content/getWorksList", Access.TOKEN_IF_SENT, req -> {
            String author = req.text("authorId");
            if (s.user(author) == null) {
                return Reply.fail("用户不存在");
            }
            int type = req.intParam("newsType", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (author.equals(Store.str(n, "authorId")) && worksTypeMatches(type, Store.num(n, "newsType"))) {
                    items.add(n);
                }
            }
            items.sort(Comparator.comparing((JsonObject n) -> !Store.bool(n, "userTop"))
                    .thenComparing(HomeRoutes::newestFirst));
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pagesSize", 20), n -> {
                JsonObject bean = Beans.news(s, n, req.viewer());
                bean.addProperty("top", Store.bool(n, "userTop"));
                return bean;
            }));
        });

        // userBgOption -> AuthorBgBean (raw, no envelope): one group of preset backgrounds
        r.get("/app/json/userpage_bg_option.json", Access.OPEN, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : a.backgrounds) {
                JsonObject item = new JsonObject();
                item.addProperty("img", s.url(Store.str(b, "img")));
                item.addProperty("thumbnail", s.url(Store.str(b, "thumbnail")));
                list.add(item);
            }
            JsonObject group = new JsonObject();
            group.add("list", list);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject bean = new JsonObject();
            bean.add("list", groups);
            return Reply.raw(200, bean);
        });

        // updateBackground(uid, backgroundPath): the user's page background (an address)
        r.put("/api/user/updateBackground", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            String path = req.text("backgroundPath");
            if (path.isEmpty()) {
                return Reply.fail("请选择背景图");
            }
            s.user(uid).addProperty("background", path);
            return Reply.ok(null);
        });

        // updateUserInfo(uid, type, value): type "0" (or "avatarurl") the avatar address, "1" (or "nickname") the
        // nickname (1 to 16 characters, not taken), "2" (or "summary") the introduction (up to 60 characters)
        r.put("/api/user/update", Access.TOKEN_IF_SENT, req -> {
            String uid = req.viewer();
            Reply denied = a.checkActor(req, uid);
            if (denied != null) {
                return denied;
            }
            JsonObject u = s.user(uid);
            String value = req.text("value");
            switch (req.text("type")) {
                case "0":
                case "avatarurl":
                    if (value.isEmpty()) {
                        return Reply.fail("请选择头像");
                    }
                    u.addProperty("avatarurl", value);
                    break;
                case "1":
                case "nickname":
                    if (value.isEmpty() || value.length() > 16) {
                        return Reply.fail("昵称长度为1-16个字符");
                    }
                    for (JsonObject other : s.users) {
                        if (other != u && value.equals(Store.str(other, "nickname"))) {
                            return Reply.fail("昵称已被使用");
                        }
                    }
                    u.addProperty("nickname", value);
                    break;
                case "2":
                case "summary":
                    if (value.length() > 60) {
                        return Reply.fail("简介不能超过60个字");
                    }
                    u.addProperty("summary", value);
                    break;
                default:
                    return Reply.fail("不支持修改该资料");
            }
            return Reply.ok(null);
        });
    }

    // ---- helpers

    private Reply detail(Request req) {
        JsonObject n = s.newsItem(req.text("id"));
        if (n == null) {
            return Reply.fail("内容不存在");
        }
        JsonObject b = Beans.news(s, n, req.viewer());
        if (Store.num(n, "newsType") == 1 && !Store.str(n, "brandId").isEmpty()) {
            b.add("storyInfo", CarRoutes.story(n, brandFacts));
        }
        return Reply.ok(b);
    }

    /** Null when the request may act for uid (a known user; the token, when sent, is that user's), else the
     * answer to send. */
    private Reply checkActor(Request req, String uid) {
        if (uid == null || s.user(uid) == null) {
            return Reply.fail("请先登录");
        }
        if (req.tokenUid != null && !req.tokenUid.equals(uid)) {
            return Reply.fail("无权操作");
        }
        return null;
    }

    Comment comment(int pid) {
        for (Comment c : comments) {
            if (c.pid == pid) {
                return c;
            }
        }
        return null;
    }

    private static int rootOf(Comment target) {
        if (target == null) {
            return 0;
        }
        return target.root == 0 ? target.pid : target.root;
    }

    /** Removes the comment and every comment answering it (directly or not); answers how many went. */
    private int removeWithReplies(Comment c) {
        Set<Integer> gone = new LinkedHashSet<>();
        gone.add(c.pid);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Comment other : comments) {
                if (!gone.contains(other.pid) && gone.contains(other.replyTo)) {
                    gone.add(other.pid);
                    grew = true;
                }
            }
        }
        comments.removeIf(other -> gone.contains(other.pid));
        return gone.size();
    }

    private static void sortComments(List<Comment> list, String orderType, boolean newestFirst) {
        Comparator<Comment> byTime = Comparator.comparing(c -> c.time);
        if (newestFirst) {
            byTime = byTime.reversed();
        }
        if ("0".equals(orderType)) {
            list.sort(Comparator.comparingInt((Comment c) -> -c.diggers.size()).thenComparing(byTime));
        } else {
            list.sort(byTime.thenComparingInt(c -> newestFirst ? -c.pid : c.pid));
        }
    }

    /** NewsComment. withReplies adds the first three replies of a top-level comment; withContent the content. */
    private JsonObject commentBean(Comment c, String viewer, boolean withReplies, boolean withContent) {
        JsonObject n = s.newsItem(c.contentId);
        JsonObject content = Beans.news(s, n, viewer);
        JsonObject author = s.user(c.authorId);
        JsonObject b = new JsonObject();
        b.addProperty("pid", c.pid);
        b.addProperty("contentid", Store.num(n, "id"));
        b.addProperty("tid", Store.num(n, "id"));
        b.addProperty("fid", Store.num(content, "fId"));
        b.addProperty("parentid", c.replyTo);
        b.addProperty("replyId", c.root);
        b.addProperty("newsType", Store.num(n, "newsType"));
        b.addProperty("title", Store.str(content, "title"));
        b.addProperty("contenttitle", Store.str(content, "title"));
        b.addProperty("cover", Store.str(content, "coverUrl"));
        b.addProperty("message", c.message);
        b.addProperty("postdatetime", c.time);
        b.addProperty("authorId", c.authorId);
        b.addProperty("authorName", Store.str(author, "nickname"));
        b.addProperty("avatarUrl", s.url(Store.str(author, "avatarurl")));
        List<Comment> replies = new ArrayList<>();
        for (Comment other : comments) {
            if (c.root == 0 ? other.root == c.pid : other.replyTo == c.pid) {
                replies.add(other);
            }
        }
        b.addProperty("commentCount", replies.size());
        b.addProperty("digg", c.diggers.size());
        b.addProperty("isDigg", viewer != null && c.diggers.contains(viewer));
        b.addProperty("author", c.authorId.equals(Store.str(n, "authorId")));
        b.addProperty("commentAuthor", c.authorId.equals(viewer));
        if (c.replyTo != 0 && c.replyTo != c.root) {
            Comment target = comment(c.replyTo);
            if (target != null) {
                JsonObject quoted = new JsonObject();
                quoted.addProperty("pid", target.pid);
                quoted.addProperty("message", target.message);
                quoted.addProperty("authorId", target.authorId);
                quoted.addProperty("authorName", Store.str(s.user(target.authorId), "nickname"));
                quoted.addProperty("postdatetime", target.time);
                b.add("commentInfo", quoted);
            }
        }
        if (withReplies && c.root == 0) {
            sortComments(replies, "1", false);
            b.add("replyList", Reply.page(replies, 1, 3, other -> {
                JsonObject rb = new JsonObject();
                rb.addProperty("pid", other.pid);
                rb.addProperty("message", other.message);
                rb.addProperty("authorId", other.authorId);
                rb.addProperty("authorName", Store.str(s.user(other.authorId), "nickname"));
                rb.addProperty("postdatetime", other.time);
                return rb;
            }));
        }
        if (withContent) {
            b.add("contentInfo", content);
        }
        return b;
    }

    private JsonObject relativeSeries(JsonObject sr, String viewer) {
        double[] range = Beans.priceRange(sr);
        JsonObject b = new JsonObject();
        b.addProperty("seriesId", Store.str(sr, "series_id"));
        b.addProperty("seriesName", Store.str(sr, "series_name"));
        b.addProperty("seriesImg", s.url(Store.str(sr, "img")));
        b.addProperty("brandId", Store.str(sr, "brand_id"));
        b.addProperty("seriesGroupId", Store.str(sr, "series_group_id"));
        b.addProperty("levelName", Store.str(sr, "level"));
        b.addProperty("minPrice", Beans.wan(range[0]));
        b.addProperty("maxPrice", Beans.wan(range[1]));
        b.addProperty("stopSale", Store.str(sr, "stop_sale"));
        b.addProperty("follow", followed("1", viewer).contains(Store.str(sr, "series_id")));
        return b;
    }

    private JsonObject authorInfo(JsonObject u, String viewer) {
        String uid = Store.str(u, "uid");
        int likes = 0;
        int works = 0;
        for (JsonObject n : s.news) {
            if (uid.equals(Store.str(n, "authorId"))) {
                works++;
                likes += Store.num(n, "likeCount");
            }
        }
        String nickname = Store.str(u, "nickname");
        JsonObject b = new JsonObject();
        b.addProperty("authorId", uid);
        b.addProperty("nickname", nickname);
        b.addProperty("avatarurl", s.url(Store.str(u, "avatarurl")));
        b.addProperty("background", s.url(Store.str(u, "background")));
        b.addProperty("summary", Store.str(u, "summary"));
        b.addProperty("fansCount", QaRoutes.fans(s, uid));
        b.addProperty("followCount", Store.set(s.follows, uid).size());
        b.addProperty("likeCount", likes);
        b.addProperty("publishCount", works);
        b.addProperty("follow", Store.set(s.follows, viewer).contains(uid));
        b.addProperty("black", Store.set(blacks, viewer).contains(uid));
        JsonObject share = Beans.share(s.url("/share/author/" + uid), nickname + "的主页",
                Store.str(u, "summary"), s.url(Store.str(u, "avatarurl")));
        for (Map.Entry<String, JsonElement> e : share.entrySet()) {
            if (!"shareTo".equals(e.getKey())) {
                b.add(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    /** Whether a content of type contentType belongs to the tab newsType of the works, history or collection
     * lists: 0 all, 3 videos (3 and 4), 8 questions and answers (8 and 9), else that type. */
    static boolean worksTypeMatches(int tab, int contentType) {
        switch (tab) {
            case 0:
                return true;
            case 3:
                return contentType == 3 || contentType == 4;
            case 8:
                return contentType == 8 || contentType == 9;
            default:
                return contentType == tab;
        }
    }

    /** The reasons whose scopes hold newsType; when none does, the general ones (scope 0). */
    private static List<JsonElement> reasons(List<JsonObject> all, int newsType) {
        List<JsonElement> out = new ArrayList<>();
        for (int scope : new int[]{newsType, 0}) {
            for (JsonObject reason : all) {
                for (JsonElement x : reason.getAsJsonArray("scopes")) {
                    if (x.getAsInt() == scope) {
                        JsonObject b = new JsonObject();
                        b.addProperty("id", Store.str(reason, "id"));
                        b.addProperty("reportTitle", Store.str(reason, "reportTitle"));
                        out.add(b);
                        break;
                    }
                }
            }
            if (!out.isEmpty()) {
                break;
            }
        }
        return out;
    }

    private static JsonObject danmu(JsonObject d) {
        JsonObject b = new JsonObject();
        b.addProperty("message", Store.str(d, "message"));
        b.addProperty("position", Store.num(d, "position"));
        return b;
    }

    /** FollowData for a like or collect of content n. */
    private static JsonObject followData(String id, boolean on, JsonObject n) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("status", on);
        data.addProperty("likeCount", Store.num(n, "likeCount"));
        data.addProperty("collectCount", Store.num(n, "collectCount"));
        return data;
    }

    /** Adds id to the user's set, or removes it when present; answers whether it is in the set now. */
    private static boolean toggle(Map<String, Set<String>> relation, String uid, String id) {
        Set<String> set = relation.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (set.remove(id)) {
            return false;
        }
        set.add(id);
        return true;
    }

    /** The server's time as the app's records show it: yyyy/MM/dd HH:mm:ss. */
    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
