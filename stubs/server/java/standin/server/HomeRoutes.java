/* Stand-in for the app's backend (the real one can't be had): the home tab and video tab endpoints of ApiService
 * (channels, news lists, focus banners, function grid, search hints, video list), answered from the stored news. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.Router.Access;

final class HomeRoutes {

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
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (Store.num(n, "newsType") != 9) {
                    items.add(n);
                }
            }
            items.sort(Comparator.comparingInt((JsonObject n) -> Store.num(n, "browseCount")).reversed());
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
