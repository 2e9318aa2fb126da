/* Stand-in for the app's backend (the real one can't be had): the home tab and video tab endpoints of ApiService
 * (channels, news lists, focus banners, function grids, search hints, video list, the follow feed with its followed
 * and recommended authors, advert banners and the app update record), answered from the stored news, users and
 * follows and from seed-home.json. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import standin.server.Router.Access;

final class HomeRoutes {

    static final String SEED = "standin/server/seed-home.json";

    private HomeRoutes() {
    }

    static void register(Router r, Store s) {
        // getHomeChannelList -> List<NewsChannel>, in the channels' order
        r.get("/api/app/getHomeChannelList", Access.OPEN, req -> {
            List<JsonObject> channels = new ArrayList<>(s.channels);
            channels.sort(Comparator.comparingInt(c -> Store.num(c, "sort")));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : channels) {
                out.add(Beans.channel(c));
            }
            return Reply.ok(Reply.array(out));
        });

        // getHomeNewsList(uid, Tag, tagValue, pageIndex, pageSize) -> PageResponse<NewsBean>.
        // Tag "newstype": items of newsType tagValue (NewsInfoFragment's "newstype" channels); another Tag: items
        // of the channel whose id is tagValue; no Tag and no tagValue: every item (the 热门 feed of
        // NewsDiscoverFragment). Pinned items first, then the newest.
        r.get("/api/app/list", Access.OPEN, req -> {
            String tag = req.text("Tag");
            String value = req.text("tagValue");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if ("newstype".equals(tag)) {
                    if (!value.equals(Store.str(n, "newsType"))) {
                        continue;
                    }
                } else if (!tag.isEmpty() || !value.isEmpty()) {
                    if (!Store.strings(n, "channels").contains(value)) {
                        continue;
                    }
                }
                items.add(n);
            }
            items.sort(Comparator.comparing((JsonObject n) -> !Store.bool(n, "top"))
                    .thenComparing(HomeRoutes::newestFirst));
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> Beans.news(s, n, req.viewer())));
        });

        // getAppFocus -> List<BannerData>: the items marked as focus, newest first
        r.get("/api/app/getAppFocus", Access.OPEN, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (Store.bool(n, "focus")) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject n : items) {
                out.add(Beans.banner(s, n));
            }
            return Reply.ok(Reply.array(out));
        });

        // getFunctionList1 -> List<FunDataBean>: the home shortcut grid (group 1)
        r.get("/app/json/functionList1.json", Access.OPEN, req -> Reply.ok(Reply.array(functions(s, 1))));

        // searchText -> List<MarqueeBean>: the three most read titles and the two hottest series
        r.get("/json/searchText.json", Access.OPEN, req -> {
            List<JsonObject> items = QaRoutes.hotContents(s);
            List<JsonElement> out = new ArrayList<>();
            for (int i = 0; i < items.size() && i < 3; i++) {
                out.add(marquee(Store.str(items.get(i), "title")));
            }
            List<JsonObject> series = new ArrayList<>(s.series);
            series.sort(Comparator.comparingInt((JsonObject x) -> Store.num(x, "hot")).reversed());
            for (int i = 0; i < series.size() && i < 2; i++) {
                out.add(marquee(Store.str(series.get(i), "series_name")));
            }
            return Reply.ok(Reply.array(out));
        });

        // getVideoList(uid, newsType, pageIndex, pageSize) -> PageResponse<NewsBean>: newsType 3 (视频, landscape)
        // or 4 (小视频, portrait); none: both. Newest first.
        r.get("/api/app/getVideoList", Access.OPEN, req -> {
            String type = req.text("newsType");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                int t = Store.num(n, "newsType");
                if ((t == 3 || t == 4) && (type.isEmpty() || type.equals(String.valueOf(t)))) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> Beans.news(s, n, req.viewer())));
        });

        // getFunctionList2 -> List<FunDataBean>: the mine tab's function grid (group 2)
        r.get("/app/json/functionListUsercenter.json", Access.OPEN, req -> Reply.ok(Reply.array(functions(s, 2))));

        // getUserFollowList(uid, pageIndex, pageSize) -> HomeFollowBean {follow: the authors the user follows (one
        // page, in follow order), recommend: up to pageSize other authors the user neither follows nor blocked, most
        // fans first}. A guest (uid "0") follows nobody.
        r.get("/api/app/getUserFollowList", Access.TOKEN_IF_SENT, req -> {
            String viewer = req.viewer();
            int size = Math.max(1, req.intParam("pageSize", 20));
            Set<String> followed = Store.set(s.follows, viewer);
            List<JsonObject> following = new ArrayList<>();
            for (String uid : followed) {
                JsonObject u = s.user(uid);
                if (u != null) {
                    following.add(u);
                }
            }
            JsonObject page = Reply.page(following, req.intParam("pageIndex", 1), size, u -> fansBean(s, u, viewer));
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject u : s.users) {
                String uid = Store.str(u, "uid");
                if (!uid.equals(viewer) && !followed.contains(uid) && !blocked(s, viewer, uid)) {
                    others.add(u);
                }
            }
            others.sort(Comparator.comparingInt((JsonObject u) -> QaRoutes.fans(s, Store.str(u, "uid"))).reversed());
            JsonArray recommend = new JsonArray();
            for (int i = 0; i < others.size() && i < size; i++) {
                recommend.add(fansBean(s, others.get(i), viewer));
            }
            JsonObject bean = new JsonObject();
            bean.add("follow", page.get("list"));
            bean.add("recommend", recommend);
            return Reply.ok(bean);
        });

        // getNewsListByFollowAuthor(uid, pageIndex, pageSize) -> PageResponse<NewsBean>: the items of the authors the
        // user follows, newest first (empty for a guest)
        r.get("/api/app/getNewsListByFollowAuthor", Access.TOKEN_IF_SENT, req -> {
            String viewer = req.viewer();
            Set<String> followed = Store.set(s.follows, viewer);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (followed.contains(Store.str(n, "authorId"))) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> Beans.news(s, n, viewer)));
        });

        JsonObject seed = Store.readSeed(SEED);
        List<JsonObject> adverts = Store.objects(seed, "adverts");

        // getActivityList -> BannerList {newsDetail, myCenter, startPage}: the advert banners of each placement
        r.get("/json/getAdvList.json", Access.OPEN, req -> {
            JsonObject bean = new JsonObject();
            for (String location : new String[]{"newsDetail", "myCenter", "startPage"}) {
                bean.add(location, Reply.array(adverts(s, adverts, location)));
            }
            return Reply.ok(bean);
        });

        // getMineFocus -> List<BannerData>: the mine tab's (personal center) banners
        r.get("/index2022/app_focus_lunbo.htm", Access.OPEN,
                req -> Reply.ok(Reply.array(adverts(s, adverts, "myCenter"))));

        // onUpdate -> UpdateInfo: the latest release (download address, force flag, release notes)
        JsonObject update = seed.getAsJsonObject("update");
        r.get("/app/json/update_android.json", Access.OPEN, req -> {
            if (update == null) {
                return Reply.ok(null);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("appUrl", s.url(Store.str(update, "appUrl")));
            bean.addProperty("force", Store.num(update, "force"));
            bean.addProperty("instructions", Store.str(update, "instructions"));
            return Reply.ok(bean);
        });
        // the release's download address: the file is its record (any small body stands in for the installer)
        if (update != null) {
            r.get(Store.str(update, "appUrl"), Access.OPEN, req -> Reply.raw(200, update));
        }
    }

    /** FansBean of a user as seen by viewer: status "0" the viewer does not follow them, "1" follows, "2" both follow
     * each other. */
    static JsonObject fansBean(Store s, JsonObject u, String viewer) {
        String uid = Store.str(u, "uid");
        boolean follows = Store.set(s.follows, viewer).contains(uid);
        boolean followedBack = viewer != null && Store.set(s.follows, uid).contains(viewer);
        JsonObject b = new JsonObject();
        b.addProperty("authorId", uid);
        b.addProperty("nickName", Store.str(u, "nickname"));
        b.addProperty("avatarUrl", s.url(Store.str(u, "avatarurl")));
        b.addProperty("summary", Store.str(u, "summary"));
        b.addProperty("fansCount", QaRoutes.fans(s, uid));
        b.addProperty("status", follows ? (followedBack ? "2" : "1") : "0");
        return b;
    }

    /** Whether viewer blocked uid (ArticleRoutes keeps the blacklist). */
    static boolean blocked(Store s, String viewer, String uid) {
        ArticleRoutes a = ArticleRoutes.of(s);
        return a != null && viewer != null && Store.set(a.blacks, viewer).contains(uid);
    }

    /** BannerData of the adverts of one placement. */
    private static List<JsonElement> adverts(Store s, List<JsonObject> adverts, String location) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject adv : adverts) {
            if (location.equals(Store.str(adv, "location"))) {
                JsonObject b = new JsonObject();
                b.addProperty("title", Store.str(adv, "title"));
                b.addProperty("cover", s.url(Store.str(adv, "cover")));
                b.addProperty("page_url", Store.str(adv, "page_url"));
                b.addProperty("url", s.url(Store.str(adv, "url")));
                out.add(b);
            }
        }
        return out;
    }

    /** Comparator body: later publishTime first (the yyyy/MM/dd HH:mm:ss text sorts as time). */
    static int newestFirst(JsonObject a, JsonObject b) {
        return Store.str(b, "publishTime").compareTo(Store.str(a, "publishTime"));
    }

    static List<JsonElement> functions(Store s, int group) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject f : s.functions) {
            if (Store.num(f, "group") == group) {
                out.add(Beans.function(s, f));
            }
        }
        return out;
    }

    private static JsonObject marquee(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("text", text);
        return m;
    }
}
