/* Stand-in for the app's backend (the real one can't be had): the endpoints that only the video, Q&A and search
 * screens call: the question list, the answers of a question, the four rankings of the search page, the search of
 * every kind (/search/ by stype) and the car-name suggestions. Answers are computed from the store (what other
 * areas add to it, e.g. published questions and answers, likes and follows, comes back here) and from
 * the series' sales that CarToolRoutes keeps (for the sales ranking). */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import standin.server.Router.Access;

final class QaRoutes {

    /** Rows in each ranking of the search page. */
    private static final int RANK_SIZE = 10;
    /** Most car names suggested for one keyword. */
    private static final int SUGGESTIONS = 20;

    private QaRoutes() {
    }

    static void register(Router r, Store s) {
        Map<String, Integer> sales = CarToolRoutes.latestSales();

        // getQuestionList(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: the questions (newsType 8);
        // orderby "1": most answered first (then most read), else newest first
        r.get("/api/qa/getQuestionList", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> questions = ofType(s, 8);
            if ("1".equals(req.text("orderby"))) {
                questions.sort(Comparator.comparingInt((JsonObject q) -> answers(s, Store.str(q, "id")).size())
                        .reversed()
                        .thenComparing(Comparator.comparingInt((JsonObject q) -> Store.num(q, "browseCount")).reversed())
                        .thenComparing(HomeRoutes::newestFirst));
            } else {
                questions.sort(HomeRoutes::newestFirst);
            }
            return Reply.ok(Reply.page(questions, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> Beans.news(s, n, req.viewer())));
        });

        // getAnswerListByApp(uid, questionId, orderType, pageIndex, pageSize) -> PageResponse<NewsBean>: the answers
        // (newsType 9) of the question; orderType "1": newest first, else most liked first (then newest)
        r.get("/api/qa/getAnswerListByApp", Access.TOKEN_IF_SENT, req -> {
            JsonObject question = s.newsItem(req.text("questionId"));
            if (question == null || Store.num(question, "newsType") != 8) {
                return Reply.fail("问题不存在");
            }
            List<JsonObject> list = answers(s, Store.str(question, "id"));
            if ("1".equals(req.text("orderType"))) {
                list.sort(HomeRoutes::newestFirst);
            } else {
                list.sort(Comparator.comparingInt((JsonObject n) -> Store.num(n, "likeCount")).reversed()
                        .thenComparing(HomeRoutes::newestFirst));
            }
            return Reply.ok(Reply.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> Beans.news(s, n, req.viewer())));
        });

        // getRanks -> List<RanksBean>: number 1 the most read contents, 2 the topics with most posts, 3 the best
        // selling series (their latest month), 4 the authors with most fans; ten rows each
        r.get("/api/ranks/getRanks", Access.OPEN, req -> {
            JsonArray ranks = new JsonArray();
            ranks.add(rank(1, hotContents(s), n -> rankRow(Store.num(n, "id"), Store.str(n, "title"),
                    Store.str(Beans.news(s, n, null), "coverUrl"), Store.str(n, "newsType"),
                    Store.num(n, "browseCount"), firstVideoUrl(s, n))));
            ranks.add(rank(2, CircleRoutes.hotTopics(s), t -> rankRow(number(Store.str(t, "id")),
                    Store.str(t, "title"), s.url(Store.str(t, "cover")), "", CircleRoutes.publishCount(s,
                            Store.str(t, "id")), "")));
            List<JsonObject> series = new ArrayList<>(s.series);
            series.sort(Comparator.comparingInt((JsonObject x) -> sales.getOrDefault(Store.str(x, "series_id"), 0))
                    .reversed());
            ranks.add(rank(3, series, x -> rankRow(number(Store.str(x, "series_id")), Store.str(x, "series_name"),
                    s.url(Store.str(x, "img")), "", sales.getOrDefault(Store.str(x, "series_id"), 0), "")));
            List<JsonObject> authors = new ArrayList<>(s.users);
            authors.sort(Comparator.comparingInt((JsonObject u) -> fans(s, Store.str(u, "uid"))).reversed()
                    .thenComparing(u -> Store.str(u, "uid")));
            ranks.add(rank(4, authors, u -> rankRow(number(Store.str(u, "uid")), Store.str(u, "nickname"),
                    s.url(Store.str(u, "avatarurl")), "", fans(s, Store.str(u, "uid")), "")));
            return Reply.ok(ranks);
        });

        // search(uid, stype, content, pageIndex, pageSize) -> SearchHomeBean {list (one page of the kind the stype
        // names), totalPage, segWord (the words of content), and for stype 1 on page 1 the matching carSeriesList,
        // userList, communityList and topicList}. stype: 1 every content, 2 videos (newsType 3, 4), 3 articles (1),
        // 4 dynamics (2), 16 galleries (7), 6 questions (8), 5 topics, 7 users, 8 circles, 9 series, 10 the hottest
        // contents, 13 the contents posted in circles. Every word of content must occur; empty content matches all.
        r.get("/search/", Access.TOKEN_IF_SENT, req -> {
            String stype = req.text("stype");
            List<String> words = words(req.text("content"));
            String viewer = req.viewer();
            int pageIndex = req.intParam("pageIndex", 1);
            int pageSize = req.intParam("pageSize", 20);
            JsonObject page;
            switch (stype) {
                case "1":
                case "2":
                case "3":
                case "4":
                case "6":
                case "13":
                case "16": {
                    List<JsonObject> items = new ArrayList<>();
                    for (JsonObject n : s.news) {
                        if (kindMatches(stype, n) && matches(words, contentText(s, n))) {
                            items.add(n);
                        }
                    }
                    items.sort(Comparator.comparing((JsonObject n) -> !matches(words, Store.str(n, "title")))
                            .thenComparing(HomeRoutes::newestFirst));
                    page = Reply.page(items, pageIndex, pageSize, n -> Beans.news(s, n, viewer));
                    break;
                }
                case "10": {
                    List<JsonObject> items = new ArrayList<>();
                    for (JsonObject n : hotContents(s)) {
                        if (matches(words, contentText(s, n))) {
                            items.add(n);
                        }
                    }
                    page = Reply.page(items, pageIndex, pageSize, n -> Beans.news(s, n, viewer));
                    break;
                }
                case "5":
                    page = Reply.page(topics(s, words), pageIndex, pageSize, t -> CircleRoutes.topic(s, t));
                    break;
                case "7":
                    page = Reply.page(users(s, words), pageIndex, pageSize, u -> Beans.user(s, u, viewer, false));
                    break;
                case "8":
                    page = Reply.page(circles(s, words), pageIndex, pageSize, c -> Beans.circle(s, c, viewer));
                    break;
                case "9":
                    page = Reply.page(series(s, words), pageIndex, pageSize, x -> series(s, x, viewer));
                    break;
                default:
                    return Reply.fail("不支持的搜索类型: " + stype);
            }
            JsonObject bean = new JsonObject();
            bean.add("list", page.get("list"));
            bean.addProperty("totalPage", page.get("totalPage").getAsInt());
            JsonArray seg = new JsonArray();
            for (String w : words) {
                JsonObject word = new JsonObject();
                word.addProperty("word", w);
                seg.add(word);
            }
            bean.add("segWord", seg);
            boolean all = "1".equals(stype) && pageIndex <= 1;
            bean.add("carSeriesList", all ? beans(series(s, words), x -> series(s, x, viewer)) : new JsonArray());
            bean.add("userList", all ? beans(users(s, words), u -> Beans.user(s, u, viewer, false)) : new JsonArray());
            bean.add("communityList", all ? beans(circles(s, words), c -> Beans.circle(s, c, viewer)) : new JsonArray());
            bean.add("topicList", all ? beans(topics(s, words), t -> CircleRoutes.topic(s, t)) : new JsonArray());
            return Reply.ok(bean);
        });

        // getCarSearch(keyword) -> items: List<CarSearchBean> {auto_name}: the brands, then the series, whose names
        // hold the keyword (case ignored), hottest first; none for an empty keyword
        r.get("/pointoutSearch/", Access.OPEN, req -> {
            String key = req.text("keyword").toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            if (!key.isEmpty()) {
                List<String> names = new ArrayList<>();
                List<JsonObject> brands = new ArrayList<>(s.brands);
                brands.sort(Comparator.comparingInt((JsonObject b) -> Store.num(b, "hot")).reversed());
                for (JsonObject b : brands) {
                    names.add(Store.str(b, "brand_name"));
                }
                List<JsonObject> series = new ArrayList<>(s.series);
                series.sort(Comparator.comparingInt((JsonObject x) -> Store.num(x, "hot")).reversed());
                for (JsonObject x : series) {
                    names.add(Store.str(x, "series_name"));
                }
                for (String name : names) {
                    if (out.size() < SUGGESTIONS && name.toLowerCase(Locale.ROOT).contains(key)) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("auto_name", name);
                        out.add(bean);
                    }
                }
            }
            return Reply.ok(out);
        });
    }

    // ---- contents

    /** The stored items of one newsType, in store order. */
    static List<JsonObject> ofType(Store s, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.news) {
            if (Store.num(n, "newsType") == type) {
                out.add(n);
            }
        }
        return out;
    }

    /** The answers (newsType 9) of a question. */
    static List<JsonObject> answers(Store s, String questionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.news) {
            if (Store.num(n, "newsType") == 9 && questionId.equals(Store.str(n, "parentId"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** Contents other than answers, most read first (then newest). */
    static List<JsonObject> hotContents(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.news) {
            if (Store.num(n, "newsType") != 9) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject n) -> Store.num(n, "browseCount")).reversed()
                .thenComparing(HomeRoutes::newestFirst));
        return out;
    }

    /** Whether an item is of the kind a content stype searches. */
    static boolean kindMatches(String stype, JsonObject n) {
        int type = Store.num(n, "newsType");
        switch (stype) {
            case "2":
                return type == 3 || type == 4;
            case "3":
                return type == 1;
            case "4":
                return type == 2;
            case "6":
                return type == 8;
            case "16":
                return type == 7;
            case "13":
                return !Store.strings(n, "circles").isEmpty();
            default:
                return true;
        }
    }

    /** The searchable text of an item: title, summary, text without markup, labels, and an answer's question. */
    static String contentText(Store s, JsonObject n) {
        StringBuilder text = new StringBuilder();
        text.append(Store.str(n, "title")).append('\n').append(Store.str(n, "desc")).append('\n')
                .append(Store.str(n, "content").replaceAll("<[^>]*>", " "));
        for (String label : Store.strings(n, "label")) {
            text.append('\n').append(label);
        }
        if (Store.num(n, "newsType") == 9) {
            text.append('\n').append(Store.str(s.newsItem(Store.str(n, "parentId")), "title"));
        }
        return text.toString();
    }

    static String firstVideoUrl(Store s, JsonObject n) {
        List<JsonObject> videos = Store.objects(n, "videos");
        return videos.isEmpty() ? "" : s.url(Store.str(videos.get(0), "path"));
    }

    // ---- other kinds

    static List<JsonObject> topics(Store s, List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : CircleRoutes.hotTopics(s)) {
            if (matches(words, Store.str(t, "title") + "\n" + Store.str(t, "desc"))) {
                out.add(t);
            }
        }
        return out;
    }

    static List<JsonObject> users(Store s, List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.users) {
            if (matches(words, Store.str(u, "nickname") + "\n" + Store.str(u, "summary"))) {
                out.add(u);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject u) -> fans(s, Store.str(u, "uid"))).reversed());
        return out;
    }

    static List<JsonObject> circles(Store s, List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : CircleRoutes.popular(s)) {
            if (matches(words, Store.str(c, "title") + "\n" + Store.str(c, "desc"))) {
                out.add(c);
            }
        }
        return out;
    }

    static List<JsonObject> series(Store s, List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.series) {
            String brand = Store.str(s.brand(Store.str(x, "brand_id")), "brand_name");
            if (matches(words, Store.str(x, "series_name") + "\n" + brand + "\n" + Store.str(x, "series_group_name"))) {
                out.add(x);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject x) -> Store.num(x, "hot")).reversed());
        return out;
    }

    /** CarSeriesBean with the viewer's follow of the series (kept by ArticleRoutes' createFollow). */
    static JsonObject series(Store s, JsonObject x, String viewer) {
        JsonObject b = Beans.carSeries(s, x);
        ArticleRoutes article = ArticleRoutes.of(s);
        b.addProperty("follow", article != null && viewer != null
                && article.followed("1", viewer).contains(Store.str(x, "series_id")));
        return b;
    }

    /** Number of users who follow the user. */
    static int fans(Store s, String uid) {
        int fans = 0;
        for (JsonObject other : s.users) {
            if (Store.set(s.follows, Store.str(other, "uid")).contains(uid)) {
                fans++;
            }
        }
        return fans;
    }

    // ---- rankings

    static <T> JsonObject rank(int number, List<T> items, Function<T, JsonObject> row) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size() && list.size() < RANK_SIZE; i++) {
            list.add(row.apply(items.get(i)));
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("number", number);
        rank.add("list", list);
        return rank;
    }

    /** RanksBean.Data. */
    static JsonObject rankRow(int targetId, String title, String image, String newsType, int count, String videoUrl) {
        JsonObject d = new JsonObject();
        d.addProperty("targetid", targetId);
        d.addProperty("title", title);
        d.addProperty("imgurl", image);
        d.addProperty("newstype", newsType);
        d.addProperty("sl", String.valueOf(count));
        d.addProperty("videoUrl", videoUrl);
        return d;
    }

    /** An id as the int the ranking rows carry (0 when it is not a number). */
    static int number(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- matching

    /** The words of a search text (split at white space), each once. */
    static List<String> words(String content) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : content.trim().split("\\s+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return new ArrayList<>(out);
    }

    /** Whether every word occurs in the text, case ignored (true for no words). */
    static boolean matches(List<String> words, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : words) {
            if (!lower.contains(w.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    static <T> JsonArray beans(List<T> items, Function<T, JsonObject> toBean) {
        JsonArray out = new JsonArray();
        for (T item : items) {
            out.add(toBean.apply(item));
        }
        return out;
    }
}
