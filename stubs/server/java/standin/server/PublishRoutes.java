/* Stand-in for the app's backend (the real one can't be had): the endpoints of publishing (IPublishArticleApi: new
 * ids, channels, the add* calls, re-editing, upload tokens, the car-shoot posts), the creative center (author data,
 * the author's works by type and status, drafts, deleting) and the real-name check (ocrIdcard, getIdcardResult).
 * A published post (status 5) goes into the store's news list in the seed's news shape, so it comes back in the
 * feeds and in the creative center; any other status keeps it as a draft, apart from the feeds; works under review
 * or rejected (seed-publish.json) are kept apart too. Extra seed data comes from standin/server/seed-publish.json. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.Router.Access;

final class PublishRoutes {

    static final String SEED = "standin/server/seed-publish.json";
    private static final Pattern LINK = Pattern.compile("<a[^>]*href=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** What this area keeps besides the store: drafts, works under review, issued ids, labels, ID cards. */
    private static final class State {
        /** Drafts (any status but 5), in the news record shape with "status". */
        final List<JsonObject> drafts = new ArrayList<>();
        /** Works under review (101), being transcoded (103) or rejected (105, "reject"): not in the feeds. */
        final List<JsonObject> reviews = new ArrayList<>();
        /** Ids handed out by getArticleNewId and not used yet. */
        final Set<String> issued = new HashSet<>();
        /** channel id -> the labels offered with it. */
        final Map<String, List<String>> labels = new LinkedHashMap<>();
        /** uid -> {realName, idNumber} of the users who passed the real-name check. */
        final Map<String, JsonObject> idCards = new HashMap<>();
        /** Car-shoot posts (CarShootBean records with "uid"). */
        final List<JsonObject> shoots = new ArrayList<>();
        JsonObject seed;
        int lastId;
    }

    private PublishRoutes() {
    }

    static void register(Router r, Store s) {
        State st = loadSeed();

        // getArticleNewId(sendTime) -> String: an id for a new work, above every id in use
        r.get("/api/publish/getArticleNewId", Access.TOKEN_IF_SENT, req -> {
            String id = String.valueOf(nextId(s, st));
            st.issued.add(id);
            return Reply.ok(new JsonPrimitive(id));
        });

        // selectChannel(userId) -> List<ChannelPublishBean>: the channels one can publish into, with their labels
        r.get("/api/publish/selectChannel", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> channels = new ArrayList<>();
            for (JsonObject c : s.channels) {
                if ("channel".equals(Store.str(c, "channelType"))) {
                    channels.add(c);
                }
            }
            channels.sort(Comparator.comparingInt(c -> Store.num(c, "sort")));
            JsonArray out = new JsonArray();
            for (JsonObject c : channels) {
                JsonObject b = new JsonObject();
                b.addProperty("channelId", Store.str(c, "id"));
                b.addProperty("channelName", Store.str(c, "name"));
                JsonArray labels = new JsonArray();
                List<String> names = st.labels.get(Store.str(c, "id"));
                for (String name : names == null ? new ArrayList<String>() : names) {
                    JsonObject l = new JsonObject();
                    l.addProperty("labelName", name);
                    labels.add(l);
                }
                b.add("labelList", labels);
                out.add(b);
            }
            return Reply.ok(out);
        });

        // the add* calls (form fields as IPublishArticleApi names them) -> data: the work's id
        r.post("/api/publish/addDynamic", Access.TOKEN, req -> publish(s, st, req, 2));
        r.post("/api/publish/addPicture", Access.TOKEN, req -> publish(s, st, req, 7));
        r.post("/api/publish/addNews", Access.TOKEN, req -> publish(s, st, req, 1));
        r.post("/api/publish/addQuestion", Access.TOKEN, req -> publish(s, st, req, 8));
        r.post("/api/publish/addAnswer", Access.TOKEN, req -> publish(s, st, req, 9));
        r.post("/api/publish/addVideo", Access.TOKEN, req -> publish(s, st, req, 3));
        r.post("/api/publish/addVideo1", Access.TOKEN, req -> publish(s, st, req, 4));

        // addTopic(images = cover, title, content = description, userId, sessionId) -> data: the new topic's id
        r.post("/api/publish/addTopic", Access.TOKEN, req -> {
            if (actor(req) == null) {
                return Reply.fail("用户信息不符");
            }
            String title = req.text("title");
            if (title.isEmpty()) {
                return Reply.fail("请输入话题");
            }
            if (req.text("content").isEmpty()) {
                return Reply.fail("请输入话题描述");
            }
            if (req.text("images").isEmpty()) {
                return Reply.fail("请选择话题封面");
            }
            title = title.startsWith("#") ? title : "#" + title;
            if (Store.byKey(s.topics, "title", title) != null) {
                return Reply.fail("话题已存在");
            }
            int id = 0;
            for (JsonObject t : s.topics) {
                id = Math.max(id, Store.num(t, "id"));
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("id", String.valueOf(id + 1));
            topic.addProperty("title", title);
            topic.addProperty("cover", req.text("images"));
            topic.addProperty("desc", req.text("content"));
            topic.addProperty("ownerId", req.tokenUid);
            s.topics.add(topic);
            return Reply.ok(new JsonPrimitive(String.valueOf(id + 1)));
        });

        // getContentInfo(channelId = the asking uid, id) -> NewsEditBean of one of the asker's works
        r.get("/api/publish/getContentInfo", Access.TOKEN, req -> {
            JsonObject n = find(s, st, req.text("id"));
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            if (!req.tokenUid.equals(Store.str(n, "authorId"))) {
                return Reply.fail("无权编辑该内容");
            }
            return Reply.ok(editBean(s, n));
        });

        // getQiNiuYunToken(fileName, fileType 0 image / 1 other, userId) -> UploadTokenBean {filename, token}
        r.get("/api/upload/getQiNiuYunToken", Access.TOKEN_IF_SENT, req -> {
            String name = req.text("fileName");
            if (name.isEmpty() || name.contains("/")) {
                return Reply.fail("文件名有误");
            }
            JsonObject b = new JsonObject();
            b.addProperty("filename", (req.intParam("fileType", 0) == 0 ? "image/" : "video/") + name);
            // The token here is random hex and not an upload token signed with a Qiniu account
            // key, so Qiniu's own upload service would refuse it; the real backend has to hand out
            // a signed token for the app's uploads to go through.
            b.addProperty("token", s.randomHex(16));
            return Reply.ok(b);
        });

        // ---- the creative center

        // getAuthorData(uid) -> AuthorDataBean: totals over the author's published works and fans; the "昨日"
        // figures count the works published yesterday (server's clock)
        r.get("/api/writingcenter/getAuthorData", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            if (s.user(uid) == null) {
                return Reply.fail("用户不存在");
            }
            String yesterday = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
            int works = 0;
            int browse = 0;
            int like = 0;
            int browseYesterday = 0;
            int likeYesterday = 0;
            for (JsonObject n : s.news) {
                if (uid.equals(Store.str(n, "authorId"))) {
                    works++;
                    browse += Store.num(n, "browseCount");
                    like += Store.num(n, "likeCount");
                    if (Store.str(n, "publishTime").startsWith(yesterday)) {
                        browseYesterday += Store.num(n, "browseCount");
                        likeYesterday += Store.num(n, "likeCount");
                    }
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("publishCount", String.valueOf(works));
            b.addProperty("totalBrowseCount", String.valueOf(browse));
            b.addProperty("totalFansCount", String.valueOf(QaRoutes.fans(s, uid)));
            b.addProperty("totalLikeCount", String.valueOf(like));
            b.addProperty("browseCount", String.valueOf(browseYesterday));
            b.addProperty("fansCount", "0");
            b.addProperty("likeCount", String.valueOf(likeYesterday));
            return Reply.ok(b);
        });

        // managerNewsList(uid, newsType, status, title, pageIndex, pageSize) -> PageResponse<NewsManageBean>:
        // newsType "0" any ("3" takes short videos too); status "0" any, "5" published, "101" under review,
        // "105" rejected; title: a word of the title or text. Newest first.
        r.get("/api/writingcenter/getWritingCenterList", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            String status = req.text("status");
            List<String> words = QaRoutes.words(req.text("title"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (mine(n, uid, req) && (status.isEmpty() || "0".equals(status) || "5".equals(status))
                        && QaRoutes.matches(words, QaRoutes.contentText(s, n))) {
                    items.add(n);
                }
            }
            for (JsonObject n : st.reviews) {
                if (mine(n, uid, req) && (status.isEmpty() || "0".equals(status)
                        || status.equals(Store.str(n, "status")))
                        && QaRoutes.matches(words, QaRoutes.contentText(s, n))) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> manageBean(s, n)));
        });

        // managerNewsDraftList(uid, newsType, pageIndex, pageSize) -> PageResponse<NewsManageBean>: the drafts
        r.get("/api/writingcenter/getDraftList", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : st.drafts) {
                if (mine(n, uid, req)) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> manageBean(s, n)));
        });

        // managerNewsDelete(uid, contentId): deletes one of the user's published or reviewed works
        r.delete("/api/writingcenter/deleteContent", Access.TOKEN, req -> {
            String uid = actor(req);
            if (uid == null) {
                return Reply.fail("用户信息不符");
            }
            String id = req.text("contentId");
            JsonObject n = Store.byKey(s.news, "id", id);
            List<JsonObject> from = s.news;
            if (n == null) {
                n = Store.byKey(st.reviews, "id", id);
                from = st.reviews;
            }
            if (n == null) {
                return Reply.fail("内容不存在");
            }
            if (!uid.equals(Store.str(n, "authorId"))) {
                return Reply.fail("无权删除该内容");
            }
            from.remove(n);
            for (Set<String> liked : s.likes.values()) {
                liked.remove(id);
            }
            for (Set<String> collected : s.collects.values()) {
                collected.remove(id);
            }
            return Reply.ok(new JsonPrimitive(id));
        });

        // managerNewsDraftDelete(uid, contentIds joined with "|" or ","): deletes the user's drafts
        r.delete("/api/writingcenter/deleteDraftContent", Access.TOKEN, req -> {
            String uid = actor(req);
            if (uid == null) {
                return Reply.fail("用户信息不符");
            }
            List<JsonObject> gone = new ArrayList<>();
            for (String id : req.text("contentIds").split("[|,]")) {
                JsonObject n = Store.byKey(st.drafts, "id", id.trim());
                if (n == null || !uid.equals(Store.str(n, "authorId"))) {
                    return Reply.fail("草稿不存在");
                }
                gone.add(n);
            }
            st.drafts.removeAll(gone);
            return Reply.ok(new JsonPrimitive(gone.size()));
        });

        // ---- the real-name check

        // ocrIdCard(multipart: realName, idNumber, front and back photos of the ID card; uid): checks the name,
        // the number (length, birth date, check digit) and that both photos came; then the user is verified
        r.post("/api/user/ocrIdcard", Access.TOKEN, req -> {
            String uid = actor(req);
            JsonObject user = uid == null ? null : s.user(uid);
            if (user == null) {
                return Reply.fail("用户信息不符");
            }
            String name = req.text("realName");
            String number = req.text("idNumber").toUpperCase(Locale.ROOT);
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                return Reply.fail("请输入真实姓名");
            }
            if (!validIdNumber(number)) {
                return Reply.fail("身份证号码有误");
            }
            Request.Part front = req.files.get("front");
            Request.Part back = req.files.get("back");
            if (front == null || back == null || front.bytes.length == 0 || back.bytes.length == 0) {
                return Reply.fail("请上传身份证正反面照片");
            }
            for (Map.Entry<String, JsonObject> e : st.idCards.entrySet()) {
                if (!e.getKey().equals(uid) && number.equals(Store.str(e.getValue(), "idNumber"))) {
                    return Reply.fail("该身份证已被其他账号认证");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("realName", name);
            card.addProperty("idNumber", number);
            st.idCards.put(uid, card);
            user.addProperty("auth", true);
            return Reply.ok(maskedCard(card));
        });

        // getIdcardResult(uid) -> AuthIndentityBean: success for a verified user, else the reason
        r.post("/api/user/getIdcardResult", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = s.user(req.text("uid"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!Store.bool(user, "auth")) {
                return Reply.fail("未完成实名认证");
            }
            JsonObject card = st.idCards.get(Store.str(user, "uid"));
            JsonObject b = card == null ? new JsonObject() : maskedCard(card);
            b.addProperty("auth", true);
            return Reply.ok(b);
        });

        registerCarShoot(r, s, st);
    }

    // ---- publishing

    /** One add* call: makes or updates the work new_id / edit_id, as a published work (status 5) or a draft. */
    private static Reply publish(Store s, State st, Request req, int newsType) {
        String uid = actor(req);
        if (uid == null || s.user(uid) == null) {
            return Reply.fail("用户信息不符");
        }
        boolean post = req.intParam("status", 5) == 5;
        String editId = req.text("edit_id");
        String newId = req.text("new_id");
        String id = editId.isEmpty() ? newId : editId;
        if (id.isEmpty()) {
            return Reply.fail("缺少文章ID");
        }
        JsonObject n = find(s, st, id);
        if (n == null && (!editId.isEmpty() || !st.issued.contains(id))) {
            return Reply.fail(editId.isEmpty() ? "文章ID无效，请重新进入编辑" : "内容不存在");
        }
        if (n != null && !uid.equals(Store.str(n, "authorId"))) {
            return Reply.fail("无权编辑该内容");
        }
        String content = req.text("content");
        String text = plain(content);
        String channel = req.text("channelId");
        String questionId = req.text("questionId");
        JsonObject question = null;
        if (newsType == 9) {
            question = Store.byKey(s.news, "id", questionId.isEmpty() && n != null
                    ? Store.str(n, "parentId") : questionId);
            if (question == null || Store.num(question, "newsType") != 8) {
                return Reply.fail("问题不存在");
            }
        }
        if (post) {
            if (text.isEmpty() && req.text("title").isEmpty() && !content.contains("<img")) {
                return Reply.fail("请完善您的创作内容");
            }
            if (newsType != 9 && channel.isEmpty()) {
                return Reply.fail("请选择频道");
            }
            if ((newsType == 3 || newsType == 4) && req.text("video").isEmpty()) {
                return Reply.fail("请上传视频");
            }
        }
        boolean fresh = n == null;
        if (fresh) {
            n = new JsonObject();
            n.addProperty("id", Integer.parseInt(id));
            n.addProperty("authorId", uid);
            for (String count : new String[]{"browseCount", "likeCount", "commentCount", "shareCount",
                    "collectCount"}) {
                n.addProperty(count, 0);
            }
        }
        st.issued.remove(id);
        n.addProperty("newsType", newsType);
        n.addProperty("title", newsType == 2 || newsType == 7 ? cut(text, 50)
                : newsType == 9 ? Store.str(question, "title") : req.text("title"));
        n.addProperty("desc", cut(text, 100));
        n.addProperty("content", content);
        n.add("channels", strings(channel.isEmpty() ? new ArrayList<String>() : Arrays.asList(channel)));
        n.add("label", strings(split(req.text("po_label"))));
        n.add("circles", strings(split(req.text("community"))));
        n.addProperty("location", req.text("location"));
        if (question != null) {
            n.addProperty("parentId", Store.str(question, "id"));
        }
        List<String> topics = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
        JsonArray videos = new JsonArray();
        if (newsType == 3 || newsType == 4) {
            topics.addAll(split(req.text("topic")));
            pictures.addAll(split(req.text("thumb")));
            if (!req.text("video").isEmpty()) {
                JsonObject v = new JsonObject();
                v.addProperty("path", req.text("video"));
                v.addProperty("duration", req.text("duration"));
                v.addProperty("quality", 2);
                videos.add(v);
            }
            n.addProperty("width", req.intParam("width", 0));
            n.addProperty("height", req.intParam("height", 0));
        } else {
            Matcher m = LINK.matcher(content);
            while (m.find()) {
                if (Store.byKey(s.topics, "id", m.group(1)) != null && !topics.contains(m.group(1))) {
                    topics.add(m.group(1));
                }
            }
            pictures.addAll(split(newsType == 1 ? req.text("popic") : req.text("all_pics")));
            if (pictures.isEmpty()) {
                pictures.addAll(split(req.text("cover_pic")));
            }
            Matcher img = IMG.matcher(content);
            while (img.find()) {
                if (!pictures.contains(img.group(1))) {
                    pictures.add(img.group(1));
                }
            }
            String cover = req.text("cover_pic");
            if (newsType == 7 && pictures.remove(cover)) {
                pictures.add(0, cover);
            }
        }
        n.add("topics", strings(topics));
        JsonArray images = new JsonArray();
        for (String p : pictures) {
            JsonObject img = new JsonObject();
            img.addProperty("path", p);
            img.addProperty("width", req.intParam("width", 0));
            img.addProperty("height", req.intParam("height", 0));
            images.add(img);
        }
        n.add("images", images);
        n.add("videos", videos);
        String now = ArticleRoutes.now();
        boolean wasPublished = s.news.contains(n);
        s.news.remove(n);
        st.drafts.remove(n);
        st.reviews.remove(n);
        if (post) {
            n.remove("status");
            n.remove("reject");
            if (!wasPublished) {
                n.addProperty("publishTime", now);
            }
            s.news.add(0, n);
        } else {
            n.addProperty("status", String.valueOf(req.intParam("status", 0)));
            n.addProperty("publishTime", now);
            st.drafts.add(0, n);
        }
        return Reply.ok(new JsonPrimitive(id));
    }

    /** NewsEditBean of a work. */
    private static JsonObject editBean(Store s, JsonObject n) {
        int type = Store.num(n, "newsType");
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.str(n, "id"));
        b.addProperty("newsType", type);
        b.addProperty("title", Store.str(n, "title"));
        b.addProperty("content", Store.str(n, "content"));
        JsonArray covers = new JsonArray();
        for (JsonObject img : Store.objects(n, "images")) {
            covers.add(s.url(Store.str(img, "path")));
        }
        b.addProperty("cover", covers.size() == 0 ? "" : covers.get(0).getAsString());
        b.add("coverList", covers);
        List<String> channels = Store.strings(n, "channels");
        b.addProperty("columnId", channels.isEmpty() ? "" : channels.get(0));
        b.add("label", strings(Store.strings(n, "label")));
        b.addProperty("location", Store.str(n, "location"));
        List<JsonObject> videos = Store.objects(n, "videos");
        b.addProperty("videoUrl", videos.isEmpty() ? "" : s.url(Store.str(videos.get(0), "path")));
        JsonArray circles = new JsonArray();
        for (String id : Store.strings(n, "circles")) {
            JsonObject c = s.circle(id);
            if (c != null) {
                circles.add(idTitle(id, Store.str(c, "title")));
            }
        }
        b.add("communityInfo", circles);
        JsonArray topics = new JsonArray();
        for (String id : Store.strings(n, "topics")) {
            JsonObject t = Store.byKey(s.topics, "id", id);
            if (t != null) {
                topics.add(idTitle(id, Store.str(t, "title")));
            }
        }
        b.add("topicInfo", topics);
        JsonArray info = new JsonArray();
        for (JsonObject v : videos) {
            JsonObject i = new JsonObject();
            i.addProperty("duration", Store.decimal(v, "duration"));
            i.addProperty("width", Store.num(n, "width"));
            i.addProperty("height", Store.num(n, "height"));
            info.add(i);
        }
        b.add("videoInfo", info);
        return b;
    }

    /** NewsManageBean of a work (an answer shows its question's title). */
    private static JsonObject manageBean(Store s, JsonObject n) {
        int type = Store.num(n, "newsType");
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.num(n, "id"));
        b.addProperty("newsType", type);
        String title = Store.str(n, "title");
        if (type == 9 && title.isEmpty()) {
            title = Store.str(s.newsItem(Store.str(n, "parentId")), "title");
        }
        b.addProperty("title", title);
        b.addProperty("desc", Store.str(n, "desc"));
        List<String> covers = new ArrayList<>();
        for (JsonObject img : Store.objects(n, "images")) {
            covers.add(s.url(Store.str(img, "path")));
        }
        b.addProperty("cover", String.join("|", covers));
        List<JsonObject> videos = Store.objects(n, "videos");
        b.addProperty("duration", videos.isEmpty() ? "" : Store.str(videos.get(0), "duration"));
        b.addProperty("videoUrl", videos.isEmpty() ? "" : s.url(Store.str(videos.get(0), "path")));
        b.addProperty("publishdate", Store.str(n, "publishTime"));
        b.addProperty("status", s.news.contains(n) ? "5" : Store.str(n, "status"));
        b.addProperty("reject", Store.str(n, "reject"));
        return b;
    }

    // ---- the car-shoot posts (IPublishArticleApi; no screen of the app calls them)

    private static void registerCarShoot(Router r, Store s, State st) {
        // addShootCar(JSON {uid, series_id, title, img}) -> raw {"message":"ok","items":id}; the post waits for
        // review (state "2")
        r.post("/api/publish/addShootCar", Access.TOKEN, req -> {
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : null;
            String problem = shootProblem(s, req, body);
            if (problem != null) {
                return Reply.raw(200, shootAnswer(false, problem));
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(st.shoots.size() + 1));
            p.addProperty("uid", req.tokenUid);
            p.addProperty("create_time", ArticleRoutes.now());
            fillShoot(s, p, body);
            st.shoots.add(p);
            return Reply.raw(200, shootAnswer(true, Store.str(p, "id")));
        });

        // managerCarShootDetail(JSON {id, uid, series_id, title, img}) -> raw answer: edits the user's post
        r.post("/api/publish/managerCarShootDetail", Access.TOKEN, req -> {
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : null;
            String problem = shootProblem(s, req, body);
            JsonObject p = body == null ? null : Store.byKey(st.shoots, "id", Store.str(body, "id"));
            if (problem == null && (p == null || !req.tokenUid.equals(Store.str(p, "uid")))) {
                problem = "内容不存在";
            }
            if (problem != null) {
                return Reply.raw(200, shootAnswer(false, problem));
            }
            fillShoot(s, p, body);
            return Reply.raw(200, shootAnswer(true, Store.str(p, "id")));
        });

        // managerCarShootDetail(uid, sessionId, seriesId) -> items: the user's latest post of the series
        r.get("/api/publish/getCarShootDetail", Access.TOKEN_IF_SENT, req -> {
            for (int i = st.shoots.size() - 1; i >= 0; i--) {
                JsonObject p = st.shoots.get(i);
                if (req.text("uid").equals(Store.str(p, "uid")) && req.text("seriesId").equals(Store.str(p, "series_id"))) {
                    return Reply.ok(shootBean(p));
                }
            }
            return Reply.fail("内容不存在");
        });

        // managerCarShootList(uid, m, pageindex, pagesize, state) -> PageResponse<CarShootBean>
        r.get("/imgtitle/UserChexingContentList.aspx", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : st.shoots) {
                if (req.text("uid").equals(Store.str(p, "uid"))
                        && (req.text("state").isEmpty() || req.text("state").equals(Store.str(p, "state")))) {
                    items.add(0, p);
                }
            }
            return Reply.ok(Reply.page(items, req.intParam("pageindex", 1), req.intParam("pagesize", 20),
                    PublishRoutes::shootBean));
        });

        // managerCarShootDelete(JSON {uid, ids: "1,2"})
        r.post("/ImgTitle/userChexingContentDelete.aspx", Access.TOKEN, req -> {
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : null;
            List<JsonObject> gone = new ArrayList<>();
            for (String id : split(Store.str(body, "ids").replace(',', '|'))) {
                JsonObject p = Store.byKey(st.shoots, "id", id);
                if (p == null || !req.tokenUid.equals(Store.str(p, "uid"))) {
                    return Reply.fail("内容不存在");
                }
                gone.add(p);
            }
            st.shoots.removeAll(gone);
            return Reply.ok(new JsonPrimitive(gone.size()));
        });

        // getModelImg(model_id) -> [CarShootPictureBean]: the shooting angles of seed-publish.json with the
        // picture of the model's series
        r.get("/json/model_img/{model_id}.json", Access.OPEN, req -> {
            JsonObject[] found = CarRoutes.model(s, req.text("model_id"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            JsonArray out = new JsonArray();
            for (String angle : Store.strings(st.seed, "shootAngles")) {
                JsonObject p = new JsonObject();
                p.addProperty("name", angle);
                p.addProperty("path", s.url(Store.str(found[0], "img")));
                out.add(p);
            }
            return Reply.ok(out);
        });

        // getModelColor(model_id) -> [CarModelColorBean]: the colours of seed-publish.json for the model's brand
        r.get("/getModelColor.aspx", Access.OPEN, req -> {
            JsonObject[] found = CarRoutes.model(s, req.text("model_id"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            JsonObject colors = st.seed.getAsJsonObject("brandColors");
            JsonElement list = colors == null ? null : colors.get(Store.str(found[0], "brand_id"));
            return Reply.ok(list == null ? new JsonArray() : list.deepCopy());
        });

        // getExamplePicture -> [CarExamplePictureBean] of seed-publish.json
        r.get("/json/example_pczq.json", Access.OPEN, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : Store.objects(st.seed, "examplePictures")) {
                JsonObject b = new JsonObject();
                b.addProperty("title", Store.str(e, "title"));
                b.addProperty("img", s.url(Store.str(e, "img")));
                out.add(b);
            }
            return Reply.ok(out);
        });
    }

    private static String shootProblem(Store s, Request req, JsonObject body) {
        if (body == null) {
            return "参数有误";
        }
        if (!req.tokenUid.equals(Store.str(body, "uid"))) {
            return "用户信息不符";
        }
        if (Store.byKey(s.series, "series_id", Store.str(body, "series_id")) == null) {
            return "车系不存在";
        }
        if (Store.str(body, "img").isEmpty()) {
            return "请上传图片";
        }
        return null;
    }

    private static void fillShoot(Store s, JsonObject p, JsonObject body) {
        JsonObject series = Store.byKey(s.series, "series_id", Store.str(body, "series_id"));
        p.addProperty("series_id", Store.str(series, "series_id"));
        p.addProperty("series_name", Store.str(series, "series_name"));
        p.addProperty("title", Store.str(body, "title"));
        p.addProperty("img", Store.str(body, "img"));
        p.addProperty("state", "2");
    }

    private static JsonObject shootBean(JsonObject p) {
        JsonObject b = p.deepCopy();
        b.remove("uid");
        return b;
    }

    private static JsonObject shootAnswer(boolean ok, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", ok ? "ok" : "fail");
        o.addProperty(ok ? "items" : "messageStr", text);
        return o;
    }

    // ---- helpers

    /** The uid the request acts for: its token's, when the uid / userId it names (if any) is the same. */
    private static String actor(Request req) {
        String named = req.text("uid").isEmpty() ? req.text("userId") : req.text("uid");
        return named.isEmpty() || named.equals(req.tokenUid) ? req.tokenUid : null;
    }

    /** Whether the work is the user's and of the asked newsType ("0" or none: any; "3": videos, short ones too). */
    private static boolean mine(JsonObject n, String uid, Request req) {
        if (!uid.equals(Store.str(n, "authorId"))) {
            return false;
        }
        String type = req.text("newsType");
        int t = Store.num(n, "newsType");
        if (type.isEmpty() || "0".equals(type)) {
            return true;
        }
        return type.equals(String.valueOf(t)) || ("3".equals(type) && t == 4);
    }

    private static JsonObject find(Store s, State st, String id) {
        JsonObject n = Store.byKey(s.news, "id", id);
        if (n == null) {
            n = Store.byKey(st.drafts, "id", id);
        }
        return n != null ? n : Store.byKey(st.reviews, "id", id);
    }

    private static int nextId(Store s, State st) {
        int max = st.lastId;
        for (List<JsonObject> list : Arrays.asList(s.news, st.drafts, st.reviews)) {
            for (JsonObject n : list) {
                max = Math.max(max, Store.num(n, "id"));
            }
        }
        st.lastId = max + 1;
        return st.lastId;
    }

    /** The text of HTML: tags dropped, entities of the editor decoded, spaces trimmed. */
    static String plain(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</p>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    private static String cut(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max);
    }

    static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        for (String piece : joined.split("\\|")) {
            if (!piece.trim().isEmpty()) {
                out.add(piece.trim());
            }
        }
        return out;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static JsonObject idTitle(String id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        return o;
    }

    private static JsonObject maskedCard(JsonObject card) {
        String name = Store.str(card, "realName");
        String number = Store.str(card, "idNumber");
        JsonObject b = new JsonObject();
        b.addProperty("realName", name.substring(0, 1) + "*" + (name.length() > 2 ? name.substring(name.length() - 1) : ""));
        b.addProperty("idNumber", number.substring(0, 3) + "***********" + number.substring(14));
        return b;
    }

    /** An 18-character resident ID number: 17 digits and a check character (ISO 7064 MOD 11-2), a real birth date. */
    static boolean validIdNumber(String number) {
        if (!number.matches("\\d{17}[\\dX]")) {
            return false;
        }
        SimpleDateFormat birth = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        birth.setLenient(false);
        try {
            Date date = birth.parse(number.substring(6, 14));
            if (date.after(new Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }

    /** This area's state, with the drafts, works under review, channel labels and car-shoot data of its seed. */
    private static State loadSeed() {
        State st = new State();
        st.seed = Store.readSeed(SEED);
        st.drafts.addAll(Store.objects(st.seed, "drafts"));
        st.reviews.addAll(Store.objects(st.seed, "reviews"));
        JsonObject labels = st.seed.getAsJsonObject("channelLabels");
        if (labels != null) {
            for (Map.Entry<String, JsonElement> e : labels.entrySet()) {
                st.labels.put(e.getKey(), new ArrayList<>(new LinkedHashSet<>(Store.strings(e.getValue()))));
            }
        }
        return st;
    }
}
